package com.dralera.client.ui.me;

import app.account.AccountAction;
import account.AppUpdateCheckTask;
import app.account.CardFocusNode;
import app.account.CrossPlatformLoginHelper;
import account.InvitedItemFormatter;
import app.account.ItemListAdapter;
import account.LogoutTask;
import app.account.MeFragmentFactory;
import app.account.MeFragmentRunnable;
import account.MeViewModel;
import account.RecoveryCodeNoticeMode;

import app.databinding.FragmentMeBinding;

import app.nav.TextViewTask;

import channel.ChannelConfig;

import app.player.FragmentHostSupplier;
import viewmodels.HostSupplierLambda;
import app.player.ViewModelStoreProvider;

import app.support.AppSupport;

import common.ReferralState;
import common.TapGestureTracker;
import app.ui.UpgradeDownloadUi;

import factories.FactoryProducerLambda;

import strings.StringConcat;

import callbacks.ActivityResultHandler;

import contracts.ResultContract;

import delegates.LazyDelegate;

import collections.EmptyListHolder;
import collections.JoinUtils;
import collections.ListUtils;

import fragmentsupport.ViewModelLazy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import dialogs.ExitBehaviorChoice;

import results.ResultLauncher;

import compat.ViewCompatApi26;

import config.AppConfig;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import runtime.KotlinClasses;
import runtime.NumberRanges;

import org.json.JSONArray;
import org.json.JSONObject;

import di.AppContainer;

import text.StringUtils;
import text.TextTrimming;

import coroutines.Coroutines;

import referral.InvitedListState;

public final class MeFragment extends Fragment {
    private static final String ARG_FORCE_DPAD_START = "arg_force_dpad_start";
    private static final String ARG_PREFER_TOUCH_START = "arg_prefer_touch_start";
    public static final MeFragmentFactory Companion = new MeFragmentFactory();
    private static final String TAG = "MeFragment";

    public FragmentMeBinding _b;
    public ItemListAdapter deviceAdapter;
    private final ResultLauncher productSubscriptionLauncher;
    private final LazyDelegate vm$delegate;

    private boolean isTouchInputMode;

    private AccountAction accountPrimaryAction = AccountAction.LOGOUT;
    private CrossPlatformLoginHelper crossPlatformLoginContent;
    private String crossPlatformRecoveryCode;

    public boolean emailCodeSentForBind;
    public boolean isEmailCodeSubmitting;
    public boolean isEmailVerifySubmitting;
    public String bindEmailTarget = "";
    public int emailSubmittingDotCount = 6;
    private boolean shouldShowEmailBindInputs;
    private boolean redeemInlineInputsVisible;
    private ReferralState lastReferralState;
    private boolean showReferralInvitedList;
    private boolean showReferralRecommendRules;
    private final TapGestureTracker opsModeTapGesture = new TapGestureTracker();
    private final TapGestureTracker opsModeMenuGesture = new TapGestureTracker();
    public boolean appUpdateCheckInProgress;
    public UpgradeDownloadUi appUpdateDownloadUi;
    private RecoveryCodeNoticeMode recoveryCodeNoticeMode = RecoveryCodeNoticeMode.NONE;
    private String recoveryCodeNoticeText = "";
    private Runnable accountInfoNoticeRestoreRunnable;
    private Runnable emailSubmittingAnimationRunnable;

    /**
     * registerForActivityResult must be called before the fragment reaches CREATED. Registering in
     * the constructor meets that. The view model is created lazily on first access through
     * vm$delegate, not here.
     */
    public MeFragment() {
        ResultLauncher launcher = registerForActivityResult(
            new ResultContract(5),
            new ActivityResultHandler(8, this));
        this.productSubscriptionLauncher = launcher;
        FactoryProducerLambda factoryProducer = new FactoryProducerLambda(12, this);
        FragmentHostSupplier fragmentSupplier = new FragmentHostSupplier(this, 1);
        LazyDelegate ownerLazy = AppSupport.createLazy(new HostSupplierLambda(fragmentSupplier, 1));
        this.vm$delegate = ViewModelLazy.createViewModelLazy(
            this,
            KotlinClasses.of(MeViewModel.class),
            new ViewModelStoreProvider(ownerLazy, 2),
            new ViewModelStoreProvider(ownerLazy, 3),
            factoryProducer);
    }

