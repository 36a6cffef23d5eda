package com.dralera.client.ui.me;

import app.databinding.FragmentMeBinding;

import app.account.CardFocusNode;
import app.account.CrossPlatformLoginHelper;
import app.account.CustomerContent;
import account.RemoteCustomerContentJob;

import app.ui.AppSettings;
import app.ui.BackPolicy;
import common.LanguageOption;
import app.account.MeKeyListener;
import app.ui.ViewOrderComparator;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dralera.client.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.collections.builders.ListBuilder;

import async.Coroutines;

import tasks.ShowKeyboardRunnable;
import crossplatform.CrossPlatformLoginBinding;

/**
 * Screen of account, device, package, referral, settings and help cards. Besides rendering, it
 * wires D-pad focus between the cards and the controls inside each card.
 */
public final class MeFragment extends Fragment {

    public FragmentMeBinding binding;

    /**
     * Created on first render of the cross-platform login card and reused on later renders.
     */
    private CrossPlatformLoginHelper crossPlatformLoginContent;
    private String crossPlatformRecoveryCode;
    /**
     * Picks which referral controls are focus targets. When true, the invited list replaces the
     * copy-code button.
     */
    private boolean showReferralInvitedList;

    /**
     * Recomputes every next-focus id and key listener for the cards. It returns quietly when the
     * view binding is gone or the fragment is not added. Call it again whenever a card's
     * visibility or content changes, because hidden targets are dropped at build time and never
     * rechecked.
     */
    public final void rebuildCardFocusRouting() {
        FragmentMeBinding viewBinding = binding;
        if (viewBinding == null) return;
        if (!isAdded()) return;
        // Reordering must happen first. Landscape routing later reads column membership from each
        // card's current parent.
        reorderLandscapeCards(viewBinding);
        configureCardPlaceholdersForFocus();

        ListBuilder<View> accountTargets = new ListBuilder<>();
        Button btnRegenerateRecoveryCode = viewBinding.btnRegenerateRecoveryCode;
        accountTargets.add(btnRegenerateRecoveryCode);
        EditText etRecoveryEmailInput = viewBinding.etRecoveryEmailInput;
        if (isNavigableTarget(etRecoveryEmailInput)) {
            accountTargets.add(etRecoveryEmailInput);
        }
        EditText etRecoveryEmailCodeInput = viewBinding.etRecoveryEmailCodeInput;
        if (isNavigableTarget(etRecoveryEmailCodeInput)) {
            accountTargets.add(etRecoveryEmailCodeInput);
        }
        Button btnLogout = viewBinding.btnLogout;
        accountTargets.add(btnLogout);
        // Every candidate is filtered again by isNavigableTarget below, so the unconditionally
        // added buttons still drop out when hidden.
        List<View> myAccountInternalOrder = CollectionsKt.build(accountTargets);
        List<View> allAccountTargets = new ArrayList<>();
        ListIterator<View> accountIterator = myAccountInternalOrder.listIterator(0);
        while (accountIterator.hasNext()) {
            View target = accountIterator.next();
            if (isNavigableTarget(target)) allAccountTargets.add(target);
        }

        // Every device row may carry a remove button; those are the card's inner targets.
        ListBuilder<View> deviceTargets = new ListBuilder<>();
        ViewGroup devicesContainer = viewBinding.rvDevices;
        int childCount = devicesContainer.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            Button removeBtn = (Button) devicesContainer.getChildAt(childIndex).findViewById(R.id.btnRemove);
            if (removeBtn != null) deviceTargets.add(removeBtn);
        }
        List<View> myDevicesInternalOrder = CollectionsKt.build(deviceTargets);
        List<View> allDeviceTargets = new ArrayList<>();
        ListIterator<View> deviceIterator = myDevicesInternalOrder.listIterator(0);
        while (deviceIterator.hasNext()) {
            View target = deviceIterator.next();
            if (isNavigableTarget(target)) allDeviceTargets.add(target);
        }