    /**
     * Public static forwarders make the private lambda bodies reachable from callback classes
     * outside this type.
     */
    public static void callAppSettingsLambda33(MeFragment fragment, View view) {
        setupAppSettingsUi$lambda$33(fragment, view);
    }

    public static void callRequestDefaultButtonFocusSafely(MeFragment fragment) {
        requestDefaultButtonFocusSafely$lambda$52(fragment);
    }

    public static boolean callInnerScrollTouchRouting(View view, MotionEvent event) {
        return installInnerScrollTouchRouting$lambda$130(view, event);
    }

    public static boolean callDpadLambda78(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return setupDpadNavigation$lambda$78(fragment, view, keyCode, event);
    }

    public static boolean callDpadLambda72(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return setupDpadNavigation$lambda$72(fragment, view, keyCode, event);
    }

    public static void callAppSettingsLambda19(Context context, CompoundButton button, boolean isChecked) {
        setupAppSettingsUi$lambda$19(context, button, isChecked);
    }

    public static boolean callDpadLambda76(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return setupDpadNavigation$lambda$76(fragment, view, keyCode, event);
    }

    public static void callViewCreatedLambda9(MeFragment fragment, View view) {
        onViewCreated$lambda$9(fragment, view);
    }

    public static boolean callDpadLambda73(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return setupDpadNavigation$lambda$73(fragment, view, keyCode, event);
    }

    public static void callAppSettingsLambda28(FragmentMeBinding binding, View view) {
        setupAppSettingsUi$lambda$28(binding, view);
    }

    public static boolean callDpadLambda75(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return setupDpadNavigation$lambda$75(fragment, view, keyCode, event);
    }

    public static boolean callApplyInternalOrderKey(MeFragment fragment, CardFocusNode node, View view, int keyCode, KeyEvent event) {
        return rebuildCardFocusRouting$applyInternalOrder$lambda$101(fragment, node, view, keyCode, event);
    }

    public static boolean callDpadLambda71(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return setupDpadNavigation$lambda$71(fragment, view, keyCode, event);
    }