        ListBuilder<View> redeemTargets = new ListBuilder<>();
        EditText etRedeemCardNumber = viewBinding.etRedeemCardNumber;
        if (isNavigableTarget(etRedeemCardNumber)) {
            redeemTargets.add(etRedeemCardNumber);
        }
        EditText etRedeemCardPassword = viewBinding.etRedeemCardPassword;
        if (isNavigableTarget(etRedeemCardPassword)) {
            redeemTargets.add(etRedeemCardPassword);
        }
        Button btnRedeem = viewBinding.btnRedeem;
        redeemTargets.add(btnRedeem);
        List<View> packageInternalOrder = CollectionsKt.build(redeemTargets);
        List<View> allPackageTargets = new ArrayList<>();
        ListIterator<View> packageIterator = packageInternalOrder.listIterator(0);
        while (packageIterator.hasNext()) {
            View target = packageIterator.next();
            if (isNavigableTarget(target)) allPackageTargets.add(target);
        }

        List<View> allProductTargets = new ArrayList<>();
        for (View target : CollectionsKt.listOf(viewBinding.btnProductSubscribe)) {
            if (isNavigableTarget(target)) allProductTargets.add(target);
        }

        List<View> allAppSettingTargets = new ArrayList<>();
        LinearLayout itemThemeColor = viewBinding.itemThemeColor;
        LinearLayout itemFontSize = viewBinding.itemFontSize;
        for (View target : CollectionsKt.listOf(viewBinding.itemLanguage, viewBinding.itemExitBehavior,
                viewBinding.itemLucentLevel, viewBinding.itemPlaybackSettings, itemThemeColor, itemFontSize,
                viewBinding.itemClearCache, viewBinding.itemResetSettings)) {
            if (isNavigableTarget(target)) allAppSettingTargets.add(target);
        }

        List<View> allAppUpdateTargets = new ArrayList<>();
        for (View target : CollectionsKt.listOf(viewBinding.btnCheckUpdate)) {
            if (isNavigableTarget(target)) allAppUpdateTargets.add(target);
        }

        List<View> allHelpTargets = new ArrayList<>();
        for (View target : CollectionsKt.listOf(viewBinding.btnOpenHelp)) {
            if (isNavigableTarget(target)) allHelpTargets.add(target);
        }

        List<View> allDiagnosticsTargets = new ArrayList<>();
        for (View target : CollectionsKt.listOf(viewBinding.btnRunDiagnostics)) {
            if (isNavigableTarget(target)) allDiagnosticsTargets.add(target);
        }

        View cardAccountInfo = viewBinding.cardAccountInfo;
        CardFocusNode accountNode = new CardFocusNode(cardAccountInfo, allAccountTargets);
        LinearLayout cardDevicesInfo = viewBinding.cardDevicesInfo;
        CardFocusNode devicesNode = new CardFocusNode(cardDevicesInfo, allDeviceTargets);
        LinearLayout cardPackageInfo = viewBinding.cardPackageInfo;
        CardFocusNode packageNode = new CardFocusNode(cardPackageInfo, allPackageTargets);
        LinearLayout cardProductSubscription = viewBinding.cardProductSubscription;
        CardFocusNode productNode = new CardFocusNode(cardProductSubscription, allProductTargets);

        ListBuilder<View> referralReferenceTargets = new ListBuilder<>();
        boolean referralInvitedListVisible = this.showReferralInvitedList;
        // Order matters: the first entry receives focus when moving down into the card.
        if (referralInvitedListVisible) {
            referralReferenceTargets.add(viewBinding.btnToggleReferralList);
            referralReferenceTargets.add(viewBinding.rvReferralInvited);
        } else {
            referralReferenceTargets.add(viewBinding.btnCopyReferralCode);
            referralReferenceTargets.add(viewBinding.btnToggleReferralList);
        }
        List<View> referralInternalOrder = CollectionsKt.build(referralReferenceTargets);
        List<View> allReferralTargets = new ArrayList<>();
        ListIterator<View> referralIterator = referralInternalOrder.listIterator(0);
        while (referralIterator.hasNext()) {
            View target = referralIterator.next();
            if (isNavigableTarget(target)) allReferralTargets.add(target);
        }