    public static boolean callInputModeRoutingKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return initInputModeRouting$lambda$54(fragment, view, keyCode, event);
    }

    public static void callAppSettingsLambda34(MeFragment fragment, View view) {
        setupAppSettingsUi$lambda$34(fragment, view);
    }

    public static void callViewCreatedLambda1(MeFragment fragment, View view) {
        onViewCreated$lambda$1(fragment, view);
    }

    public static void callAppSettingsLambda32(MeFragment fragment, View view) {
        setupAppSettingsUi$lambda$32(fragment, view);
    }

    public static void callFocusReferralListContent(MeFragment fragment) {
        focusReferralListContentInDpadMode$lambda$45(fragment);
    }

    public static void callViewCreatedLambda12(MeFragment fragment) {
        onViewCreated$lambda$12(fragment);
    }

    public static void callAppSettingsLambda25(FragmentMeBinding binding, View view) {
        setupAppSettingsUi$lambda$25(binding, view);
    }

    public static void callViewCreatedLambda4(MeFragment fragment, View view) {
        onViewCreated$lambda$4(fragment, view);
    }

    public static void callFocusFirstKickButton(Button button, int index) {
        focusFirstKickButton$lambda$132(button, index);
    }

    public static void callAppSettingsLambda21(Context context, CompoundButton button, boolean isChecked) {
        setupAppSettingsUi$lambda$21(context, button, isChecked);
    }

    public static void callExitBehaviorSelected(ExitBehaviorChoice choice, Context context, MeFragment fragment, DialogInterface dialog, int which) {
        showExitBehaviorSelectorDialog$lambda$39(choice, context, fragment, dialog, which);
    }

    public static void callViewCreatedLambda2(MeFragment fragment, View view) {
        onViewCreated$lambda$2(fragment, view);
    }

    public static void callViewCreatedLambda3(MeFragment fragment, View view) {
        onViewCreated$lambda$3(fragment, view);
    }

    public static void callEnforceNoFocusFrame(MeFragment fragment) {
        enforceNoFocusFrameInTouchMode$lambda$66(fragment);
    }

    public static void callAppSettingsLambda35(MeFragment fragment, View view) {
        setupAppSettingsUi$lambda$35(fragment, view);
    }

    public static void callFocusVisualsChange(MeFragment fragment, View view, boolean hasFocus) {
        setupFocusVisuals$lambda$61$lambda$60(fragment, 2131230934, 2131230904, view, hasFocus);
    }

    public static void callOpsModeTapUnlock(MeFragment fragment, View view) {
        setupOpsModeTapUnlock$lambda$67(fragment, view);
    }

    public static void callReferralCodeGradient(TextView view) {
        applyReferralCodeGradient$lambda$44(view);
    }

    /**
     * Returns only cards whose visibility is 0 (View.VISIBLE), in the fixed order listed;
     * INVISIBLE and GONE cards are left out. With no binding, returns the shared empty list.
     */
    private final List<View> allFocusCards() {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return EmptyListHolder.INSTANCE;
        }
        LinearLayout crossPlatformRoot = (LinearLayout) binding.crossPlatformLogin.root;
        LinearLayout aboutCard = binding.aboutCard;
        List<LinearLayout> cards = (List<LinearLayout>) ListUtils.listOf(new LinearLayout[]{
            binding.accountCard, binding.redeemCard, binding.referralCard, binding.purchaseCard,
            binding.subscriptionCard, binding.devicesCard, binding.settingsCard, binding.helpCard,
            binding.channelExtrasCard, crossPlatformRoot, aboutCard});
        ArrayList<View> visibleCards = new ArrayList<>();
        for (LinearLayout card : cards) {
            if (card.getVisibility() == 0) {
                visibleCards.add(card);
            }
        }
        return visibleCards;
    }

    /**
     * The up target of the account action button falls through a chain. It is the code input if
     * that is focusable, else the email input if inputs are shown, else the email action button if
     * enabled in AppConfig, else the extra button if enabled. Otherwise it points at the account
     * action button itself. Card routing is rebuilt afterwards so it sees the new focusability.
     */
    private final void applyEmailInputFocusPolicy() {
        FragmentMeBinding b = this._b;
        if (b == null) {
            return;
        }
        boolean showInputs = this.shouldShowEmailBindInputs;

        // Set unconditionally, which replaces whatever descendant focusability
        // disableInnerScrollFocus gave this scroll view just before calling here.
        b.emailBindScroll.setDescendantFocusability(262144);

        View emailInput = b.emailInput;
        emailInput.setFocusable(showInputs);
        emailInput.setFocusableInTouchMode(showInputs);
        emailInput.setNextFocusDownId(b.accountActionButton.getId());

        View codeInput = b.emailCodeInput;
        // The code input takes focus only while the inputs are shown and it is VISIBLE. A hidden
        // code input must not trap D-pad focus.
        boolean focusableCode = showInputs && codeInput.getVisibility() == 0;
        codeInput.setFocusable(focusableCode);
        codeInput.setFocusableInTouchMode(focusableCode);
        codeInput.setNextFocusLeftId(emailInput.getId());
        codeInput.setNextFocusDownId(b.accountActionButton.getId());

        int upTarget = focusableCode ? codeInput.getId() :
            (showInputs ? emailInput.getId() :
                (AppConfig.getInstance().emailActionEnabled ? b.emailActionButton.getId() :
                    (AppConfig.getInstance().accountExtraEnabled ? b.accountExtraButton.getId() : b.accountActionButton.getId())));
        b.accountActionButton.setNextFocusUpId(upTarget);

        int downTarget = focusableCode ? codeInput.getId() :
            (showInputs ? emailInput.getId() : b.accountActionButton.getId());
        b.emailActionButton.setNextFocusDownId(downTarget);

        rebuildCardFocusRouting();
    }

    /**
     * Returns early when visibility is unchanged, which avoids an unneeded focus-routing rebuild.
     * The card is GONE, not INVISIBLE, when there is no help URL.
     */
    public final void applyHelpPageCardVisibility() {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return;
        }
        int visibility;
        if (helpPageUrl() != null) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        View helpCard = binding.helpCard;
        if (helpCard.getVisibility() == visibility) {
            return;
        }
        helpCard.setVisibility(visibility);
        rebuildCardFocusRouting();
    }

    /**
     * A solid color is set first so the text stays readable until a gradient can be applied.
     */
    private final void applyReferralCodeGradient(TextView view) {
        view.setTextColor(-10166);
        view.post(new TextViewTask(view, 9));
    }

    /**
     * A shader needs a measured width. A 300 px wide view gets a horizontal gradient from x=0 to
     * x=300, with CLAMP holding the end colors beyond it. The explicit invalidate is needed
     * because changing the paint's shader does not redraw the view.
     */
    private static final void applyReferralCodeGradient$lambda$44(TextView $view) {
        int width = $view.getWidth();
        // The gradient needs a measured width; skip until the view has been laid out.
        if (width > 0) {
            $view.getPaint()
                    .setShader(new LinearGradient(0.0F, 0.0F, width, 0.0F, new int[]{-10166, -30166}, null,
                    Shader.TileMode.CLAMP));
            $view.invalidate();
        }
    }

    /**
     * The dot count is clamped to 1..6, so 0 gives one dot, 3 gives three, and 9 gives six.
     */
    public final String buildEmailSubmittingLabel() {
        return StringConcat.concat("\u6b63\u5728\u63d0\u4ea4",
                StringUtils.repeat(NumberRanges.coerceIn(emailSubmittingDotCount, 1, 6), "."));
    }

    /**
     * An empty invited list shows a fixed string resource. Otherwise each item is formatted and
     * items are joined one per line.
     */
    private final String buildInvitedListText(InvitedListState state) {
        if (state.invitedItems.isEmpty()) {
            return getString(2131952277);
        }
        InvitedItemFormatter formatter = new InvitedItemFormatter(this, 0);
        return JoinUtils.joinToString(state.invitedItems, "\n", null, null, formatter, 30);
    }

    /**
     * When the view is gone this returns before clearing the field, so a stored runnable is kept.
     */
    private final void cancelRecoveryCodeNoticeRestore() {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return;
        }
        Runnable restoreRunnable = this.accountInfoNoticeRestoreRunnable;
        if (restoreRunnable != null) {
            binding.root.removeCallbacks(restoreRunnable);
        }
        this.accountInfoNoticeRestoreRunnable = null;
    }

    /**
     * The list and scroll containers never take focus themselves. Only their children may, and
     * only where allowed. The customer service and message center scrolls always let focus reach
     * their children. The email bind scroll does so only while its inputs are shown. Every other
     * scroll blocks its children.
     */
    private final void disableInnerScrollFocus() {
        FragmentMeBinding b = this._b;
        if (b == null) {
            return;
        }
        RecyclerView deviceList = b.deviceList;
        deviceList.setFocusable(false);
        deviceList.setFocusableInTouchMode(false);
        deviceList.setDescendantFocusability(262144);

        ScrollView emailBind = b.emailBindScroll;
        ScrollView customerService = b.customerServiceScroll;
        ScrollView invite = b.inviteScroll;
        ScrollView account = b.accountInfoScroll;
        ScrollView messageCenter = b.messageCenterScroll;

        for (ScrollView sv : (List<ScrollView>) ListUtils.listOf(new ScrollView[]{emailBind, account, customerService, invite, messageCenter})) {
            sv.setFocusable(false);
            sv.setFocusableInTouchMode(false);

            // 262144 lets focus reach the children, 393216 keeps it out of them.
            int focusDesc;
            if (sv == customerService || sv == messageCenter) {
                focusDesc = 262144;
            } else if (sv == emailBind && this.shouldShowEmailBindInputs) {
                focusDesc = 262144;
            } else {
                focusDesc = 393216;
            }

            sv.setDescendantFocusability(focusDesc);
            installInnerScrollTouchRouting(sv);
        }

        // Must run last so the email inputs and button links match the scroll focusability just
        // set.
        applyEmailInputFocusPolicy();
    }

    /**
     * Default focus highlights exist only from API 26, so older versions are left unchanged.
     * Recurses through the whole subtree.
     */
    public final void disableDefaultFocusHighlight(View view) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        ViewCompatApi26.setDefaultFocusHighlightOff(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                disableDefaultFocusHighlight(group.getChildAt(i));
            }
        }
    }

    /**
     * The button is disabled first so repeated taps cannot start a second logout. The session is
     * cleared synchronously, before the coroutine starts. The coroutine is tied to the view
     * lifecycle and is cancelled with the view.
     */
    private final void doLogout() {
        getB().accountActionButton.setEnabled(false);
        getB().accountActionText.setText("\u9000\u51fa\u4e2d\u2026");
        Context context = requireContext();
        AppContainer.from(context).sessionManager.clear();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), null, null, new LogoutTask(this, null), 3);
    }

    /**
     * Cards take focus only in D-pad mode and are never clickable, so touches reach the controls
     * inside them. Only visible cards are updated; hidden ones keep their earlier state.
     */
    private final void configureCardPlaceholdersForFocus() {
        if (this._b == null) {
            return;
        }

        List<View> tmp = allFocusCards();
        List list = tmp;
        int tmpSize = tmp.size();
        for (int tmpIndex = 0; tmpIndex < tmpSize; tmpIndex++) {
            View v = (View) list.get(tmpIndex);
            int targetFocusable;
            if (isTouchInputMode) {
                targetFocusable = 0;
            } else {
                targetFocusable = 1;
            }
            v.setFocusable(targetFocusable != 0);
            v.setFocusableInTouchMode(targetFocusable != 0);
            v.setClickable(false);
            if (Build.VERSION.SDK_INT >= 26) {
                ViewCompatApi26.setDefaultFocusHighlightOff(v);
            }
        }
    }

    /**
     * Ignored while the view is gone, while a check is running, or while a download is in
     * progress. The flag is set before the coroutine starts, so further taps are dropped.
     */
    private final void checkForAppUpdate() {
        FragmentMeBinding b = this._b;
        if (b == null) {
            return;
        }
        if (this.appUpdateCheckInProgress) {
            return;
        }
        UpgradeDownloadUi downloadUi = this.appUpdateDownloadUi;
        if (downloadUi != null && downloadUi.isDownloading()) {
            return;
        }
        this.appUpdateCheckInProgress = true;
        Button checkUpdateBtn = b.checkUpdateButton;
        checkUpdateBtn.setEnabled(false);
        checkUpdateBtn.setText(getString(2131952224));
        b.updateStatusText.setText(getString(2131952224));
        // Visibility 8 is View.GONE. The progress bar and install button stay hidden until a new
        // result arrives.
        b.updateProgress.setVisibility(8);
        b.updateInstallButton.setVisibility(8);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), null, null, new AppUpdateCheckTask(this, b, null), 3);
    }

    /**
     * Posted, so it runs after focus changes already queued for this frame.
     */
    private final void enforceNoFocusFrameInTouchMode() {
        FragmentMeBinding b = this._b;
        if (b == null) {
            return;
        }
        if (!this.isTouchInputMode) {
            return;
        }

        MeFragmentRunnable runnable = new MeFragmentRunnable(this, 4);
        b.root.post(runnable);
    }

    /**
     * Both checks are repeated because the view or input mode may have changed between posting and
     * running.
     */
    private static final void enforceNoFocusFrameInTouchMode$lambda$66(MeFragment this$0) {
        FragmentMeBinding binding = this$0._b;
        if (binding == null) {
            return;
        }
        if (!this$0.isTouchInputMode) {
            return;
        }
        Activity activity = this$0.getActivity();
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
        binding.root.clearFocus();
        for (View card : this$0.allFocusCards()) {
            card.clearFocus();
            card.setActivated(false);
            // Same drawable id that the focus-visual callback uses as its first resource.
            card.setBackgroundResource(2131230934);
        }
    }

    /**
     * The help and cross-platform cards are refreshed first, and the redeem button is always
     * shown. Only the Itv channel hides purchase, subscription and about, and only NovaTv within
     * it shows the extras card. On other channels those cards keep their current visibility.
     */
    private final void applyChannelCardVisibility() {
        FragmentMeBinding b = this._b;
        if (b == null) {
            return;
        }

        applyHelpPageCardVisibility();
        renderCrossPlatformLoginCard();
        String channel = ChannelConfig.channelName;
        b.redeemButton.setVisibility(0);

        if (isItvChannel()) {
            b.purchaseCard.setVisibility(8);
            b.subscriptionCard.setVisibility(8);
            b.channelExtrasCard.setVisibility(isNovaTvChannel() ? 0 : 8);
            b.aboutCard.setVisibility(8);
        }
    }

    /**
     * When the inline inputs are shown, focus runs code input, then extra input, then the redeem
     * button, and back up the same way. When they are hidden, up from the redeem button goes to
     * the account action button. Both branches rebuild card routing.
     */
    private final void applyRedeemInlineFocusPolicy() {
        FragmentMeBinding b = this._b;
        if (b == null) {
            return;
        }
        int visValue = this.redeemInlineInputsVisible ? 1 : 0;

        View input1 = b.redeemCodeInput;
        input1.setFocusable(visValue != 0);
        input1.setFocusableInTouchMode(visValue != 0);

        View input2 = b.redeemExtraInput;
        input2.setFocusable(visValue != 0);
        input2.setFocusableInTouchMode(visValue != 0);

        View serviceCard = b.redeemButton;
        if (visValue != 0) {
            serviceCard.setNextFocusUpId(input2.getId());
            input1.setNextFocusDownId(input2.getId());
            input2.setNextFocusUpId(input1.getId());
            input2.setNextFocusDownId(serviceCard.getId());
            rebuildCardFocusRouting();
            return;
        }

        serviceCard.setNextFocusUpId(b.accountActionButton.getId());
        rebuildCardFocusRouting();
    }

    /**
     * Strings are trimmed, objects go through extractRecommendText and nested arrays recurse.
     * Blank results and other value types (numbers, booleans, JSON null) are dropped. The kept
     * lines are joined with newlines, so an empty array gives "".
     */
    private final String extractRecommendLines(JSONArray array) {
        ArrayList<String> lines = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            Object item = array.opt(i);
            if (item instanceof String) {
                String line = TextTrimming.trim((String) item).toString();
                if (!StringUtils.isBlank(line)) {
                    lines.add(line);
                }
            } else if (item instanceof JSONObject) {
                String line = extractRecommendText((JSONObject) item);
                if (!StringUtils.isBlank(line)) {
                    lines.add(line);
                }
            } else if (item instanceof JSONArray) {
                String line = extractRecommendLines((JSONArray) item);
                if (!StringUtils.isBlank(line)) {
                    lines.add(line);
                }
            }
        }
        return JoinUtils.joinToString(lines, "\n", null, null, null, 62);
    }

    /**
     * Three passes, and the first text found wins. First, the preferred keys are tried in list
     * order; strings, nested arrays and nested objects are all accepted. Next come the plain text
     * keys. Last, every non-null value is collected and the results are joined with newlines.
     * Blank values and the literal text "null" (any case) never count as text, and escaped "\n"
     * sequences become real line breaks, so "a\nb" yields two lines. Returns "" when nothing
     * qualifies.
     */
    private final String extractRecommendText(JSONObject object) {
        // Preferred keys first, then generic text keys, then any remaining value.
        for (String key : (List<String>) ListUtils.listOf(new String[]{"recommend", "rules", "rule", "detail", "details"})) {
            if (object.has(key) && !object.isNull(key)) {
                Object value = object.opt(key);
                if (value instanceof String) {
                    String text = TextTrimming.trim((String) value).toString();
                    if (!StringUtils.isBlank(text) && !text.equalsIgnoreCase("null")) {
                        return StringUtils.replace(text, "\\n", "\n");
                    }
                    continue;
                }
                if (value instanceof JSONArray) {
                    String text = extractRecommendLines((JSONArray) value);
                    if (!StringUtils.isBlank(text)) {
                        return text;
                    }
                    continue;
                }
                if (value instanceof JSONObject) {
                    String text = extractRecommendText((JSONObject) value);
                    if (!StringUtils.isBlank(text)) {
                        return text;
                    }
                }
            }
        }
        // optString gives "" for a missing key and the JSON text for a non-string value, so a
        // number stored under "content" is returned as its digits.
        for (String key : (List<String>) ListUtils.listOf(new String[]{"content", "text", "body", "description", "desc", "message"})) {
            String raw = object.optString(key);
            String text = TextTrimming.trim(raw).toString();
            if (!StringUtils.isBlank(text) && !text.equalsIgnoreCase("null")) {
                return StringUtils.replace(text, "\\n", "\n");
            }
        }
        // This fallback also revisits preferred keys that produced nothing, and their blank
        // results are skipped again.
        ArrayList<String> parts = new ArrayList<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!object.isNull(key)) {
                Object value = object.opt(key);
                if (value instanceof String) {
                    String text = TextTrimming.trim((String) value).toString();
                    if (!StringUtils.isBlank(text) && !text.equalsIgnoreCase("null")) {
                        parts.add(StringUtils.replace(text, "\\n", "\n"));
                    }
                    continue;
                }
                if (value instanceof JSONArray) {
                    String text = extractRecommendLines((JSONArray) value);
                    if (!StringUtils.isBlank(text)) {
                        parts.add(text);
                    }
                    continue;
                }
                if (value instanceof JSONObject) {
                    String text = extractRecommendText((JSONObject) value);
                    if (!StringUtils.isBlank(text)) {
                        parts.add(text);
                    }
                }
            }
        }
        return JoinUtils.joinToString(parts, "\n", null, null, null, 62);
    }

    /**
     * Same flattening as extractRecommendLines, but objects go through extractSubscriptionText.
     */
    private final String extractSubscriptionLines(JSONArray array) {
        ArrayList<String> lines = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            Object item = array.opt(i);
            if (item instanceof String) {
                String line = TextTrimming.trim((String) item).toString();
                if (!StringUtils.isBlank(line)) {
                    lines.add(line);
                }
            } else if (item instanceof JSONObject) {
                String line = extractSubscriptionText((JSONObject) item);
                if (!StringUtils.isBlank(line)) {
                    lines.add(line);
                }
            } else if (item instanceof JSONArray) {
                String line = extractSubscriptionLines((JSONArray) item);
                if (!StringUtils.isBlank(line)) {
                    lines.add(line);
                }
            }
        }
        return JoinUtils.joinToString(lines, "\n", null, null, null, 62);
    }

    /**
     * Only one pass over a fixed key list, in list order. Unlike the recommend extractor, there is
     * no fallback that collects every remaining value, so an object without any of these keys
     * yields "".
     */
    private final String extractSubscriptionText(JSONObject object) {
        for (String key : (List<String>) ListUtils.listOf(new String[]{"content", "text", "body", "description", "desc", "message",
                "subscription", "recommend", "lines", "items", "list"})) {
            if (object.has(key) && !object.isNull(key)) {
                Object value = object.opt(key);
                if (value instanceof String) {
                    String text = TextTrimming.trim((String) value).toString();
                    if (!StringUtils.isBlank(text) && !text.equalsIgnoreCase("null")) {
                        return StringUtils.replace(text, "\\n", "\n");
                    }
                    continue;
                }
                if (value instanceof JSONArray) {
                    String text = extractSubscriptionLines((JSONArray) value);
                    if (!StringUtils.isBlank(text)) {
                        return text;
                    }
                    continue;
                }
                if (value instanceof JSONObject) {
                    String text = extractSubscriptionText((JSONObject) value);
                    if (!StringUtils.isBlank(text)) {
                        return text;
                    }
                }
            }
        }
        return "";
    }
}