        LinearLayout cardReferralInfo = viewBinding.cardReferralInfo;
        CardFocusNode referralNode = new CardFocusNode(cardReferralInfo, allReferralTargets);
        LinearLayout cardAppSettings = viewBinding.cardAppSettings;
        CardFocusNode settingsNode = new CardFocusNode(cardAppSettings, allAppSettingTargets);
        LinearLayout cardAppUpdate = viewBinding.cardAppUpdate;
        CardFocusNode appUpdateNode = new CardFocusNode(cardAppUpdate, allAppUpdateTargets);
        LinearLayout cardHelpPage = viewBinding.cardHelpPage;
        CardFocusNode helpNode = new CardFocusNode(cardHelpPage, allHelpTargets);
        LinearLayout cardCustomerService = viewBinding.cardCustomerService;
        // These cards have no inner targets. Focus stops on the card itself, and any key listener
        // left from an earlier rebuild is cleared.
        List noTargets = EmptyList.INSTANCE;
        CardFocusNode customerNode = new CardFocusNode(cardCustomerService, noTargets);
        LinearLayout crossPlatformLoginRoot = (LinearLayout) viewBinding.layoutCrossPlatformLogin.root;
        CardFocusNode crossPlatformLoginNode = new CardFocusNode(crossPlatformLoginRoot, noTargets);
        LinearLayout cardDiagnosticsInfo = viewBinding.cardDiagnosticsInfo;
        CardFocusNode diagNode = new CardFocusNode(cardDiagnosticsInfo, allDiagnosticsTargets);

        // This order is the portrait focus order top to bottom, and also the order of the left
        // column in landscape.
        List<CardFocusNode> allCardFocusNodes = CollectionsKt.listOf(accountNode, devicesNode, packageNode, productNode, referralNode, settingsNode, appUpdateNode, helpNode, customerNode, crossPlatformLoginNode, diagNode);
        List<CardFocusNode> orderedNodes = new ArrayList<>();
        for (CardFocusNode node : allCardFocusNodes) {
            if (isNavigableTarget(node.card)) orderedNodes.add(node);
        }

        int orientation = getResources().getConfiguration().orientation;
        // 2 is Configuration.ORIENTATION_LANDSCAPE. Every other value, including undefined, takes
        // the single-column chain.
        if (orientation == 2) {
            // Landscape: cards sit in two columns, routed vertically per column and horizontally per row.
            List<CardFocusNode> landscapeNodes = new ArrayList<>();
            for (CardFocusNode node : allCardFocusNodes) {
                if (isNavigableTarget(node.card)) landscapeNodes.add(node);
            }

            // The columns are found structurally. The account card's parent is the left column,
            // and child 1 of that column's parent is the right column. If that shape changes, both
            // lists can end up empty and no vertical routing is applied.
            View accountCard = cardAccountInfo;
            ViewParent accountParent = accountCard.getParent();
            ViewGroup leftColumnContainer = accountParent instanceof ViewGroup ? (ViewGroup) accountParent : null;
            ViewParent columnsParent = leftColumnContainer != null ? leftColumnContainer.getParent() : null;
            ViewGroup contentContainer = columnsParent instanceof ViewGroup ? (ViewGroup) columnsParent : null;
            View secondColumn = contentContainer != null ? contentContainer.getChildAt(1) : null;
            ViewGroup rightColumnContainer = secondColumn instanceof ViewGroup ? (ViewGroup) secondColumn : null;

            List<CardFocusNode> leftCardNodes = new ArrayList<>();
            for (CardFocusNode node : landscapeNodes) {
                // Left cards keep list order and are not sorted by layout position.
                if (node.card.getParent() == leftColumnContainer) {
                    leftCardNodes.add(node);
                }
            }

            List<CardFocusNode> rawRightCardNodes = new ArrayList<>();
            for (CardFocusNode node : landscapeNodes) {
                if (node.card.getParent() == rightColumnContainer) {
                    rawRightCardNodes.add(node);
                }
            }
            // Right cards are sorted by their position in the right container rather than by list
            // order.
            List<CardFocusNode> rightCardNodes = CollectionsKt.sortedWith(rawRightCardNodes, new ViewOrderComparator(rightColumnContainer, 1));

            // The negative-index checks in these loops can only trip if the counter wraps past
            // Integer.MAX_VALUE.
            int index = 0;
            for (CardFocusNode current : leftCardNodes) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                CardFocusNode prev = CollectionsKt.getOrNull(leftCardNodes, index - 1);
                View prevCard = prev != null ? prev.card : null;
                CardFocusNode next = CollectionsKt.getOrNull(leftCardNodes, nextIndex);
                rebuildCardFocusRouting$applyInternalOrder(this, current, prevCard, next != null ? next.card : null);
                // Pressing left on a left-column card stays on that card, so focus cannot leave
                // the column sideways. The row pairing below may override the right direction, but
                // not this.
                current.card.setNextFocusLeftId(current.card.getId());
                index = nextIndex;
            }
            int rightIndex = 0;
            for (CardFocusNode current : rightCardNodes) {
                int nextIndex = rightIndex + 1;
                if (rightIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                CardFocusNode prev = CollectionsKt.getOrNull(rightCardNodes, rightIndex - 1);
                View prevCard = prev != null ? prev.card : null;
                CardFocusNode next = CollectionsKt.getOrNull(rightCardNodes, nextIndex);
                rebuildCardFocusRouting$applyInternalOrder(this, current, prevCard, next != null ? next.card : null);
                current.card.setNextFocusRightId(current.card.getId());
                rightIndex = nextIndex;
            }
            // Rows pair by index, not by on-screen height. With 3 left and 2 right cards, the
            // third left card has no partner and keeps its earlier right id.
            int rowCount = Math.max(leftCardNodes.size(), rightCardNodes.size());
            for (int row = 0; row < rowCount; row++) {
                CardFocusNode leftNode = CollectionsKt.getOrNull(leftCardNodes, row);
                View leftCard = leftNode != null ? leftNode.card : null;
                CardFocusNode rightNode = CollectionsKt.getOrNull(rightCardNodes, row);
                View rightCard = rightNode != null ? rightNode.card : null;
                if (leftCard != null && rightCard != null) {
                    // -1 is View.NO_ID. A card without an id cannot be a focus target by id, so
                    // the pair is skipped.
                    if (leftCard.getId() != -1 && rightCard.getId() != -1) {
                        leftCard.setNextFocusRightId(rightCard.getId());
                        rightCard.setNextFocusLeftId(leftCard.getId());
                    }
                }
            }
            // Kotlin's mapCapacity sizes for a 0.75 load factor. For example, 5 cards give 7,
            // which is then raised to the floor of 16.
            int initialCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(leftCardNodes, 10));
            if (initialCapacity < 16) initialCapacity = 16;
            // Keyed by view id, so cards sharing an id, or all lacking one, overwrite each other
            // here.
            Map<Integer, CardFocusNode> leftIds = new LinkedHashMap<>(initialCapacity);
            for (CardFocusNode node : leftCardNodes) {
                leftIds.put(node.card.getId(), node);
            }
            int initialCapacity2 = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(rightCardNodes, 10));
            if (initialCapacity2 < 16) initialCapacity2 = 16;
            Map<Integer, CardFocusNode> rightIds = new LinkedHashMap<>(initialCapacity2);
            Iterator<CardFocusNode> rightNodeIterator = rightCardNodes.iterator();
            while (rightNodeIterator.hasNext()) {
                CardFocusNode node = rightNodeIterator.next();
                rightIds.put(node.card.getId(), node);
            }

            // Inner targets jump sideways to the card in the same row of the other column.
            for (CardFocusNode currentNode : orderedNodes) {
                boolean inLeftColumn = leftIds.containsKey(currentNode.card.getId());
                View card = currentNode.card;
                View partnerCard;
                if (inLeftColumn) {
                    Iterator<CardFocusNode> leftIterator = leftCardNodes.iterator();
                    int rowIndex = 0;
                    while (true) {
                        if (!leftIterator.hasNext()) {
                            // The card is in neither column, so rowIndex is -1 and getOrNull
                            // yields no partner. Its inner targets get no sideways routing.
                            rowIndex = -1;
                            break;
                        }
                        if (leftIterator.next().card.getId() == card.getId()) {
                            break;
                        }
                        rowIndex++;
                    }
                    CardFocusNode match = CollectionsKt.getOrNull(rightCardNodes, rowIndex);
                    partnerCard = match != null ? match.card : null;
                } else {
                    Iterator<CardFocusNode> rightIterator = rightCardNodes.iterator();
                    int rowIndex = 0;
                    while (true) {
                        if (!rightIterator.hasNext()) {
                            rowIndex = -1;
                            break;
                        }
                        if (rightIterator.next().card.getId() == card.getId()) {
                            break;
                        }
                        rowIndex++;
                    }
                    CardFocusNode match = CollectionsKt.getOrNull(leftCardNodes, rowIndex);
                    partnerCard = match != null ? match.card : null;
                }
                // Only the inner targets are redirected here. The cards themselves were paired in
                // the row loop above.
                for (Object entry : currentNode.internals) {
                    View internal = (View) entry;
                    if (partnerCard != null) {
                        if (leftIds.containsKey(card.getId())) {
                            internal.setNextFocusRightId(partnerCard.getId());
                        }
                        if (rightIds.containsKey(card.getId())) {
                            internal.setNextFocusLeftId(partnerCard.getId());
                        }
                    }
                }
            }
        } else {
            // Portrait: one vertical chain through all visible cards. The first card's up and the
            // last card's down point back at the card itself.
            int index = 0;
            Iterator<CardFocusNode> nodeIterator = orderedNodes.iterator();
            while (nodeIterator.hasNext()) {
                CardFocusNode current = nodeIterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                CardFocusNode prev = CollectionsKt.getOrNull(orderedNodes, index - 1);
                View prevCard = prev != null ? prev.card : null;
                CardFocusNode next = CollectionsKt.getOrNull(orderedNodes, nextIndex);
                rebuildCardFocusRouting$applyInternalOrder(this, current, prevCard, next != null ? next.card : null);
                index = nextIndex;
            }
        }
    }

    /**
     * Links one card and its inner targets into the vertical chain. Up from the first inner target
     * returns to the card. Down from the last inner target goes to the next card, or back to this
     * card at the end of the screen. Internals must already be navigable, because the first one is
     * used as the card's down target without a check.
     */
    private static final void rebuildCardFocusRouting$applyInternalOrder(MeFragment meFragment, CardFocusNode cardFocusNode, View prevCard,
            View nextCard) {
        List list = cardFocusNode.internals;
        boolean empty = list.isEmpty();
        View card = cardFocusNode.card;
        if (empty) {
            // Clears any listener installed when this card last had inner targets.
            card.setOnKeyListener(null);
            card.setNextFocusUpId(prevCard != null ? prevCard.getId() : card.getId());
            card.setNextFocusDownId(nextCard != null ? nextCard.getId() : card.getId());
            return;
        }
        View firstInternal = (View) CollectionsKt.first(list);
        card.setNextFocusUpId(prevCard != null ? prevCard.getId() : card.getId());
        card.setNextFocusDownId(firstInternal.getId());
        // A key listener is installed on the card because moving into the card is handled in code
        // as well as by focus ids.
        card.setOnKeyListener(new MeKeyListener(meFragment, 3, cardFocusNode));
        int index = 0;
        for (Object entry : list) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            View target = (View) entry;
            View upTarget = index == 0 ? card : (View) list.get(index - 1);
            View downTarget = (View) CollectionsKt.getOrNull(list, nextIndex);
            if (downTarget == null) {
                downTarget = nextCard == null ? card : nextCard;
            }
            // Device remove buttons are all found by R.id.btnRemove, so they share one id.
            // Id-based up/down routing cannot tell them apart. Their ids are set to NO_ID and
            // explicit view references are used instead.
            if (target.getId() == R.id.btnRemove) {
                // Device remove buttons move up/down through a key listener instead of focus ids.
                target.setNextFocusUpId(-1);
                target.setNextFocusDownId(-1);
                target.setOnKeyListener(new MeKeyListener(upTarget, 4, downTarget));
            } else {
                target.setNextFocusUpId(upTarget.getId());
                target.setNextFocusDownId(downTarget.getId());
            }
            index = nextIndex;
        }
    }

    /**
     * Reacts to key-down only (action 0 is ACTION_DOWN). Down, D-pad center or Enter (20, 23, 66)
     * switch to D-pad mode and move focus to the first navigable inner target.
     */
    private static final boolean rebuildCardFocusRouting$applyInternalOrder$lambda$101(MeFragment meFragment, CardFocusNode cardFocusNode,
            View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != 0) {
            return false;
        }
        if (keyCode == 20 || keyCode == 23 || keyCode == 66) {
            meFragment.switchToDpadInputMode();
            View firstTarget = null;
            for (Object entry : cardFocusNode.internals) {
                if (meFragment.isNavigableTarget((View) entry)) {
                    firstTarget = (View) entry;
                    break;
                }
            }
            if (firstTarget != null && firstTarget.requestFocus()) {
                return true;
            }
            // Focus could not move yet; retry once the card has been laid out.
            cardFocusNode.card.post(new ShowKeyboardRunnable(cardFocusNode, 26, meFragment));
            // The key is consumed even when focus did not move, so default down navigation cannot
            // skip past the card's contents.
            return true;
        }
        // Other keys, such as up, fall through to the next-focus ids.
        return false;
    }

    /**
     * Repeats the first-navigable-target search. If no target qualifies by then, nothing happens.
     */
    private static final void rebuildCardFocusRouting$applyInternalOrder$lambda$101$lambda$100(CardFocusNode cardFocusNode,
            MeFragment meFragment) {
        View firstTarget = null;
        for (Object entry : cardFocusNode.internals) {
            if (meFragment.isNavigableTarget((View) entry)) {
                firstTarget = (View) entry;
                break;
            }
        }
        if (firstTarget != null) {
            firstTarget.requestFocus();
        }
    }

    /**
     * Key-down up (19) and down (20) go to the given views. Left and right fall through, so the
     * sideways ids set in landscape still apply.
     */
    private static final boolean rebuildCardFocusRouting$applyInternalOrder$lambda$103$lambda$102(View upTarget,
            View downTarget, View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != 0) {
            return false;
        }
        if (keyCode == 19) {
            upTarget.requestFocus();
            return true;
        } else if (keyCode != 20) {
            return false;
        } else {
            downTarget.requestFocus();
            return true;
        }
    }

    private final void refreshRemoteCustomerContent() {
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Runs in the view lifecycle scope, so the job is cancelled when the fragment's view is
        // destroyed.
        Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), null, null, new RemoteCustomerContentJob(this, null), 3);
    }

    private final void renderAppSettingValueTexts() {
        FragmentMeBinding viewBinding = binding;
        if (viewBinding == null) return;
        // requireContext throws if the fragment is detached. The binding check above does not
        // guard against that.
        Context context = requireContext();
        LanguageOption currentLanguage = AppSettings.getLanguage(context);
        BackPolicy currentExitBehavior = AppSettings.getExitBehavior(context);
        String languageLabel = getString(currentLanguage.labelRes);
        viewBinding.tvLanguageValue.setText(languageLabel);
        String exitBehaviorLabel = getString(currentExitBehavior.labelRes);
        viewBinding.tvExitBehaviorValue.setText(exitBehaviorLabel);
        String lucentLevelLabel = getString(AppSettings.getLucentLevel(context).labelRes);
        viewBinding.tvLucentLevelValue.setText(lucentLevelLabel);
    }

    public final void renderCrossPlatformLoginCard() {
        FragmentMeBinding viewBinding = binding;
        if (viewBinding == null) return;
        CrossPlatformLoginBinding row = viewBinding.layoutCrossPlatformLogin;
        CrossPlatformLoginHelper content = this.crossPlatformLoginContent;
        if (content == null) {
            Context ctx = requireContext();
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
            content = new CrossPlatformLoginHelper(ctx, row, lifecycleScope);
            this.crossPlatformLoginContent = content;
        }
        // bindPayload decides visibility. When no recovery code is set, the result depends on what
        // the helper does with null.
        boolean visible = content.bindPayload(this.crossPlatformRecoveryCode);
        // 0 is View.VISIBLE and 8 is View.GONE.
        int shouldDisplay = visible ? 0 : 8;
        LinearLayout loginRoot = (LinearLayout) row.root;
        // Focus routing is rebuilt only when visibility actually flips. Repeated renders with the
        // same result leave the existing routing in place.
        boolean shouldAdjustLayout = loginRoot.getVisibility() != shouldDisplay;
        loginRoot.setVisibility(shouldDisplay);
        if (shouldAdjustLayout) {
            configureCardPlaceholdersForFocus();
            rebuildCardFocusRouting();
        }
    }

    public final void renderCustomerCardContent() {
        FragmentMeBinding viewBinding = binding;
        if (viewBinding == null) return;
        CustomerContent customerContent = resolveCustomerContentFromConfig();
        String title = customerContent.title;
        viewBinding.tvCustomerServiceTitle.setText(title);
        viewBinding.tvCustomerServiceText.setText(customerContent.text);
        loadCustomerImage(customerContent.imageUrl);
    }
}
