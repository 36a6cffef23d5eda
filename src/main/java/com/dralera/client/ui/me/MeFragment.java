/*
 * Renders an account screen from view-model states and local settings, and wires remote-control
 * (D-pad) focus across its cards. onViewCreated builds listeners, picks touch or D-pad mode,
 * starts ObserveMeCoroutine and calls loadAll; renderMe, renderReferral and the handle methods
 * then write loading, success or error states into the bound views. Mode flags, email-submission
 * flags, referral toggles and the recovery-code notice are shared fields that the update methods
 * turn into labels, visibility and focusability, so state changes end with calls such as
 * updateAccountPrimaryActionLabel and rebuildCardFocusRouting. Config text arrives as plain text
 * or JSON and is flattened by the extract helpers.
 */
package com.dralera.client.ui.me;

import app.account.AccountAction;
import app.account.CardFocusNode;
import app.account.CrossPlatformLoginHelper;
import app.account.ItemListAdapter;
import app.account.MeFragmentFactory;
import app.account.MeFragmentRunnable;
import app.account.MeViewModel;

import app.databinding.FragmentMeBinding;
import app.databinding.MeExtraCardBinding;





import app.compliance.UpgradeDownloader;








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
import app.player.FragmentHostSupplier;
import app.player.ViewModelStoreProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;




import config.AppConfig;
import config.MeCardConfig;
import app.auth.AuthConfig;
import app.ui.MenuItemAction;
import app.ui.EmptyClickAction;
import app.ui.AppLanguage;
import app.account.AppUpdateCheckTask;
import app.account.LogoutTask;

import app.account.RemoteCustomerContentJob;
import app.account.ReportDiagnosticsJob;
import app.account.ObserveMeCoroutine;
import app.account.RecoveryCodeResponse;
import app.model.ReferralInfo;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONObject;

import app.di.AppContainer;




import app.account.BindingViewHolder;
import app.account.ConfirmState;
import app.account.EmailSubmitAction;
import app.account.HelpUrlUtil;
import app.account.MeKeyListener;
import android.content.res.Resources;
import android.text.Editable;
import android.util.Patterns;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import app.databinding.ItemDeviceBinding;
import com.dralera.client.R;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import app.model.EmailStateResponse;
import app.ui.EpgLoadingState;
import app.ui.EpgState;
import app.ui.ErrorResult;
import app.ui.SuccessResult;
import app.account.FetchRecoveryCodeJob;
import app.account.VerifyEmailJob;
import app.account.CustomerContent;
import android.content.Intent;
import android.widget.Toast;
import androidx.lifecycle.ViewModelKt;
import java.text.DateFormat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import app.ui.AppSettings;
import app.ui.EmptyClickAction;
import androidx.lifecycle.LifecycleCoroutineScope;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.collections.builders.ListBuilder;
import app.login.CrossPlatformLoginBinding;
import app.login.flow.AppConstants;
import app.model.MeInfo;
import android.content.SharedPreferences;
import app.account.CardKeyListener;
import app.account.ItemClickListener;
import app.account.MeCheckedListener;
import app.account.MeClickListener;
import app.coroutines.CrossScreenManager;
import androidx.appcompat.widget.SwitchCompat;
import app.ui.EventRateLimiter;
import app.account.EmailInputWatcher;
import app.account.MeFocusListener;
import app.account.ModeTextWatcher;
import app.account.RechargeJob;
import android.os.SystemClock;
import androidx.appcompat.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;
import app.account.FocusHighlightListener;
import app.account.MeFragmentLambda;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.dralera.client.ui.MainActivity;
import app.model.PreferenceStore;

/**
 * Me（用户）页。
 *
 * Screen of account, device, package, referral, settings and help cards. Besides rendering, it
 * wires D-pad focus between the cards and the controls inside each card.
 *
 * Most methods read binding and do nothing when it is null, so callbacks arriving after the view is
 * destroyed are ignored.
 *
 * Fragment whose whole view is a ScrollView. Four flags below hold UI state, and the update
 * methods turn those flags into focus, visibility and label changes on the bound views.
 */
public final class MeFragment extends Fragment {
    /**
     * Argument keys; onViewCreated reads the same text as literals. Force-D-pad beats
     * prefer-touch, and with neither set the view's own touch-mode state picks the start mode.
     */
    private static final String ARG_FORCE_DPAD_START = "arg_force_dpad_start";
    private static final String ARG_PREFER_TOUCH_START = "arg_prefer_touch_start";
    public static final MeFragmentFactory Companion = new MeFragmentFactory();
    private static final String TAG = "MeFragment";

    /**
     * Non-null only from onCreateView until the last step of onDestroyView. Almost every method
     * copies it to a local and returns when it is null, so late callbacks change nothing; getB()
     * asserts instead and suits only code that runs while the view exists.
     */
    public FragmentMeBinding binding;
    /**
     * Device list adapter, created in onViewCreated with MeFragmentLambda mode 1 and set on
     * deviceList.
     */
    public ItemListAdapter deviceAdapter;
    /**
     * Registered in the constructor because the activity-result API only accepts registration
     * before the fragment is started. A result code of -1 (RESULT_OK) triggers getVm().loadAll();
     * any other result changes nothing.
     */
    private final androidx.activity.result.ActivityResultLauncher productSubscriptionLauncher;
    /**
     * Lazy view-model holder built in the constructor; the view model is fetched or created only
     * when getVm() first reads it.
     */
    private final kotlin.Lazy vm$delegate;

    /**
     * True while the user is on touch: cards and action buttons are made unfocusable and focus
     * backgrounds are reset. Seeded in onViewCreated from the arguments, then flipped by
     * switchToTouchInputMode on a touch-down and by switchToDpadInputMode on a key-down.
     */
    private boolean isTouchInputMode;

    /** The action the account primary button performs. */
    private AccountAction accountPrimaryAction = AccountAction.LOGOUT;
    /**
     * Created lazily by renderCrossPlatformLoginCard against the current view's login row and view
     * lifecycle scope; onDestroyView cancels its pendingJob and drops it so the next view gets a
     * fresh helper bound to its own row.
     */
    private CrossPlatformLoginHelper crossPlatformLoginContent;
    /**
     * Value handed to the login helper's bindPayload. Set by renderMe (from MeInfo, else the
     * stored code) and by a successful recovery-code fetch; it may be null, and bindPayload then
     * decides visibility from that.
     */
    private String crossPlatformRecoveryCode;

    /**
     * True once a code went out, or when the account already has an unverified address. Together
     * with shouldShowEmailBindInputs it makes updateAccountPrimaryActionLabel choose VERIFY_EMAIL
     * over SEND_CODE.
     */
    public boolean emailCodeSentForBind;
    /**
     * Request-in-flight flags, combined by hasEmailSubmittingRequest. Either one makes new send or
     * verify presses only show a toast, keeps the dot animation running and swaps the matching
     * button label for the progress label.
     */
    public boolean isEmailCodeSubmitting;
    public boolean isEmailVerifySubmitting;
    /**
     * Trimmed address the code was sent to, or empty when no send is pending; cleared whenever the
     * flow ends verified or fails.
     */
    public String bindEmailTarget = "";
    /**
     * Dot count for the progress label, read through coerceIn(1, 6). Reset to 6 on start and stop,
     * so the first animation tick computes 6 % 6 + 1 = 1.
     */
    public int emailSubmittingDotCount = 6;
    /**
     * Computed in renderMe as showEmail && (no address || address unverified) and forced false on
     * a load error. Drives field focusability and whether the primary action can become SEND_CODE
     * or VERIFY_EMAIL.
     */
    private boolean shouldShowEmailBindInputs;
    /**
     * False until the first redeem press; that press reveals the two inputs and later presses
     * validate and submit them.
     */
    private boolean redeemInlineInputsVisible;
    /**
     * Last referral state passed to renderReferral, kept so the rule and list toggles can redraw
     * the stats view without a new request.
     */
    private EpgState lastReferralState;
    /**
     * Picks which referral controls are focus targets. When true, the invited list replaces the
     * copy-code button.
     *
     * Together with showReferralRecommendRules, decides the rule button label. On its own, it
     * decides whether the referral content can take focus.
     */
    private boolean showReferralInvitedList;
    /**
     * Rules view flag. The two toggle handlers keep it and showReferralInvitedList from being true
     * at the same time.
     */
    private boolean showReferralRecommendRules;
    /**
     * Counts taps on opsModeTapTarget; toggleOpsMode runs when recordEvent reports the gesture
     * complete.
     */
    private final EventRateLimiter opsModeTapGesture = new EventRateLimiter();
    /**
     * Counts menu-key presses made while focus is inside the settings card; onMenuKeyDown zeroes
     * its count when focus is anywhere else.
     */
    private final EventRateLimiter opsModeMenuGesture = new EventRateLimiter();
    /**
     * Set true by checkForAppUpdate before AppUpdateCheckTask starts; while it is true further
     * checks return at once.
     */
    public boolean appUpdateCheckInProgress;
    /**
     * When present and running, checkForAppUpdate declines to start a check; onDestroyView cancels
     * it and clears the field.
     */
    public UpgradeDownloader appUpdateDownloadUi;
    /** 账号信息区的临时提示/两段确认文案。 */
    private ConfirmState recoveryCodeNoticeMode = ConfirmState.NONE;
    /**
     * Text shown in recoveryNoticeText whenever recoveryCodeNoticeMode is not NONE; reset to empty
     * with the mode.
     */
    private String recoveryCodeNoticeText = "";
    /**
     * Pending 3-second restore posted by scheduleRecoveryCodeNoticeRestore; null when none is
     * scheduled.
     */
    private Runnable accountInfoNoticeRestoreRunnable;
    /**
     * Non-null while the dot loop is scheduled. startEmailSubmittingAnimation returns when it is
     * set, so at most one loop runs at a time.
     */
    private Runnable emailSubmittingAnimationRunnable;

    public MeFragment() {
        androidx.activity.result.ActivityResultLauncher launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> productSubscriptionLauncher$lambda$0(this, result));
        this.productSubscriptionLauncher = launcher;
        // The view model comes from the container's account repository (MeFragmentLambda mode 2);
        // its store and extras from the fragment, through ViewModelStoreProvider kinds 2 and 3.
        FragmentHostSupplier fragmentSupplier = new FragmentHostSupplier(this, 1);
        kotlin.Lazy ownerLazy = kotlin.LazyKt.lazy(fragmentSupplier);
        this.vm$delegate = androidx.fragment.app.FragmentViewModelLazyKt.createViewModelLazy(
            this,
            kotlin.jvm.JvmClassMappingKt.getKotlinClass(MeViewModel.class),
            new ViewModelStoreProvider(ownerLazy, 2),
            new ViewModelStoreProvider(ownerLazy, 3),
            () -> {
                InitializerViewModelFactoryBuilder factory = new InitializerViewModelFactoryBuilder();
                factory.addInitializer((kotlin.reflect.KClass) kotlin.jvm.JvmClassMappingKt.getKotlinClass(MeViewModel.class), (Function1) new MeFragmentLambda(this, 2));
                return factory.build();
            });
    }

    /**
     * Public static forwarders in this block let the listener classes reach private handlers; each
     * only calls the named body. This one opens the language dialog.
     */
    public static void onAppSettingsItemClick33(MeFragment fragment, View view) {
        onLanguageItemClick(fragment, view);
    }

    /**
     * Runs the posted default-focus step: cardAccount gets focus only when nothing under the root
     * holds it.
     */
    public static void requestDefaultButtonFocus(MeFragment fragment) {
        requestDefaultButtonFocusSafely$lambda$52(fragment);
    }

    /**
     * Touch handler for the inner scroll views, returning what the routing body returns (always
     * false, so the event is not consumed).
     */
    public static boolean onInnerScrollTouch(View view, MotionEvent event) {
        return installInnerScrollTouchRouting$lambda$130(view, event);
    }

    public static boolean onDpadKeyNav78(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return onSubscriptionCardKey(fragment, view, keyCode, event);
    }

    public static boolean onDpadKeyNav72(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return onAccountSecondaryKey(fragment, view, keyCode, event);
    }

    public static void onAppSettingCheckedChanged19(Context context, CompoundButton button, boolean isChecked) {
        onExitConfirmChanged(context, button, isChecked);
    }

    public static boolean onDpadKeyNav76(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return onCardKeyFocus(fragment, view, keyCode, event);
    }

    public static void onViewCreatedClick9(MeFragment fragment, View view) {
        onViewCreated$lambda$9(fragment, view);
    }

    public static boolean onDpadKeyNav73(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return onAccountRefreshKey(fragment, view, keyCode, event);
    }

    public static void onAppSettingsClick28(FragmentMeBinding binding, View view) {
        toggleAutoStartSwitch(binding, view);
    }

    public static boolean onDpadKeyNav75(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return onSelectorKeyDown(fragment, view, keyCode, event);
    }

    /**
     * Card key handler installed by applyInternalOrder: down, center or enter moves focus into the
     * card's first navigable control.
     */
    public static boolean onCardOrderDpadKey(MeFragment fragment, CardFocusNode node, View view, int keyCode, KeyEvent event) {
        return rebuildCardFocusRouting$applyInternalOrder$lambda$101(fragment, node, view, keyCode, event);
    }

    public static boolean onDpadKeyNav71(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return onFocusDpadInput(fragment, view, keyCode, event);
    }

    /**
     * Key handler for contentScroll: a key-down switches to D-pad mode and the key still reaches
     * normal navigation.
     */
    public static boolean onInputModeDpadKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return initInputModeRouting$lambda$54(fragment, view, keyCode, event);
    }

    public static void onAppSettingsItemClick34(MeFragment fragment, View view) {
        onExitBehaviorItemClick(fragment, view);
    }

    public static void onViewCreatedClick1(MeFragment fragment, View view) {
        onViewCreated$lambda$1(fragment, view);
    }

    public static void onAppSettingsItemClick32(MeFragment fragment, View view) {
        onDecoderClick(fragment, view);
    }

    /**
     * Despite the name, runs the deferred referral-list focus step rather than any profile reload.
     */
    public static void refreshProfile(MeFragment fragment) {
        focusReferralListContentInDpadMode$lambda$45(fragment);
    }

    public static void onViewCreatedClick12(MeFragment fragment) {
        onViewCreated$lambda$12(fragment);
    }

    public static void onAppSettingsItemClick25(FragmentMeBinding binding, View view) {
        toggleExitConfirmSwitch(binding, view);
    }

    public static void onViewCreatedClick4(MeFragment fragment, View view) {
        onViewCreated$lambda$4(fragment, view);
    }

    public static void callFocusFirstKickButton(Button button, int index) {
        focusFirstKickButton$lambda$132(button, index);
    }

    public static void onAppSettingCheckedChanged21(Context context, CompoundButton button, boolean isChecked) {
        onPipEnabledChanged(context, button, isChecked);
    }

    public static void onExitBehaviorSelected(List choice, Context context, MeFragment fragment, DialogInterface dialog, int which) {
        showExitBehaviorSelectorDialog$lambda$39(choice, context, fragment, dialog, which);
    }

    public static void onViewCreatedClick2(MeFragment fragment, View view) {
        onViewCreated$lambda$2(fragment, view);
    }

    public static void onViewCreatedClick3(MeFragment fragment, View view) {
        onViewCreated$lambda$3(fragment, view);
    }

    /**
     * Runs the posted touch-mode clearing body, which rechecks binding and mode before clearing
     * focus.
     */
    public static void enforceNoFocusFrame(MeFragment fragment) {
        enforceNoFocusFrameInTouchMode$lambda$66(fragment);
    }

    public static void onAppSettingsItemClick35(MeFragment fragment, View view) {
        onDecoderItemClick(fragment, view);
    }

    /**
     * Card focus visual: background 2131230934 in touch mode or when unfocused, 2131230904 when
     * focused in D-pad mode.
     */
    public static void onCardFocusChanged(MeFragment fragment, View view, boolean hasFocus) {
        setupFocusVisuals$lambda$61$lambda$60(fragment, 2131230934, 2131230904, view, hasFocus);
    }

    /**
     * Tap handler for opsModeTapTarget; forwards to the rate-limited tap counter.
     */
    public static void onOpsModeTap(MeFragment fragment, View view) {
        setupOpsModeTapUnlock$lambda$67(fragment, view);
    }

    /**
     * Body of the posted gradient step for the referral code text.
     */
    public static void refreshInfoText(TextView view) {
        applyReferralCodeGradient$lambda$44(view);
    }

    /**
     * Returns the eleven card containers in a fixed order, keeping only those whose visibility is
     * VISIBLE (0); INVISIBLE and GONE cards drop out. Empty without a view. Focus setup,
     * touch-mode clearing and configureCardPlaceholdersForFocus all use it, so hiding a card
     * removes it from all three.
     */
    private final List<View> allFocusCards() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return EmptyList.INSTANCE;
        }
        LinearLayout crossPlatformRoot = (LinearLayout) binding.crossPlatformLogin.root;
        LinearLayout aboutCard = binding.aboutCard;
        List<LinearLayout> cards = (List<LinearLayout>) CollectionsKt.listOf(new LinearLayout[]{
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
     * Makes the email and code fields focusable only while the bind inputs should show, the code
     * field also needing to be VISIBLE, then points the action buttons' up and down ids at
     * whichever field exists. Ends with rebuildCardFocusRouting because field focusability changes
     * the account card's inner target list.
     */
    private final void applyEmailInputFocusPolicy() {
        FragmentMeBinding b = this.binding;
        if (b == null) {
            return;
        }
        boolean showInputs = this.shouldShowEmailBindInputs;

        // FOCUS_AFTER_DESCENDANTS (262144): the scroll view passes focus on to the fields inside
        // it.
        b.emailBindScroll.setDescendantFocusability(262144);

        View emailInput = b.emailInput;
        emailInput.setFocusable(showInputs);
        emailInput.setFocusableInTouchMode(showInputs);
        emailInput.setNextFocusDownId(b.accountActionButton.getId());

        View codeInput = b.emailCodeInput;
        // The code field takes focus only when bind inputs show and it is itself VISIBLE; a GONE
        // code field stays unfocusable.
        boolean focusableCode = showInputs && codeInput.getVisibility() == 0;
        codeInput.setFocusable(focusableCode);
        codeInput.setFocusableInTouchMode(focusableCode);
        codeInput.setNextFocusLeftId(emailInput.getId());
        codeInput.setNextFocusDownId(b.accountActionButton.getId());

        // Up from accountActionButton goes to the lowest usable control: code field, else email
        // field, else the email action button if enabled in AppConfig, else the extra button if
        // enabled, else back to itself. Example: inputs shown, code field hidden → emailInput.
        int upTarget = focusableCode ? codeInput.getId() :
            (showInputs ? emailInput.getId() :
                (AppConfig.getInstance().emailActionEnabled ? b.emailActionButton.getId() :
                    (AppConfig.getInstance().accountExtraEnabled ? b.accountExtraButton.getId() : b.accountActionButton.getId())));
        b.accountActionButton.setNextFocusUpId(upTarget);

        // Down from the email action button enters the fields when they exist, otherwise skips
        // straight to accountActionButton.
        int downTarget = focusableCode ? codeInput.getId() :
            (showInputs ? emailInput.getId() : b.accountActionButton.getId());
        b.emailActionButton.setNextFocusDownId(downTarget);

        // Field focusability just changed, so the card focus chain is rebuilt from the new state.
        rebuildCardFocusRouting();
    }

    /**
     * Shows helpCard (VISIBLE 0) when helpPageUrl() is non-null, else GONE (8). The early return
     * on unchanged visibility keeps repeated calls from onResume from rebuilding focus routing
     * each time.
     */
    public final void applyHelpPageCardVisibility() {
        FragmentMeBinding binding = this.binding;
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
     * Sets a solid colour at once and posts the gradient step, which needs a laid-out width; a
     * view still at zero width when the step runs keeps the solid colour.
     */
    private final void applyReferralCodeGradient(TextView view) {
        view.setTextColor(-10166);
        view.post(() -> refreshInfoText(view));
    }

    private static final void applyReferralCodeGradient$lambda$44(TextView $view) {
        int width = $view.getWidth();
        // The gradient needs a measured width; skip until the view has been laid out.
        if (width > 0) {
            // Horizontal gradient from x = 0 to the view width between two colours; CLAMP repeats
            // the edge colours past the ends.
            $view.getPaint()
                    .setShader(new LinearGradient(0.0F, 0.0F, width, 0.0F, new int[]{-10166, -30166}, null,
                    Shader.TileMode.CLAMP));
            $view.invalidate();
        }
    }

    /**
     * Fixed prefix plus 1 to 6 dots. coerceIn keeps odd counts in range: 0 gives one dot, 9 gives
     * six.
     */
    public final String buildEmailSubmittingLabel() {
        return "\u6b63\u5728\u63d0\u4ea4" + StringsKt.repeat(".", RangesKt.coerceIn(emailSubmittingDotCount, 1, 6));
    }

    /**
     * An empty list gives a string resource. Otherwise items are formatted by MeFragmentLambda
     * mode 0 and joined one per row; limit -1 means no truncation, so the "..." marker never
     * appears.
     */
    private final String buildInvitedListText(ReferralInfo state) {
        if (state.invitedItems.isEmpty()) {
            return getString(2131952277);
        }
        Function1 formatter = new MeFragmentLambda(this, 0);
        return CollectionsKt.joinToString(state.invitedItems, "\n", "", "", -1, "...", formatter);
    }

    /**
     * Removes the pending restore from the root's queue and clears the field. Without a view it
     * returns early and leaves the field as is.
     */
    private final void cancelRecoveryCodeNoticeRestore() {
        FragmentMeBinding binding = this.binding;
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
     * Sets inner focus rules for the device list and five inner scroll views. Each is unfocusable
     * itself; customer service and message center always pass focus to children, email bind only
     * while its inputs show, the others block it. Each scroll view also gets touch routing. Ends
     * with applyEmailInputFocusPolicy, which rebuilds card routing as well.
     */
    private final void disableInnerScrollFocus() {
        FragmentMeBinding b = this.binding;
        if (b == null) {
            return;
        }
        RecyclerView deviceList = b.deviceList;
        deviceList.setFocusable(false);
        deviceList.setFocusableInTouchMode(false);
        // The list itself never holds focus; FOCUS_AFTER_DESCENDANTS lets the kick buttons in its
        // rows take it.
        deviceList.setDescendantFocusability(262144);

        ScrollView emailBind = b.emailBindScroll;
        ScrollView customerService = b.customerServiceScroll;
        ScrollView invite = b.inviteScroll;
        ScrollView account = b.accountInfoScroll;
        ScrollView messageCenter = b.messageCenterScroll;

        for (ScrollView sv : (List<ScrollView>) CollectionsKt.listOf(new ScrollView[]{emailBind, account, customerService, invite, messageCenter})) {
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
            // Touch routing lets drags inside a scrollable inner view scroll it instead of the
            // outer page.
            installInnerScrollTouchRouting(sv);
        }

        // Runs after the email scroll view got its focusability, so the field rules see the
        // current container setting.
        applyEmailInputFocusPolicy();
    }

    /**
     * Returns on API levels below 26, where setDefaultFocusHighlightEnabled does not exist.
     * Recurses through every child so the system focus highlight is off for the whole subtree and
     * only the custom backgrounds mark focus.
     */
    public final void disableDefaultFocusHighlight(View view) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        view.setDefaultFocusHighlightEnabled(false);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                disableDefaultFocusHighlight(group.getChildAt(i));
            }
        }
    }

    /**
     * Disables the button and shows a progress label, clears the session at once, then launches
     * LogoutTask in the view lifecycle scope, which is cancelled if the view is destroyed first.
     * Uses getB(), so it must run while the view exists; its only caller checks binding first.
     */
    private final void doLogout() {
        getB().accountActionButton.setEnabled(false);
        getB().accountActionText.setText("\u9000\u51fa\u4e2d\u2026");
        Context context = requireContext();
        AppContainer.from(context).sessionManager.clear();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LogoutTask(this, null));
    }

    /**
     * Visible cards become focusable only in D-pad mode, are made non-clickable, and lose the
     * system highlight on API 26+. rebuildCardFocusRouting calls this before filtering cards by
     * isNavigableTarget, so in touch mode no card passes the filter and no card routing is set.
     */
    private final void configureCardPlaceholdersForFocus() {
        if (this.binding == null) {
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
                v.setDefaultFocusHighlightEnabled(false);
            }
        }
    }

    /**
     * Three guards: no view, a check already running, or a download in progress. The flag is set
     * before the launch so a second press during the check does nothing. The UI shows the checking
     * text on both button and status and hides progress and install until AppUpdateCheckTask
     * reports.
     */
    private final void checkForAppUpdate() {
        FragmentMeBinding b = this.binding;
        if (b == null) {
            return;
        }
        if (this.appUpdateCheckInProgress) {
            return;
        }
        UpgradeDownloader downloadUi = this.appUpdateDownloadUi;
        if (downloadUi != null && downloadUi.isRunning()) {
            return;
        }
        this.appUpdateCheckInProgress = true;
        Button checkUpdateBtn = b.checkUpdateButton;
        checkUpdateBtn.setEnabled(false);
        checkUpdateBtn.setText(getString(2131952224));
        b.updateStatusText.setText(getString(2131952224));
        b.updateProgress.setVisibility(8);
        b.updateInstallButton.setVisibility(8);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Runs in the view lifecycle scope and receives the binding captured here, so it is
        // cancelled with the view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AppUpdateCheckTask(this, b, null));
    }

    /**
     * Touch mode only. The clearing runs in a posted task (MeFragmentRunnable mode 4), which
     * repeats the binding and mode checks because either may change before it runs.
     */
    private final void enforceNoFocusFrameInTouchMode() {
        FragmentMeBinding b = this.binding;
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
     * Clears focus from whatever the activity focuses, from the root and from each visible card,
     * then resets each card to its normal background and not-activated state.
     */
    private static final void enforceNoFocusFrameInTouchMode$lambda$66(MeFragment this$0) {
        FragmentMeBinding binding = this$0.binding;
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
            card.setBackgroundResource(2131230934);
        }
    }

    /**
     * Help card and login card are refreshed first, then the redeem button is forced VISIBLE.
     * While isItvChannel() is true, purchase, subscription and about cards are hidden and the
     * extras card follows isNovaTvChannel().
     */
    private final void applyChannelCardVisibility() {
        FragmentMeBinding b = this.binding;
        if (b == null) {
            return;
        }

        applyHelpPageCardVisibility();
        renderCrossPlatformLoginCard();
        b.redeemButton.setVisibility(0);

        if (isItvChannel()) {
            b.purchaseCard.setVisibility(8);
            b.subscriptionCard.setVisibility(8);
            b.channelExtrasCard.setVisibility(isNovaTvChannel() ? 0 : 8);
            b.aboutCard.setVisibility(8);
        }
    }

    /**
     * With the inputs shown: redeemCodeInput goes down to redeemExtraInput and then to
     * redeemButton, and back up the same way. With them hidden the inputs are unfocusable and up
     * from redeemButton goes to accountActionButton. Both paths rebuild card routing because the
     * inputs join or leave the inner target list.
     */
    private final void applyRedeemInlineFocusPolicy() {
        FragmentMeBinding b = this.binding;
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
     * Flattens a JSON array to text rows: strings are trimmed, objects go through
     * extractRecommendText, nested arrays recurse, and numbers, booleans and nulls are skipped.
     * Blank results are dropped. Example: [" a ", {"rule":"b"}, 3, ["c"]] gives a, b and c on
     * three rows.
     */
    private final String extractRecommendLines(JSONArray array) {
        ArrayList<String> lines = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            Object item = array.opt(i);
            if (item instanceof String) {
                String line = StringsKt.trim((CharSequence) (String) item).toString();
                if (!StringsKt.isBlank(line)) {
                    lines.add(line);
                }
            } else if (item instanceof JSONObject) {
                String line = extractRecommendText((JSONObject) item);
                if (!StringsKt.isBlank(line)) {
                    lines.add(line);
                }
            } else if (item instanceof JSONArray) {
                String line = extractRecommendLines((JSONArray) item);
                if (!StringsKt.isBlank(line)) {
                    lines.add(line);
                }
            }
        }
        return CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
    }

    /**
     * Picks one text from a JSON object in three tiers. Tier one checks the rule-like keys in
     * order and accepts a string, array or nested object. Tier two reads generic text keys through
     * optString, which may yield the text "null" for a JSON null; that text is rejected. Tier
     * three joins every remaining non-null value. A literal backslash-n becomes a newline.
     * Example: {"detail":"", "text":"hi"} → tier one skips the blank detail, tier two returns
     * "hi".
     */
    private final String extractRecommendText(JSONObject object) {
        // Preferred keys first, then generic text keys, then any remaining value.
        for (String key : (List<String>) CollectionsKt.listOf(new String[]{"recommend", "rules", "rule", "detail", "details"})) {
            if (object.has(key) && !object.isNull(key)) {
                Object value = object.opt(key);
                if (value instanceof String) {
                    String text = StringsKt.trim((CharSequence) (String) value).toString();
                    if (!StringsKt.isBlank(text) && !text.equalsIgnoreCase("null")) {
                        return (text).replace( "\\n", "\n");
                    }
                    continue;
                }
                if (value instanceof JSONArray) {
                    String text = extractRecommendLines((JSONArray) value);
                    if (!StringsKt.isBlank(text)) {
                        return text;
                    }
                    continue;
                }
                if (value instanceof JSONObject) {
                    String text = extractRecommendText((JSONObject) value);
                    if (!StringsKt.isBlank(text)) {
                        return text;
                    }
                }
            }
        }
        for (String key : (List<String>) CollectionsKt.listOf(new String[]{"content", "text", "body", "description", "desc", "message"})) {
            String raw = object.optString(key);
            String text = StringsKt.trim((CharSequence) raw).toString();
            if (!StringsKt.isBlank(text) && !text.equalsIgnoreCase("null")) {
                return (text).replace( "\\n", "\n");
            }
        }
        // No known key gave text: every non-null value is collected, in the object's key order,
        // and joined by newlines.
        ArrayList<String> parts = new ArrayList<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!object.isNull(key)) {
                Object value = object.opt(key);
                if (value instanceof String) {
                    String text = StringsKt.trim((CharSequence) (String) value).toString();
                    if (!StringsKt.isBlank(text) && !text.equalsIgnoreCase("null")) {
                        parts.add((text).replace( "\\n", "\n"));
                    }
                    continue;
                }
                if (value instanceof JSONArray) {
                    String text = extractRecommendLines((JSONArray) value);
                    if (!StringsKt.isBlank(text)) {
                        parts.add(text);
                    }
                    continue;
                }
                if (value instanceof JSONObject) {
                    String text = extractRecommendText((JSONObject) value);
                    if (!StringsKt.isBlank(text)) {
                        parts.add(text);
                    }
                }
            }
        }
        return CollectionsKt.joinToString(parts, "\n", "", "", -1, "...", null);
    }

    /**
     * Same flattening as extractRecommendLines, except objects go through extractSubscriptionText.
     */
    private final String extractSubscriptionLines(JSONArray array) {
        ArrayList<String> lines = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            Object item = array.opt(i);
            if (item instanceof String) {
                String line = StringsKt.trim((CharSequence) (String) item).toString();
                if (!StringsKt.isBlank(line)) {
                    lines.add(line);
                }
            } else if (item instanceof JSONObject) {
                String line = extractSubscriptionText((JSONObject) item);
                if (!StringsKt.isBlank(line)) {
                    lines.add(line);
                }
            } else if (item instanceof JSONArray) {
                String line = extractSubscriptionLines((JSONArray) item);
                if (!StringsKt.isBlank(line)) {
                    lines.add(line);
                }
            }
        }
        return CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
    }

    /**
     * Checks one key list in order and returns the first non-blank string, array rows or
     * nested-object text, with backslash-n turned into newlines. Unlike extractRecommendText there
     * is no catch-all tier: an object holding only other keys yields "". Example:
     * {"items":["x","y"]} → x and y on two rows.
     */
    private final String extractSubscriptionText(JSONObject object) {
        for (String key : (List<String>) CollectionsKt.listOf(new String[]{"content", "text", "body", "description", "desc", "message",
                "subscription", "recommend", "lines", "items", "list"})) {
            if (object.has(key) && !object.isNull(key)) {
                Object value = object.opt(key);
                if (value instanceof String) {
                    String text = StringsKt.trim((CharSequence) (String) value).toString();
                    if (!StringsKt.isBlank(text) && !text.equalsIgnoreCase("null")) {
                        return (text).replace( "\\n", "\n");
                    }
                    continue;
                }
                if (value instanceof JSONArray) {
                    String text = extractSubscriptionLines((JSONArray) value);
                    if (!StringsKt.isBlank(text)) {
                        return text;
                    }
                    continue;
                }
                if (value instanceof JSONObject) {
                    String text = extractSubscriptionText((JSONObject) value);
                    if (!StringsKt.isBlank(text)) {
                        return text;
                    }
                }
            }
        }
        return "";
    }

    public static boolean routeInternalOrderKey(View upTarget, View downTarget, View view, int keyCode, KeyEvent event) {
        return rebuildCardFocusRouting$applyInternalOrder$lambda$103$lambda$102(upTarget, downTarget, view, keyCode, event);
    }

    public static boolean handleDpadKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return onAccountCardKey(fragment, view, keyCode, event);
    }

    /**
     * Scans only the row views currently attached to rvDevices and returns the first kick button
     * (id 2131361926) that is VISIBLE, shown and focusable; null when there is none or no view.
     */
    private final View firstDeviceKickButtonOrNull() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return null;
        }
        ViewGroup devices = binding.rvDevices;
        int childCount = devices.getChildCount();
        for (int index = 0; index < childCount; index++) {
            // kick button inside each device row
            View kickButton = (Button) devices.getChildAt(index).findViewById(2131361926);
            if (kickButton != null && kickButton.getVisibility() == 0 && kickButton.isShown() && kickButton.isFocusable()) {
                return kickButton;
            }
        }
        return null;
    }

    /**
     * Returns the rows of the first key that holds a JSON array with non-blank text; other value
     * types are skipped because optJSONArray yields null for them. Empty string when no key
     * matches.
     */
    private final String firstNonBlankArrayLines(JSONObject object, List<String> keys) {
        for (String key : keys) {
            JSONArray array = object.optJSONArray(key);
            if (array == null) {
                continue;
            }
            String lines = extractRecommendLines(array);
            if (!StringsKt.isBlank(lines)) {
                return lines;
            }
        }
        return "";
    }

    /**
     * Returns the first present, non-null key whose optString value is non-blank and not the text
     * "null", trimmed. optString also turns numbers and nested JSON into text, so {"id":5} with
     * key id gives "5".
     */
    private final String firstNonBlankString(JSONObject object, List<String> keys) {
        for (String key : keys) {
            if (object.has(key) && !object.isNull(key)) {
                String raw = object.optString(key);
                String value = StringsKt.trim((CharSequence) raw).toString();
                if (!StringsKt.isBlank(value) && !value.equalsIgnoreCase("null")) {
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * Walks adapter positions from the top. A bound row with a usable kick button gets focus in a
     * posted step and the method returns true. A position with no bound holder is scrolled to and
     * a retry is posted, also returning true. A bound row without a usable button is skipped.
     * False when there is no view, no adapter, or no candidate.
     */
    private final boolean focusFirstKickButton() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return false;
        }
        RecyclerView recycler = binding.rvDevices;
        RecyclerView.Adapter adapter = recycler.getAdapter();
        if (adapter == null) {
            return false;
        }
        int itemCount = adapter.getItemCount();
        for (int position = 0; position < itemCount; position++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            View kickButton = null;
            BindingViewHolder deviceHolder;
            if (holder instanceof BindingViewHolder) {
                deviceHolder = (BindingViewHolder) holder;
            } else {
                deviceHolder = null;
            }
            if (deviceHolder != null) {
                ItemDeviceBinding itemBinding = deviceHolder.binding;
                if (itemBinding != null) {
                    kickButton = (Button) itemBinding.btnKick;
                }
            }
            if (kickButton != null && kickButton.getVisibility() == 0 && kickButton.isShown() && kickButton.isFocusable()) {
                View focused = recycler.findFocus();
                if (focused != null) {
                    Resources resources = focused.getResources();
                    if (resources != null) {
                        View current = recycler.findFocus();
                        int focusedId = current != null ? current.getId() : -1;
                        if (focusedId != -1) {
                            resources.getResourceEntryName(focusedId);
                        }
                    }
                }
                Button focusTarget = (Button) kickButton;
                int focusPosition = position;
                // Posted so the focus request runs after the current event dispatch finishes.
                kickButton.post(() -> focusFirstKickButton$lambda$132(focusTarget, focusPosition));
                return true;
            }
            if (deviceHolder == null) {
                // Row not bound yet: scroll to it and focus once it is laid out.
                adapter.getItemCount();
                recycler.scrollToPosition(position);
                int focusPosition = position;
                // One retry only: if the row is still not bound when this runs, nothing is
                // focused.
                recycler.post(() -> focusFirstKickButton$lambda$133(recycler, focusPosition));
                return true;
            }
        }
        return false;
    }

    private static final void focusFirstKickButton$lambda$132(Button button, int position) {
        button.requestFocus();
        button.hasFocus();
        button.isFocused();
    }

    /**
     * Re-resolves the holder after the scroll has laid the row out and focuses its kick button
     * only if it is VISIBLE, shown and focusable.
     */
    private static final void focusFirstKickButton$lambda$133(RecyclerView recycler, int position) {
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        BindingViewHolder deviceHolder;
        if (holder instanceof BindingViewHolder) {
            deviceHolder = (BindingViewHolder) holder;
        } else {
            deviceHolder = null;
        }
        if (deviceHolder != null) {
            ItemDeviceBinding itemBinding = deviceHolder.binding;
            if (itemBinding != null) {
                View kickButton = (Button) itemBinding.btnKick;
                if (kickButton != null && kickButton.getVisibility() == 0 && kickButton.isShown() && kickButton.isFocusable()) {
                    kickButton.requestFocus();
                    kickButton.hasFocus();
                    kickButton.isFocused();
                }
            }
        }
    }

    /**
     * D-pad mode only. The focus step (MeFragmentRunnable mode 0) is posted, so it runs after the
     * current work on the main thread, including the render that preceded this call.
     */
    private final void focusReferralListContentInDpadMode() {
        if (isTouchInputMode) {
            return;
        }
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        MeFragmentRunnable focusTask = new MeFragmentRunnable(this, 0);
        binding.root.post(focusTask);
    }

    /**
     * Runs later, so it re-reads binding and both flags. Tries the invited list, then the footer,
     * then the toggle, taking the first that is VISIBLE and focusable.
     */
    private static final void focusReferralListContentInDpadMode$lambda$45(MeFragment this$0) {
        FragmentMeBinding binding = this$0.binding;
        if (binding == null) {
            return;
        }
        if (!this$0.isTouchInputMode && this$0.showReferralInvitedList) {
            View invitedList = binding.referralInvitedList;
            if (invitedList.getVisibility() == 0 && invitedList.isFocusable()) {
                invitedList.requestFocus();
                return;
            }
            View footer = binding.referralListFooter;
            if (footer.getVisibility() == 0 && footer.isFocusable()) {
                footer.requestFocus();
                return;
            }
            View toggle = binding.referralListToggle;
            if (toggle.getVisibility() == 0 && toggle.isFocusable()) {
                toggle.requestFocus();
            }
        }
    }

    /**
     * Counts only digits. Under 16 digits the input comes back unchanged (null becomes ""); with
     * 16 or more, the digits alone are returned in space-separated groups of four and other
     * characters are dropped. Example: "AB-1234-5678-9012-3456-78" has 18 digits → "1234 5678 9012
     * 3456 78".
     */
    private final String formatRecoveryCodeForDisplay(String code) {
        try {
            String source;
            if (code == null) {
                source = "";
            } else {
                source = code;
            }
            StringBuilder builder = new StringBuilder();
            int length = source.length();
            for (int index = 0; index < length; index++) {
                char ch = source.charAt(index);
                if (Character.isDigit(ch)) {
                    builder.append(ch);
                }
            }
            String digits = builder.toString();
            // Codes with at least 16 digits are shown in groups of four.
            if (digits.length() < 16) {
                return code == null ? "" : code;
            }
            return CollectionsKt.joinToString(StringsKt.chunked(digits, 4), " ", "", "", -1, "...", null);
        } catch (Throwable thrown) {
            // Runtime exceptions pass through unchanged; any other throwable is wrapped in a
            // RuntimeException.
            throw thrown instanceof RuntimeException ? (RuntimeException) thrown : new RuntimeException(thrown);
        }
    }

    /**
     * Blank or null gives "--". The trimmed value is tried against four patterns, with and without
     * seconds and with a T or a space, each read strictly as UTC; the first match is reformatted
     * to minute precision in the device's default time zone. DateFormat.parse accepts trailing
     * text after a match, so a trailing zone mark or fraction is ignored. Unmatched values return
     * trimmed.
     */
    public final String formatReferralBoundAt(String boundAt) {
        Long parsed = null;
        String value;
        if (boundAt != null) {
            value = StringsKt.trim((CharSequence) boundAt).toString();
        } else {
            value = null;
        }
        if (value == null) {
            value = "";
        }
        if (StringsKt.isBlank(value)) {
            return "--";
        }
        Iterable patterns = CollectionsKt.listOf(new String[]{"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm",
                "yyyy-MM-dd HH:mm"});
        TimeZone utc = TimeZone.getTimeZone("UTC");
        for (String pattern : (Iterable<String>) patterns) {
            Long millis = parseWithFormat(value, pattern, utc);
            if (millis != null) {
                parsed = millis;
                break;
            }
        }
        if (parsed != null) {
            long longValue = parsed;
            value = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(longValue));
        }
        return value;
    }

    public static void onToggleAppSetting(Context context, CompoundButton button, boolean checked) {
        onDirectLiveChanged(context, button, checked);
    }

    /**
     * Only for use while the binding is set. Methods that can run after the view is destroyed read
     * binding and return early instead.
     */
    private final FragmentMeBinding getB() {
        FragmentMeBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    /**
     * Fetches the view model through the lazy set up in the constructor, creating it in the store
     * on first use.
     */
    public final MeViewModel getVm() {
        return (MeViewModel) vm$delegate.getValue();
    }

    public static void onDecoderSelected(List options, Context context, MeFragment fragment, DialogInterface dialog, int which) {
        showDecoderSelectorDialog$lambda$41(options, context, fragment, dialog, which);
    }

    public static void onSettingsItemClick(MeFragment fragment, View view) {
        onLanguageClick(fragment, view);
    }

    /**
     * Applies one email send or verify state; null does nothing. Loading: if no flag is set yet,
     * the current primary action picks which one, then the dot animation starts. Success: flags
     * clear; an unverified result records the sent-to address and shows the code field, a verified
     * one clears and hides it. Error 4110 during a send is handed back to runVerifiedAction with
     * flags kept. Other errors clear flags. Each finished branch sets mutableRecoveryCode to null.
     */
    public final void handleEmailBindState(EpgState state) {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        if (state != null) {
            boolean loading = state instanceof EpgLoadingState;
            View primaryButton = binding.btnAccountPrimary;
            if (loading) {
                // A verify started from onAccountPrimaryActionClick already set its flag; only an
                // unmarked load sets one here.
                if (!hasEmailSubmittingRequest()) {
                    if (accountPrimaryAction == AccountAction.VERIFY_EMAIL) {
                        isEmailVerifySubmitting = true;
                    } else {
                        isEmailCodeSubmitting = true;
                    }
                }
                // The button stays enabled while loading; presses during the request get the
                // in-flight toast from onAccountPrimaryActionClick.
                primaryButton.setEnabled(true);
                startEmailSubmittingAnimation();
                updateAccountPrimaryActionLabel();
            } else {
                boolean success = state instanceof SuccessResult;
                EditText emailInput = binding.etBindEmail;
                if (success) {
                    isEmailCodeSubmitting = false;
                    isEmailVerifySubmitting = false;
                    stopEmailSubmittingAnimation();
                    primaryButton.setEnabled(true);
                    boolean verified = ((EmailStateResponse) ((SuccessResult) state).data).verified;
                    EditText codeInput = binding.etEmailCode;
                    if (!verified) {
                        emailCodeSentForBind = true;
                        Editable text = emailInput.getText();
                        String raw;
                        String trimmed;
                        // Address comes from etBindEmail, trimmed; missing text becomes "".
                        if (text != null && (raw = text.toString()) != null) {
                            trimmed = StringsKt.trim((CharSequence) raw).toString();
                        } else {
                            trimmed = null;
                        }
                        bindEmailTarget = trimmed != null ? trimmed : "";
                        codeInput.setVisibility(0);
                    } else {
                        emailCodeSentForBind = false;
                        bindEmailTarget = "";
                        codeInput.setText("");
                        codeInput.setVisibility(8);
                    }
                    // Code field visibility just changed, so focusability is recomputed before the
                    // label, which reads emailCodeSentForBind.
                    applyEmailInputFocusPolicy();
                    updateAccountPrimaryActionLabel();
                    getVm().mutableRecoveryCode.setValue(null);
                } else if (state instanceof ErrorResult) {
                    Integer errorCode = ((ErrorResult) state).code;
                    // Error 4110 while sending a code: retry through the verification flow.
                    if (errorCode != null && errorCode.intValue() == 4110 && isEmailCodeSubmitting) {
                        Editable text = emailInput.getText();
                        String raw;
                        String trimmed;
                        if (text != null && (raw = text.toString()) != null) {
                            trimmed = StringsKt.trim((CharSequence) raw).toString();
                        } else {
                            trimmed = null;
                        }
                        String email = trimmed != null ? trimmed : "";
                        Context context = requireContext();
                        AppContainer.runVerifiedAction(context, "send_verification_code", new EmailSubmitAction(this, email, 0));
                        getVm().mutableRecoveryCode.setValue(null);
                        return;
                    }
                    isEmailCodeSubmitting = false;
                    isEmailVerifySubmitting = false;
                    stopEmailSubmittingAnimation();
                    primaryButton.setEnabled(true);
                    applyEmailInputFocusPolicy();
                    updateAccountPrimaryActionLabel();
                    getVm().mutableRecoveryCode.setValue(null);
                }
            }
        }
    }

    /**
     * Applies one recovery-code fetch state; null does nothing. Success stores the new code,
     * re-renders the login card, shows a success notice with the code formatted by
     * formatRecoveryCodeForDisplay, reloads everything and schedules the notice to clear after 3
     * seconds. Error drops any notice. The primary button is enabled in each of the three
     * branches.
     */
    public final void handleRecoveryCodeRegenerateState(EpgState state) {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        if (state != null) {
            boolean loading = state instanceof EpgLoadingState;
            View primaryButton = binding.btnAccountPrimary;
            if (loading) {
                primaryButton.setEnabled(true);
            } else if (state instanceof SuccessResult) {
                primaryButton.setEnabled(true);
                RecoveryCodeResponse response = (RecoveryCodeResponse) ((SuccessResult) state).data;
                crossPlatformRecoveryCode = response.code;
                renderCrossPlatformLoginCard();
                String displayCode = formatRecoveryCodeForDisplay(response.code);
                recoveryCodeNoticeMode = ConfirmState.SUCCESS;
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.me_recovery_supplement_success));
                // A blank formatted code leaves only the success sentence in the notice.
                if (!StringsKt.isBlank(displayCode)) {
                    builder.append("\n");
                    builder.append(displayCode);
                }
                recoveryCodeNoticeText = builder.toString();
                updateAccountPrimaryActionLabel();
                updateAccountInfoNoticeUi();
                // Clears the shared message, asks the view model to reload all data, then starts
                // the 3-second countdown that returns the notice area to its normal content.
                getVm().mutableMessage.setValue(null);
                getVm().loadAll();
                scheduleRecoveryCodeNoticeRestore();
            } else if (state instanceof ErrorResult) {
                primaryButton.setEnabled(true);
                recoveryCodeNoticeMode = ConfirmState.NONE;
                recoveryCodeNoticeText = "";
                updateAccountPrimaryActionLabel();
                updateAccountInfoNoticeUi();
                getVm().mutableMessage.setValue(null);
            }
        }
    }

    public final boolean hasEmailSubmittingRequest() {
        return isEmailCodeSubmitting || isEmailVerifySubmitting;
    }

    /**
     * Null hides the help card and makes openHelpPage do nothing; the value is read afresh on each
     * call.
     */
    private final String helpPageUrl() {
        HelpPageActivity.Companion.getClass();
        return HelpUrlUtil.getHelpUrl();
    }

    public static void onNestedFocusVisualChange(MeFragment fragment, View view, boolean hasFocus) {
        setupFocusVisuals$lambda$63$lambda$62(fragment, view, hasFocus);
    }

    public static boolean onTouchInputModeEvent(MeFragment fragment, View view, MotionEvent event) {
        return initInputModeRouting$lambda$53(fragment, view, event);
    }

    /**
     * Touch-downs anywhere on the root switch to touch mode and key-downs on contentScroll
     * (MeKeyListener mode 9) switch to D-pad mode; neither handler consumes the event.
     */
    private final void initInputModeRouting() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        binding.root.setOnTouchListener((v, e) -> initInputModeRouting$lambda$53(this, v, e));
        MeKeyListener keyListener = new MeKeyListener(this, 9);
        binding.contentScroll.setOnKeyListener(keyListener);
    }

    /**
     * ACTION_DOWN (0) only; returning false lets the touch reach the views underneath.
     */
    private static final boolean initInputModeRouting$lambda$53(MeFragment this$0, View view, MotionEvent event) {
        if (event.getAction() == 0) {
            this$0.switchToTouchInputMode();
        }
        return false;
    }

    /**
     * Key-down only; returning false keeps normal focus navigation for the same key.
     */
    private static final boolean initInputModeRouting$lambda$54(MeFragment this$0, View view, int keyCode, KeyEvent event) {
        if (event.getAction() != 0) {
            return false;
        }
        this$0.switchToDpadInputMode();
        return false;
    }

    /**
     * Adds a one-shot layout listener to rvDevices. After the next layout it makes the list itself
     * unfocusable with FOCUS_AFTER_DESCENDANTS, makes each attached row's kick button focusable
     * and rebuilds routing so those buttons join the devices card's targets. Rows attached after
     * that layout are not touched here.
     */
    public final void installDeviceFocusRouting() {
        FragmentMeBinding binding = this.binding;
        if (binding != null) {
            View devices = binding.rvDevices;
            if (devices != null) {
                devices.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    // Device list: only the row buttons take focus (once, after the next layout).
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removed first so it runs once even if the rebuild below triggers another
                        // layout.
                        view.removeOnLayoutChangeListener(this);
                        if (MeFragment.this.binding == null || !(view instanceof RecyclerView)) {
                            return;
                        }
                        RecyclerView recyclerView = (RecyclerView) view;
                        recyclerView.setFocusable(false);
                        recyclerView.setFocusableInTouchMode(false);
                        recyclerView.setDescendantFocusability(262144);
                        for (int index = 0; index < recyclerView.getChildCount(); index++) {
                            Button button = (Button) recyclerView.getChildAt(index).findViewById(R.id.btn_device_kick);
                            if (button != null) {
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                            }
                        }
                        rebuildCardFocusRouting();
                    }
                });
            }
        }
    }

    private final void installInnerScrollTouchRouting(ScrollView view) {
        view.setOnTouchListener(MeFragment::installInnerScrollTouchRouting$lambda$130);
    }

    /**
     * While a gesture runs on the inner scroll view, the parent may not intercept it as long as
     * the inner view can scroll; on release or cancel the parent gets the events back.
     */
    private static final boolean installInnerScrollTouchRouting$lambda$130(View view, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        if (actionMasked == 1 || actionMasked == 3) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
        // ACTION_UP (1) and ACTION_CANCEL (3) were handled above; among the rest only ACTION_DOWN
        // (0) and ACTION_MOVE (2) are acted on.
        if (actionMasked != 0 && actionMasked != 2) {
            return false;
        }
        // Parent interception is blocked while the inner view can scroll in either direction; an
        // inner view whose content fits lets the outer page scroll. Returning false keeps the
        // ScrollView's own handling.
        boolean canScroll = view.canScrollVertically(-1) || view.canScrollVertically(1);
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(canScroll);
        }
        return false;
    }

    /**
     * VISIBLE, with every ancestor visible (isShown), and focusable; a card made unfocusable in
     * touch mode fails this.
     */
    private final boolean isNavigableTarget(View view) {
        return view != null && view.getVisibility() == 0 && view.isShown() && view.isFocusable();
    }

    /**
     * Trimmed etBindEmail text must be non-blank and match Patterns.EMAIL_ADDRESS; false without a
     * view.
     */
    private final boolean isValidBindEmailInput() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return false;
        }
        Editable text = binding.etBindEmail.getText();
        String raw;
        String email;
        if (text != null && (raw = text.toString()) != null) {
            email = StringsKt.trim((CharSequence) raw).toString();
        } else {
            email = null;
        }
        if (email == null) {
            email = "";
        }
        return !StringsKt.isBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Walks up parents only, so a view is not its own descendant; onMenuKeyDown checks equality
     * separately.
     */
    private final boolean isViewDescendantOf(View view, View ancestor) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    public static boolean onBindingDpadKey(MeFragment fragment, FragmentMeBinding binding, View view, int keyCode, KeyEvent event) {
        return setupDpadNavigation$lambda$81(fragment, binding, view, keyCode, event);
    }

    public static void onAppSettingToggled(Context context, CompoundButton button, boolean checked) {
        onAutoStartChanged(context, button, checked);
    }

    public static void onSettingsRowClick(FragmentMeBinding binding, View view) {
        toggleDirectLiveSwitch(binding, view);
    }

    public static void focusKickButtonAt(int position, RecyclerView recycler) {
        focusFirstKickButton$lambda$133(recycler, position);
    }

    public static void applyCardInternalOrder(CardFocusNode current, MeFragment fragment) {
        rebuildCardFocusRouting$applyInternalOrder$lambda$101$lambda$100(current, fragment);
    }

    public static void onFocusVisualChange(MeFragment fragment, View view, boolean hasFocus) {
        setupFocusVisuals$lambda$64(fragment, view, hasFocus);
    }

    /** Links each view up and down to its neighbours in the list; the ends point to themselves. */
    private final void linkVertical(List<? extends View> list) {
        // Example with [a, b, c]: a goes up to itself and down to b, b up to a and down to c, c up
        // to b and down to itself. A single view points to itself both ways; an empty list changes
        // nothing.
        Iterator<? extends View> iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            View view = (View) next;
            View above = (View) CollectionsKt.getOrNull(list, index - 1);
            if (above == null) {
                above = view;
            }
            View below = (View) CollectionsKt.getOrNull(list, nextIndex);
            if (below == null) {
                below = view;
            }
            view.setNextFocusUpId(above.getId());
            view.setNextFocusDownId(below.getId());
            index = nextIndex;
        }
    }

    /**
     * A blank URL shows a placeholder drawable; otherwise a Coil request targeting ivCustomerQr is
     * built, passed through ButtonStyleLoader.INSTANCE, and enqueued to load asynchronously.
     */
    private final void loadCustomerImage(String url) {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        String imageUrl = normalizeImageUrl(url);
        boolean blank = StringsKt.isBlank(imageUrl);
        ImageView customerQr = binding.ivCustomerQr;
        if (blank) {
            // placeholder when no image is configured
            customerQr.setImageResource(2131231127);
            return;
        }
        coil.request.ImageRequest.Builder request = new coil.request.ImageRequest.Builder(customerQr.getContext()).data(imageUrl).target(customerQr);
        app.account.ButtonStyleLoader.INSTANCE.invoke(request);
        coil.Coil.imageLoader(customerQr.getContext()).enqueue(request.build());
    }

    public static void onSettingsActionClick(FragmentMeBinding binding, View view) {
        toggleAutoCrossScreenSwitch(binding, view);
    }

    /** Accepts plain text, a JSON array of lines or a JSON object holding the lines or the text. */
    private final String normalizeCustomerText(String text) {
        // Trims and turns backslash-n into newlines first. Bracketed text is parsed as an array
        // and its rows returned; braced text tries the array keys, then the string keys. A parse
        // failure or empty result falls through, and the normalized text itself is returned.
        // Example: ["a","b"] → a and b on two rows; plain text stays as is.
        String normalized = (StringsKt.trim((CharSequence) text).toString()).replace( "\\n", "\n");
        if (StringsKt.isBlank(normalized)) {
            return normalized;
        }
        if (normalized.startsWith("[") && normalized.endsWith("]")) {
            try {
                String lines = extractRecommendLines(new JSONArray(normalized));
                if (!StringsKt.isBlank(lines)) {
                    return lines;
                }
            } catch (Throwable e) {
                // The failure is recorded and discarded; the object check and the plain-text
                // return still follow.
                ResultKt.createFailure(e);
            }
        }
        if (normalized.startsWith("{") && normalized.endsWith("}")) {
            try {
                JSONObject object = new JSONObject(normalized);
                String lines = firstNonBlankArrayLines(object,
                        CollectionsKt.listOf(new String[]{"customer", "content", "lines", "items", "list", "details"}));
                if (!StringsKt.isBlank(lines)) {
                    return lines;
                }
                String value = firstNonBlankString(object,
                        CollectionsKt.listOf(new String[]{"content", "text", "body", "description", "desc", "message", "detail",
                        "details", "notice"}));
                if (!StringsKt.isBlank(value)) {
                    return (value).replace( "\\n", "\n");
                }
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }
        return normalized;
    }

    /**
     * Trimmed; blank gives "", and a protocol-relative value starting with // gets https:
     * prepended. Other values pass through unchanged.
     */
    private final String normalizeImageUrl(String url) {
        String trimmed = StringsKt.trim((CharSequence) url).toString();
        if (StringsKt.isBlank(trimmed)) {
            return "";
        }
        return trimmed.startsWith("//") ? "https:".concat(trimmed) : trimmed;
    }

    public static void onViewCreatedClick(MeFragment fragment, View view) {
        onViewCreated$lambda$11(fragment, view);
    }

    /**
     * Runs the action last chosen by updateAccountPrimaryActionLabel, by ordinal: 0 logs out, 1
     * sends a code, 2 verifies the entered code, 3 fetches a new recovery code. The same ordinals
     * pick the labels in updateAccountPrimaryActionLabel. Nothing happens without a view.
     */
    private final void onAccountPrimaryActionClick() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        int ordinal = accountPrimaryAction.ordinal();
        if (ordinal == 0) {
            doLogout();
        } else if (ordinal == 1) {
            // send verification code to the entered e-mail
            if (hasEmailSubmittingRequest()) {
                Toast.makeText(requireContext(), buildEmailSubmittingLabel(), 0).show();
                return;
            }
            String email = "";
            Editable text = binding.etEmail.getText();
            if (text != null) {
                email = StringsKt.trim(text.toString()).toString();
            }

            // Sending needs a valid address per isValidBindEmailInput; the send goes through
            // AppContainer.runVerifiedAction with EmailSubmitAction mode 1, and no flag is set
            // here.
            if (!isValidBindEmailInput()) {
                Toast.makeText(requireContext(), getString(R.string.invalid_email), 0).show();
                return;
            }
            Context context = requireContext();
            AppContainer.runVerifiedAction(context, "send_verification_code", new EmailSubmitAction(this, email, 1));
        } else if (ordinal == 2) {
            // verify the entered code
            if (hasEmailSubmittingRequest()) {
                Toast.makeText(requireContext(), buildEmailSubmittingLabel(), 0).show();
                return;
            }
            String pendingCode = "";
            Editable text = binding.etVerificationCode.getText();
            if (text != null) {
                pendingCode = StringsKt.trim(text.toString()).toString();
            }
            if (StringsKt.isBlank(pendingCode)) {
                Toast.makeText(requireContext(), getString(R.string.input_code), 0).show();
                return;
            }
            // The flag is set before launching so a second press during the request only shows the
            // toast.
            this.isEmailCodeSubmitting = false;
            this.isEmailVerifySubmitting = true;
            startEmailSubmittingAnimation();
            updateAccountPrimaryActionLabel();
            Toast.makeText(requireContext(), buildEmailSubmittingLabel(), 0).show();
            MeViewModel viewModel = getVm();
            // The loading state is posted before VerifyEmailJob starts; the job runs in
            // viewModelScope, so it continues if the view is destroyed meanwhile.
            viewModel.emailVerifyState.setValue(EpgLoadingState.INSTANCE);
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new VerifyEmailJob(viewModel, pendingCode, null));
        } else if (ordinal == 3) {
            // fetch a new recovery code
            MeViewModel viewModel = getVm();
            // Marks recoveryCodeState as loading, then launches FetchRecoveryCodeJob in
            // viewModelScope.
            viewModel.recoveryCodeState.setValue(EpgLoadingState.INSTANCE);
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FetchRecoveryCodeJob(viewModel, null));
        }
    }

    /** Only enters the confirmation state; the notice and button label show it. */
    private final void onRegenerateRecoveryCodeClick() {
        // A pending restore is cancelled first so it cannot wipe the confirmation prompt. Mode
        // CONFIRM makes updateAccountPrimaryActionLabel choose CONFIRM_REGENERATE_RECOVERY_CODE,
        // and updateAccountInfoNoticeUi swaps the notice group for the prompt text.
        cancelRecoveryCodeNoticeRestore();
        recoveryCodeNoticeMode = ConfirmState.CONFIRM;
        String string = getString(2131952267);
        recoveryCodeNoticeText = string;
        updateAccountPrimaryActionLabel();
        updateAccountInfoNoticeUi();
    }

    private static final void onViewCreated$lambda$1(MeFragment this$0, View view) {
        this$0.onAccountPrimaryActionClick();
    }

    private static final void onViewCreated$lambda$10(MeFragment this$0, View view) {
        this$0.checkForAppUpdate();
    }

    private static final void onViewCreated$lambda$11(MeFragment this$0, View view) {
        this$0.openHelpPage();
    }

    /**
     * Switches to touch mode only when the root still reports touch mode at the time this runs;
     * otherwise the current mode stays.
     */
    private static final void onViewCreated$lambda$12(MeFragment this$0) {
        FragmentMeBinding fragmentMeBinding = this$0.binding;
        if (fragmentMeBinding == null) return;
        if (fragmentMeBinding.root.isInTouchMode()) {
            this$0.switchToTouchInputMode();
            this$0.enforceNoFocusFrameInTouchMode();
        }
    }

    private static final void onViewCreated$lambda$2(MeFragment this$0, View view) {
        this$0.onRegenerateRecoveryCodeClick();
    }

    private static final void onViewCreated$lambda$3(MeFragment this$0, View view) {
        this$0.showRedeemDialog();
    }

    /**
     * Opens SubscriptionPaymentActivity through the registered launcher; a RESULT_OK return
     * reloads the view model.
     */
    private static final void onViewCreated$lambda$4(MeFragment this$0, View view) {
        this$0.productSubscriptionLauncher.launch(new Intent(this$0.requireContext(), SubscriptionPaymentActivity.class));
    }

    /**
     * Rule button: with neither view showing, switches to the rules view. Otherwise both flags
     * clear and the stats view is redrawn from lastReferralState; with no state stored yet the
     * content is left as it is.
     */
    private static final void onViewCreated$lambda$6(MeFragment this$0, View view) {
        if (!this$0.showReferralRecommendRules && !this$0.showReferralInvitedList) {
            this$0.showReferralRecommendRules = true;
            this$0.showReferralInvitedList = false;
            this$0.renderReferralRecommendRules();
            return;
        }
        this$0.showReferralRecommendRules = false;
        this$0.showReferralInvitedList = false;
        EpgState epgState = this$0.lastReferralState;
        if (epgState != null) {
            this$0.renderReferral(epgState);
        }
    }

    /**
     * List button toggles the list view. Turning it on clears the rules flag, shows the list and,
     * in D-pad mode, moves focus into it; turning it off redraws from lastReferralState.
     */
    private static final void onViewCreated$lambda$8(MeFragment this$0, View view) {
        boolean showInvitedList = !this$0.showReferralInvitedList;
        this$0.showReferralInvitedList = showInvitedList;
        if (showInvitedList) {
            this$0.showReferralRecommendRules = false;
            this$0.renderReferralInvitedListOnly();
            this$0.focusReferralListContentInDpadMode();
            return;
        }
        EpgState epgState = this$0.lastReferralState;
        if (epgState != null) {
            this$0.renderReferral(epgState);
        }
    }

    private static final void onViewCreated$lambda$9(MeFragment this$0, View view) {
        this$0.reportDiagnostics();
    }

    /**
     * The URL is read again at click time and passed under extra_help_page_url; null does nothing.
     */
    private final void openHelpPage() {
        String url = helpPageUrl();
        if (url == null) {
            return;
        }
        Context context = requireContext();
        context.startActivity(new Intent(context, HelpPageActivity.class).putExtra("extra_help_page_url", url));
    }

    /**
     * Checks the value texts first, then the row buttons, and opens the dialog for the first that
     * has focus; hasFocus also counts a focused descendant. With none of them focused, no dialog
     * opens.
     */
    private final void openSelectorDialogForFocusedValue() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        if (binding.tvLanguageValue.hasFocus()) {
            showLanguageSelectorDialog();
        } else if (binding.tvExitBehaviorValue.hasFocus()) {
            showExitBehaviorSelectorDialog();
        } else if (binding.tvDecoderValue.hasFocus()) {
            showDecoderSelectorDialog();
        } else if (binding.btnLanguage.hasFocus()) {
            showLanguageSelectorDialog();
        } else if (binding.btnExitBehavior.hasFocus()) {
            showExitBehaviorSelectorDialog();
        } else if (binding.btnDecoder.hasFocus()) {
            showDecoderSelectorDialog();
        }
    }

    public static boolean handleDpadKey2(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return setupDpadNavigation$lambda$80(fragment, view, keyCode, event);
    }

    /** Unwraps a nested "customer" object, then falls back to the given title and content when fields are blank. */
    private final CustomerContent parseCustomerFromObject(JSONObject object, String fallbackTitle, String fallbackContent) {
        // A nested customer object is unwrapped before any field is read, so the outer object's
        // fields are then ignored.
        if (object.has("customer") && object.opt("customer") instanceof JSONObject) {
            JSONObject nested = object.optJSONObject("customer");
            return parseCustomerFromObject(nested != null ? nested : object, fallbackTitle, fallbackContent);
        }
        String title = firstNonBlankString(object, CollectionsKt.listOf(new String[]{"title", "name", "header", "label", "contentTitle"}));
        if (!StringsKt.isBlank(title)) {
            fallbackTitle = title;
        }
        // Content: the first string key, else rows from the first array key, else fallbackContent.
        // optString turns an array under details into its JSON text, and normalizeCustomerText
        // below parses it back, so {"details":["a","b"]} ends as a and b on two rows.
        String content = firstNonBlankString(object,
                CollectionsKt.listOf(new String[]{"content", "text", "body", "description", "desc", "message", "detail", "details",
                "notice"}));
        String arrayLines = firstNonBlankArrayLines(object,
                CollectionsKt.listOf(new String[]{"customer", "content", "lines", "items", "list", "details"}));
        if (StringsKt.isBlank(content)) {
            content = arrayLines;
        }
        String resolvedContent = !StringsKt.isBlank(content) ? content : fallbackContent;
        // The image URL comes from the first non-blank of six keys and is only trimmed here.
        String imageUrl = firstNonBlankString(object,
                CollectionsKt.listOf(new String[]{"image_url", "imageUrl", "img", "image", "url", "link"}));
        // The title gets backslash-n turned into newlines, the content goes through
        // normalizeCustomerText, the image URL is only trimmed.
        return new CustomerContent((fallbackTitle).replace( "\\n", "\n"), normalizeCustomerText(resolvedContent), StringsKt.trim(imageUrl).toString());
    }

    /** Strictly parses the value with the pattern; null when it doesn't match. */
    private final Long parseWithFormat(String value, String pattern, TimeZone zone) {
        // Locale.US keeps digit and symbol parsing independent of the device locale; non-lenient
        // parsing rejects out-of-range fields such as month 13 instead of rolling them over. Any
        // parse failure becomes null.
        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        format.setTimeZone(zone);
        Object result;
        try {
            result = format.parse(value);
        } catch (Throwable e1) {
            result = ResultKt.createFailure(e1);
        }
        Date date = (Date) (result instanceof Result.Failure ? null : result);
        if (date == null) {
            return null;
        }
        return date.getTime();
    }

    private static final void productSubscriptionLauncher$lambda$0(MeFragment this$0, androidx.activity.result.ActivityResult activityResult) {
        // -1 is RESULT_OK; cancelled or failed returns leave the data as is.
        if (activityResult.getResultCode() == -1) {
            this$0.getVm().loadAll();
        }
    }

    public static void handleAppSettingsClick(FragmentMeBinding binding, View view) {
        togglePipSwitch(binding, view);
    }

    public static void handleReferralToggleClick(MeFragment fragment, View view) {
        onViewCreated$lambda$6(fragment, view);
    }

    /**
     * Recomputes focus ids for every card from current visibility and mode. Each card becomes a
     * CardFocusNode of the card view and its navigable inner controls in top-to-bottom order.
     * Portrait chains navigable cards in list order through applyInternalOrder; landscape arranges
     * two columns, chains each, pairs rows sideways and points inner controls at the partner card.
     * Returns without a view or when the fragment is not added, since getResources needs an
     * attached fragment.
     */
    public final void rebuildCardFocusRouting() {
        FragmentMeBinding viewBinding = binding;
        if (viewBinding == null) return;
        if (!isAdded()) return;
        // Reordering comes first so the column parents read below match the final layout.
        reorderLandscapeCards(viewBinding);
        // Card focusability must match the mode before the isNavigableTarget filter runs on cards.
        configureCardPlaceholdersForFocus();

        ListBuilder<View> accountTargets = new ListBuilder<>();
        Button btnRegenerateRecoveryCode = viewBinding.btnRegenerateRecoveryCode;
        // The regenerate and logout buttons are added unconditionally and the email fields only
        // when navigable; the whole list is filtered again below, so hidden buttons drop out too.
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
        List<View> myAccountInternalOrder = CollectionsKt.build(accountTargets);
        List<View> allAccountTargets = new ArrayList<>();
        ListIterator<View> accountIterator = myAccountInternalOrder.listIterator(0);
        while (accountIterator.hasNext()) {
            View target = accountIterator.next();
            if (isNavigableTarget(target)) allAccountTargets.add(target);
        }

        // Every device row may carry a remove button; those are the card's inner targets.
        ListBuilder<View> deviceTargets = new ListBuilder<>();
        // Only rows currently attached to rvDevices are scanned; rows off screen are not targets
        // until a later rebuild sees them.
        ViewGroup devicesContainer = viewBinding.rvDevices;
        int childCount = devicesContainer.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            Button removeBtn = (Button) devicesContainer.getChildAt(childIndex).findViewById(R.id.btn_device_kick);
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

        // Single-control cards still go through the same navigability filter, so a hidden button
        // leaves its card with no inner targets.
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
        // List view: toggle button, then the invited list. Stats view: copy-code button, then
        // toggle.
        boolean referralInvitedListVisible = this.showReferralInvitedList;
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
        // Customer service and login cards get no inner targets, so their cards only move between
        // neighbour cards.
        List noTargets = EmptyList.INSTANCE;
        CardFocusNode customerNode = new CardFocusNode(cardCustomerService, noTargets);
        LinearLayout crossPlatformLoginRoot = (LinearLayout) viewBinding.layoutCrossPlatformLogin.root;
        CardFocusNode crossPlatformLoginNode = new CardFocusNode(crossPlatformLoginRoot, noTargets);
        LinearLayout cardDiagnosticsInfo = viewBinding.cardDiagnosticsInfo;
        CardFocusNode diagNode = new CardFocusNode(cardDiagnosticsInfo, allDiagnosticsTargets);

        // Fixed top-to-bottom order of the eleven cards; portrait routing follows it.
        List<CardFocusNode> allCardFocusNodes = CollectionsKt.listOf(accountNode, devicesNode, packageNode, productNode, referralNode, settingsNode, appUpdateNode, helpNode, customerNode, crossPlatformLoginNode, diagNode);
        List<CardFocusNode> orderedNodes = new ArrayList<>();
        for (CardFocusNode node : allCardFocusNodes) {
            if (isNavigableTarget(node.card)) orderedNodes.add(node);
        }

        int orientation = getResources().getConfiguration().orientation;
        // 2 is ORIENTATION_LANDSCAPE.
        if (orientation == 2) {
            // Landscape: cards sit in two columns, routed vertically per column and horizontally per row.
            List<CardFocusNode> landscapeNodes = new ArrayList<>();
            for (CardFocusNode node : allCardFocusNodes) {
                if (isNavigableTarget(node.card)) landscapeNodes.add(node);
            }

            // Columns are found structurally: the account card's parent is the left column, its
            // parent the container, and that container's child at index 1 the right column. A
            // missing level leaves a column null, and no card then matches it.
            View accountCard = cardAccountInfo;
            ViewParent accountParent = accountCard.getParent();
            ViewGroup leftColumnContainer = accountParent instanceof ViewGroup ? (ViewGroup) accountParent : null;
            ViewParent columnsParent = leftColumnContainer != null ? leftColumnContainer.getParent() : null;
            ViewGroup contentContainer = columnsParent instanceof ViewGroup ? (ViewGroup) columnsParent : null;
            View secondColumn = contentContainer != null ? contentContainer.getChildAt(1) : null;
            ViewGroup rightColumnContainer = secondColumn instanceof ViewGroup ? (ViewGroup) secondColumn : null;

            List<CardFocusNode> leftCardNodes = new ArrayList<>();
            for (CardFocusNode node : landscapeNodes) {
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
            // Right-column nodes are sorted by child index in that column; left-column nodes keep
            // the fixed list order.
            List<CardFocusNode> rightCardNodes = CollectionsKt.sortedWith(rawRightCardNodes, (a, c) -> kotlin.comparisons.ComparisonsKt.compareValues(rightColumnContainer != null ? Integer.valueOf(rightColumnContainer.indexOfChild(((CardFocusNode) a).card)) : null, rightColumnContainer != null ? Integer.valueOf(rightColumnContainer.indexOfChild(((CardFocusNode) c).card)) : null));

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
                // Left from a left-column card points to itself, so focus cannot leave the page
                // sideways; right-column cards do the same to the right below.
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
            // Row i of the left column pairs with row i of the right. Example: left [A, B, C],
            // right [D, E] → A↔D and B↔E, while C keeps its self-pointing right edge. Pairs are
            // skipped when either card has no id (-1).
            int rowCount = Math.max(leftCardNodes.size(), rightCardNodes.size());
            for (int row = 0; row < rowCount; row++) {
                CardFocusNode leftNode = CollectionsKt.getOrNull(leftCardNodes, row);
                View leftCard = leftNode != null ? leftNode.card : null;
                CardFocusNode rightNode = CollectionsKt.getOrNull(rightCardNodes, row);
                View rightCard = rightNode != null ? rightNode.card : null;
                if (leftCard != null && rightCard != null) {
                    if (leftCard.getId() != -1 && rightCard.getId() != -1) {
                        leftCard.setNextFocusRightId(rightCard.getId());
                        rightCard.setNextFocusLeftId(leftCard.getId());
                    }
                }
            }
            // Id-to-node maps used only as membership tests for the two columns.
            int initialCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(leftCardNodes, 10));
            if (initialCapacity < 16) initialCapacity = 16;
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
                // Row index of this card in its own column, or -1 when absent; getOrNull(-1) then
                // gives no partner.
                if (inLeftColumn) {
                    Iterator<CardFocusNode> leftIterator = leftCardNodes.iterator();
                    int rowIndex = 0;
                    while (true) {
                        if (!leftIterator.hasNext()) {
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
                // Inner controls of a left-column card go right to the partner card, those of a
                // right-column card go left; with no partner their sideways ids are left as they
                // were.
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
            // Portrait: one vertical chain over all navigable cards.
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
     * With no inner targets, the card's key listener is removed and up/down point to the neighbour
     * cards, or to itself at either end. With targets, the card goes up to the previous card, down
     * to its first target, and gets a key listener that enters the card. Targets chain downward;
     * the first goes up to the card, the last down to the next card, or back to the card when
     * none. Example: card K with [x, y] above N: K↓x, x↑K, x↓y, y↑x, y↓N.
     */
    private static final void rebuildCardFocusRouting$applyInternalOrder(MeFragment meFragment, CardFocusNode cardFocusNode, View prevCard,
            View nextCard) {
        List list = cardFocusNode.internals;
        boolean empty = list.isEmpty();
        View card = cardFocusNode.card;
        if (empty) {
            card.setOnKeyListener(null);
            card.setNextFocusUpId(prevCard != null ? prevCard.getId() : card.getId());
            card.setNextFocusDownId(nextCard != null ? nextCard.getId() : card.getId());
            return;
        }
        View firstInternal = (View) CollectionsKt.first(list);
        card.setNextFocusUpId(prevCard != null ? prevCard.getId() : card.getId());
        card.setNextFocusDownId(firstInternal.getId());
        card.setOnKeyListener((v, keyCode, event) -> rebuildCardFocusRouting$applyInternalOrder$lambda$101(meFragment, cardFocusNode, v, keyCode, event));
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
            // Device remove buttons are all found by R.id.btn_device_kick, so they share one id.
            // Id-based up/down routing cannot tell them apart. Their ids are set to NO_ID and
            // explicit view references are used instead.
            if (target.getId() == R.id.btn_device_kick) {
                // Device remove buttons move up/down through a key listener instead of focus ids.
                target.setNextFocusUpId(-1);
                target.setNextFocusDownId(-1);
                View keyUp = upTarget;
                View keyDown = downTarget;
                target.setOnKeyListener((v, keyCode, event) -> rebuildCardFocusRouting$applyInternalOrder$lambda$103$lambda$102(keyUp, keyDown, v, keyCode, event));
            } else {
                target.setNextFocusUpId(upTarget.getId());
                target.setNextFocusDownId(downTarget.getId());
            }
            index = nextIndex;
        }
    }

    /**
     * Key-down only. Down (20), center (23) and enter (66) switch to D-pad mode, which can rebuild
     * routing and focusability, then focus the first inner target navigable at that moment. If
     * none is found or focus is refused a retry is posted, and the key is consumed either way.
     * Other keys fall through to default navigation.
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
            cardFocusNode.card.post(() -> rebuildCardFocusRouting$applyInternalOrder$lambda$101$lambda$100(cardFocusNode, meFragment));
            return true;
        }
        return false;
    }

    /**
     * Retry after layout: focuses the first navigable inner target, if any; does nothing
     * otherwise.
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
     * Up (19) and down (20) key-downs move to the captured views and are consumed; other keys and
     * key-ups fall through.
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

    /**
     * Launched in the view lifecycle scope from onViewCreated and onResume; getViewLifecycleOwner
     * needs a live view, which both callers have.
     */
    private final void refreshRemoteCustomerContent() {
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RemoteCustomerContentJob(this, null));
    }

    /**
     * Value labels come from the label resource of each current setting; re-run after each dialog
     * choice so the rows show the new values.
     */
    private final void renderAppSettingValueTexts() {
        FragmentMeBinding viewBinding = binding;
        if (viewBinding == null) return;
        Context context = requireContext();
        AppLanguage currentLanguage = AppSettings.getLanguage(context);
        EmptyClickAction currentExitBehavior = AppSettings.getExitBehavior(context);
        String languageLabel = getString(currentLanguage.labelRes);
        viewBinding.tvLanguageValue.setText(languageLabel);
        String exitBehaviorLabel = getString(currentExitBehavior.labelRes);
        viewBinding.tvExitBehaviorValue.setText(exitBehaviorLabel);
        String lucentLevelLabel = getString(AppSettings.getDecoderMode(context).labelRes);
        viewBinding.tvDecoderValue.setText(lucentLevelLabel);
    }

    /**
     * The helper is created once per view with this row and the view lifecycle scope. bindPayload
     * with the current code decides visibility, and focus routing is rebuilt only when visibility
     * actually changed.
     */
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
        boolean visible = content.bindPayload(this.crossPlatformRecoveryCode);
        int shouldDisplay = visible ? 0 : 8;
        LinearLayout loginRoot = (LinearLayout) row.root;
        // Compared before the new visibility is set, so the rebuild below runs only on a real
        // change.
        boolean shouldAdjustLayout = loginRoot.getVisibility() != shouldDisplay;
        loginRoot.setVisibility(shouldDisplay);
        if (shouldAdjustLayout) {
            configureCardPlaceholdersForFocus();
            rebuildCardFocusRouting();
        }
    }

    /**
     * Title and text come from resolveCustomerContentFromConfig; the image goes through
     * loadCustomerImage, which shows a placeholder for a blank URL.
     */
    public final void renderCustomerCardContent() {
        FragmentMeBinding viewBinding = binding;
        if (viewBinding == null) return;
        CustomerContent customerContent = resolveCustomerContentFromConfig();
        String title = customerContent.title;
        viewBinding.tvCustomerServiceTitle.setText(title);
        viewBinding.tvCustomerServiceText.setText(customerContent.text);
        loadCustomerImage(customerContent.imageUrl);
    }

    public final void renderMe(EpgState state) {
        FragmentMeBinding binding = this.binding;
        // binding is null before the view exists and after it is destroyed. Every renderer bails out in
        // that case.
        if (binding == null) {
            return;
        }
        // Loading only sets the status text; success fills the account card from MeInfo plus
        // stored preferences; error blanks the fields to --, hides email binding and clears every
        // email flag. Other state types change nothing.
        boolean loading = state instanceof EpgLoadingState;
        TextView tvStatus = binding.tvMeStatus;
        if (loading) {
            tvStatus.setText("\u52a0\u8f7d\u4e2d\u2026");
        } else {
            boolean success = state instanceof SuccessResult;
            TextView tvMembershipDetail = binding.tvMembershipDetail;
            TextView tvMembershipDays = binding.tvMembershipDays;
            View cardMembership = binding.cardMembership;
            View recoveryCodeActions = binding.layoutRecoveryCodeActions;
            View emailBindLayout = binding.layoutEmailBind;
            TextView tvNotice = binding.tvAccountNotice;
            TextView tvRecoveryCode = binding.tvRecoveryCode;
            TextView tvDeviceId = binding.tvDeviceId;
            TextView tvUserId = binding.tvUserId;
            TextView tvEmailStatus = binding.tvEmailStatus;
            if (success) {
                MeInfo info = (MeInfo) ((SuccessResult) state).data;
                Context context = requireContext();
                PreferenceStore store = PreferenceStore.getInstance(context);
                MeCardConfig cardConfig = AppConfig.getMeCardConfig();
                // A null recovery code in the response falls back to the stored code.
                String recoveryCode = info.recoveryCode;
                if (recoveryCode == null) {
                    recoveryCode = store.getRecoveryCode();
                }
                // Stored before rendering the login card, and still raw: the -- placeholder is
                // applied below only for display.
                crossPlatformRecoveryCode = recoveryCode;
                renderCrossPlatformLoginCard();
                String deviceId = store.getDeviceId();
                if (deviceId == null) {
                    deviceId = "";
                }
                if (StringsKt.isBlank(deviceId)) {
                    deviceId = "--";
                }
                if (recoveryCode == null) {
                    recoveryCode = "";
                }
                if (StringsKt.isBlank(recoveryCode)) {
                    recoveryCode = "--";
                }
                SharedPreferences prefs = store.prefs;
                boolean emailVerified = info.emailVerified;
                String email = info.email;
                String emailText;
                // Email text: the response's address with its verified status, else the stored
                // email with the stored verified flag, else --. Example: no email in the response
                // but a stored unverified one → stored address followed by the unverified status
                // in brackets.
                if (email != null && !StringsKt.isBlank(email)) {
                    String status = getString(emailVerified ? 2131952248 : 2131952250);
                    emailText = email + "(" + status + ")";
                } else {
                    String storedEmail = prefs.getString("email", null);
                    if (storedEmail != null && !StringsKt.isBlank(storedEmail)) {
                        String status = getString(prefs.getBoolean("email_verified", false) ? 2131952248 : 2131952250);
                        emailText = prefs.getString("email", null) + "(" + status + ")";
                    } else {
                        emailText = "--";
                    }
                }
                String userIdLabel = getString(2131952198);
                String userId = info.userId;
                tvUserId.setText(userIdLabel + ": " + String.valueOf(StringsKt.isBlank(userId) ? "--" : userId));
                tvUserId.setVisibility(cardConfig.showUserId ? 0 : 8);
                tvDeviceId.setText(getString(2131952260) + ": " + deviceId);
                tvRecoveryCode.setText(getString(2131952266) + ": " + recoveryCode);
                tvEmailStatus.setText(getString(2131952269) + " " + emailText);
                tvDeviceId.setVisibility(cardConfig.showDeviceId ? 0 : 8);
                boolean showRecoveryCode = cardConfig.showRecoveryCode;
                tvRecoveryCode.setVisibility(showRecoveryCode ? 0 : 8);
                recoveryCodeActions.setVisibility(showRecoveryCode ? 0 : 8);
                boolean showEmail = cardConfig.showEmail;
                tvEmailStatus.setVisibility(showEmail ? 0 : 8);
                if (tvNotice != null) {
                    tvNotice.setText(CollectionsKt.joinToString(cardConfig.notices, "\n", "", "", -1, "...", null));
                }
                if (tvNotice != null) {
                    // The notice is hidden when recovery code and email are both shown, or when
                    // there are no notices. The error branch writes the same rule in De Morgan
                    // form.
                    tvNotice.setVisibility(showRecoveryCode && showEmail || cardConfig.notices.isEmpty() ? 8 : 0);
                }
                // With the code row hidden, any confirmation or success notice is dropped.
                if (!showRecoveryCode) {
                    recoveryCodeNoticeMode = ConfirmState.NONE;
                    recoveryCodeNoticeText = "";
                }
                String boundEmail;
                if (email == null) {
                    boundEmail = prefs.getString("email", null);
                } else {
                    boundEmail = email;
                }
                // An empty but non-null response email counts as no address; the stored email is
                // consulted only when the response email is null, while the stored verified flag
                // is used whenever the response email is null or blank.
                boolean hasEmail = boundEmail != null && !StringsKt.isBlank(boundEmail);
                if (email == null || StringsKt.isBlank(email)) {
                    emailVerified = prefs.getBoolean("email_verified", false);
                }
                boolean awaitingVerification = hasEmail && !emailVerified;
                // Example: showEmail on and no address → inputs shown; address present but
                // unverified → inputs shown with the code field; verified → inputs hidden.
                shouldShowEmailBindInputs = showEmail && (!hasEmail || awaitingVerification);
                EditText etEmailCode = binding.etEmailCode;
                // Verified: clear every email flag and hide the bind UI. Awaiting: show the
                // address and the code field as if a code had been sent. Neither (no address):
                // show the empty bind form and hide the status row.
                if (hasEmail && emailVerified) {
                    isEmailCodeSubmitting = false;
                    isEmailVerifySubmitting = false;
                    stopEmailSubmittingAnimation();
                    emailCodeSentForBind = false;
                    bindEmailTarget = "";
                    etEmailCode.setText("");
                    etEmailCode.setVisibility(8);
                    emailBindLayout.setVisibility(8);
                    tvEmailStatus.setVisibility(showEmail ? 0 : 8);
                } else if (awaitingVerification) {
                    tvEmailStatus.setVisibility(showEmail ? 0 : 8);
                    emailBindLayout.setVisibility(showEmail ? 0 : 8);
                    binding.tvBindEmail.setText(boundEmail);
                    etEmailCode.setVisibility(0);
                    emailCodeSentForBind = true;
                    bindEmailTarget = boundEmail == null ? "" : boundEmail;
                } else {
                    tvEmailStatus.setVisibility(8);
                    emailBindLayout.setVisibility(showEmail ? 0 : 8);
                }
                // Order matters: the focus policy reads the flags and code-field visibility set
                // above, and the label reads the same flags.
                applyEmailInputFocusPolicy();
                updateAccountPrimaryActionLabel();
                updateAccountInfoNoticeUi();
                ArrayList lines = new ArrayList<>();
                String expireAt = info.expireAt;
                // -- means no usable expiry; the membership card is then hidden and its
                // remaining-days row omitted.
                String remainingDays = resolveRemainingDaysText(expireAt);
                boolean noRemainingDays = "--".equals(remainingDays);
                cardMembership.setVisibility(noRemainingDays ? 8 : 0);
                if (!noRemainingDays) {
                    lines.add(getString(2131952259) + ":" + remainingDays);
                }
                if (expireAt != null) {
                    // The backend gives the end in epoch seconds; it shows as a local date and time.
                    Long expirySec = StringsKt.toLongOrNull(expireAt);
                    lines.add(getString(2131952257) + ": " + (expirySec == null ? expireAt : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(expirySec * 1000L))));
                }
                tvMembershipDays.setText(CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null));
                // A null plan name shows --.
                tvMembershipDetail.setText(getString(2131952239) + ":" + (info.planName != null ? info.planName : "--"));
                tvStatus.setText("");
            } else if (state instanceof ErrorResult) {
                tvUserId.setText(getString(2131952198) + ": --");
                tvDeviceId.setText(getString(2131952260) + ": --");
                tvRecoveryCode.setText(getString(2131952266) + ": --");
                tvEmailStatus.setText(getString(2131952269) + " --");
                MeCardConfig cardConfig = AppConfig.getMeCardConfig();
                tvUserId.setVisibility(cardConfig.showUserId ? 0 : 8);
                tvDeviceId.setVisibility(cardConfig.showDeviceId ? 0 : 8);
                boolean showRecoveryCode = cardConfig.showRecoveryCode;
                tvRecoveryCode.setVisibility(showRecoveryCode ? 0 : 8);
                recoveryCodeActions.setVisibility(showRecoveryCode ? 0 : 8);
                tvEmailStatus.setVisibility(cardConfig.showEmail ? 0 : 8);
                emailBindLayout.setVisibility(8);
                if (tvNotice != null) {
                    tvNotice.setText(CollectionsKt.joinToString(cardConfig.notices, "\n", "", "", -1, "...", null));
                }
                if (tvNotice != null) {
                    tvNotice.setVisibility((!showRecoveryCode || !cardConfig.showEmail) && !cardConfig.notices.isEmpty() ? 0 : 8);
                }
                tvMembershipDays.setText("");
                cardMembership.setVisibility(0);
                tvMembershipDetail.setText("");
                // Status shows a fixed prefix followed by the error message.
                tvStatus.setText("/me \u62c9\u53d6\u5931\u8d25: " + ((ErrorResult) state).message);
                shouldShowEmailBindInputs = false;
                isEmailCodeSubmitting = false;
                isEmailVerifySubmitting = false;
                stopEmailSubmittingAnimation();
                emailCodeSentForBind = false;
                bindEmailTarget = "";
                applyEmailInputFocusPolicy();
                updateAccountPrimaryActionLabel();
                updateAccountInfoNoticeUi();
            }
        }
    }

    /**
     * Uses trimmed config text, or a string resource when it is null or blank.
     */
    public final void renderProductSubscriptionCardBody() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        String configText = resolveSubscriptionTextFromConfig();
        String trimmed;
        if (configText != null) {
            trimmed = StringsKt.trim(configText).toString();
        } else {
            trimmed = null;
        }
        if (trimmed == null) {
            trimmed = "";
        }
        String bodyText = StringsKt.isBlank(trimmed) ? getString(2131952262) : trimmed;
        binding.tvProductSubscriptionBody.setText(bodyText);
    }

    /**
     * Only when isItvChannel() is false does it store the state and render; otherwise the card is
     * set GONE and lastReferralState is not updated. Loading and error show -- in every stat;
     * success fills counts and the invited list text. Afterwards the rules or list view is
     * reapplied so a refreshed state keeps the current toggle, then focusability and routing are
     * rebuilt.
     */
    public final void renderReferral(EpgState lastReferralState) {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        boolean itvChannel = isItvChannel();
        View cardReferral = binding.cardReferral;
        if (!itvChannel) {
            String channel = AppConstants.channel;
            this.lastReferralState = lastReferralState;
            // Labels come first, since they depend only on the toggle flags.
            updateReferralRuleButtonLabel();
            updateReferralListButtonLabel();
            boolean loading = lastReferralState instanceof EpgLoadingState;
            String inviterCode = null;
            String inviterText = "--";
            View statsLayout = binding.layoutReferralStats;
            View footer = binding.viewReferralFooter;
            TextView tvContent = binding.tvReferralContent;
            TextView tvBonus = binding.tvReferralBonus;
            TextView tvRewardDays = binding.tvReferralRewardDays;
            TextView tvRewardCount = binding.tvReferralRewardCount;
            TextView tvInvitedCount = binding.tvReferralInvitedCount;
            TextView tvInviterCode = binding.tvReferralInviterCode;
            if (loading) {
                cardReferral.setVisibility(0);
                renderReferralTitle(null);
                tvInviterCode.setVisibility(0);
                tvInvitedCount.setVisibility(0);
                tvRewardCount.setVisibility(0);
                tvRewardDays.setVisibility(0);
                tvBonus.setVisibility(0);
                tvContent.setVisibility(8);
                footer.setVisibility(8);
                statsLayout.setVisibility(0);
                tvInvitedCount.setText(getString(2131952276, "--"));
                tvRewardCount.setText(getString(2131952280, "--"));
                tvRewardDays.setText(getString(2131952278, "--"));
                tvBonus.setText(getString(2131952275, "--"));
                tvContent.setText("");
                tvInviterCode.setText(getString(2131952284, "--"));
            } else if (lastReferralState instanceof SuccessResult) {
                ReferralInfo referral = (ReferralInfo) ((SuccessResult) lastReferralState).data;
                cardReferral.setVisibility(0);
                renderReferralTitle(referral.code);
                tvInviterCode.setVisibility(0);
                tvInvitedCount.setVisibility(0);
                tvRewardCount.setVisibility(0);
                tvRewardDays.setVisibility(0);
                tvBonus.setVisibility(0);
                tvContent.setVisibility(8);
                footer.setVisibility(8);
                statsLayout.setVisibility(0);
                tvInvitedCount.setText(getString(2131952276, String.valueOf(referral.invitedCount)));
                tvRewardCount.setText(getString(2131952280, String.valueOf(referral.rewardCount)));
                tvRewardDays.setText(getString(2131952278, String.valueOf(referral.rewardDays)));
                tvBonus.setText(getString(2131952275, String.valueOf(referral.bonus)));
                String referralInviter = referral.inviterCode;
                // A null or blank inviter code shows --.
                if (referralInviter != null) {
                    if (!StringsKt.isBlank(referralInviter)) {
                        inviterCode = referralInviter;
                    }
                    if (inviterCode != null) {
                        inviterText = inviterCode;
                    }
                }
                tvInviterCode.setText(getString(2131952284, inviterText));
                tvContent.setText(buildInvitedListText(referral));
            } else if (lastReferralState instanceof ErrorResult) {
                ErrorResult error = (ErrorResult) lastReferralState;
                Integer code = error.code;
                // Error code 4060 hides the referral card entirely.
                if (code != null && code.intValue() == 4060) {
                    cardReferral.setVisibility(8);
                    return;
                }
                cardReferral.setVisibility(0);
                renderReferralTitle(null);
                tvInviterCode.setVisibility(0);
                tvInvitedCount.setVisibility(0);
                tvRewardCount.setVisibility(0);
                tvRewardDays.setVisibility(0);
                tvBonus.setVisibility(0);
                tvContent.setVisibility(8);
                footer.setVisibility(8);
                statsLayout.setVisibility(0);
                tvInvitedCount.setText(getString(2131952276, "--"));
                tvRewardCount.setText(getString(2131952280, "--"));
                tvRewardDays.setText(getString(2131952278, "--"));
                tvBonus.setText(getString(2131952275, "--"));
                tvInviterCode.setText(getString(2131952284, "--"));
                tvContent.setText("\u52a0\u8f7d\u5931\u8d25: " + error.message);
            }
            // Re-applies the active view so new data does not undo the user's toggle.
            if (showReferralRecommendRules) {
                renderReferralRecommendRules();
            } else if (showReferralInvitedList) {
                renderReferralInvitedListOnly();
            }
            updateReferralContentScrollFocusability();
            rebuildCardFocusRouting();
            return;
        }
        cardReferral.setVisibility(8);
    }

    /**
     * Hides all stats and shows the content text with no line limit. Text: the invited list on
     * success, a fixed prefix plus the message on error, empty for loading or no state.
     */
    private final void renderReferralInvitedListOnly() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        updateReferralRuleButtonLabel();
        updateReferralListButtonLabel();
        binding.tvReferralInviterCode.setVisibility(8);
        binding.tvReferralInvitedCount.setVisibility(8);
        binding.tvReferralRewardCount.setVisibility(8);
        binding.tvReferralRewardDays.setVisibility(8);
        binding.tvReferralBonus.setVisibility(8);
        binding.layoutReferralStats.setVisibility(8);
        binding.viewReferralFooter.setVisibility(8);
        TextView tvContent = binding.tvReferralContent;
        tvContent.setVisibility(0);
        tvContent.setTranslationY(0.0F);
        tvContent.setMinLines(0);
        tvContent.setMaxLines(Integer.MAX_VALUE);
        tvContent.setIncludeFontPadding(true);
        EpgState lastReferralState = this.lastReferralState;
        tvContent.setText(lastReferralState instanceof SuccessResult ? buildInvitedListText((ReferralInfo) ((SuccessResult) lastReferralState).data)
                : lastReferralState instanceof ErrorResult
                ? "\u52a0\u8f7d\u5931\u8d25: " + ((ErrorResult) lastReferralState).message : "");
        updateReferralContentScrollFocusability();
    }

    /**
     * Hides the stats and shows the config rules text pinned to six rows; empty when config gives
     * none.
     */
    private final void renderReferralRecommendRules() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        updateReferralRuleButtonLabel();
        updateReferralListButtonLabel();
        String configText = resolveRecommendTextFromConfig();
        String fallback = "";
        String rulesText = StringsKt.trim(configText == null ? "" : configText).toString();
        binding.tvReferralInviterCode.setVisibility(8);
        binding.tvReferralInvitedCount.setVisibility(8);
        binding.tvReferralRewardCount.setVisibility(8);
        binding.tvReferralRewardDays.setVisibility(8);
        binding.tvReferralBonus.setVisibility(8);
        binding.layoutReferralStats.setVisibility(8);
        binding.viewReferralFooter.setVisibility(8);
        TextView tvContent = binding.tvReferralContent;
        tvContent.setVisibility(0);
        tvContent.setTranslationY(0.0F);
        tvContent.setMinLines(6);
        tvContent.setMaxLines(6);
        tvContent.setIncludeFontPadding(true);
        tvContent.setText(!StringsKt.isBlank(rulesText) ? rulesText : fallback);
        updateReferralContentScrollFocusability();
    }

    /**
     * A blank code hides the value and removes the paint shader, which would otherwise stay from
     * an earlier gradient. A non-blank code is shown and recoloured.
     */
    private final void renderReferralTitle(String referralCode) {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        String code = StringsKt.trim(referralCode == null ? "" : referralCode).toString();
        String title = getString(2131952283);
        binding.tvReferralTitle.setText(title);
        boolean blank = StringsKt.isBlank(code);
        TextView tvCodeValue = binding.tvReferralCodeValue;
        if (blank) {
            tvCodeValue.setText("");
            tvCodeValue.setVisibility(8);
            tvCodeValue.getPaint().setShader(null);
            return;
        }
        tvCodeValue.setVisibility(0);
        tvCodeValue.setText(code);
        applyReferralCodeGradient(tvCodeValue);
    }

    // In landscape the visible cards are split into two columns: even positions go to the
    // left column, odd positions (after the extra card's own children) to the right one.
    private final void reorderLandscapeCards(FragmentMeBinding binding) {
        // Portrait returns at once; the split applies to landscape only.
        if (getResources().getConfiguration().orientation != 2) {
            return;
        }
        ViewParent parent = binding.cardAccount.getParent();
        ViewGroup leftColumn;
        if (parent instanceof ViewGroup) {
            leftColumn = (ViewGroup) parent;
        } else {
            leftColumn = null;
        }
        if (leftColumn == null) {
            return;
        }
        ViewParent columnsParent = leftColumn.getParent();
        ViewGroup columns;
        if (columnsParent instanceof ViewGroup) {
            columns = (ViewGroup) columnsParent;
        } else {
            columns = null;
        }
        View secondChild;
        if (columns != null) {
            secondChild = columns.getChildAt(1);
        } else {
            secondChild = null;
        }
        ViewGroup rightColumn;
        if (secondChild instanceof ViewGroup) {
            rightColumn = (ViewGroup) secondChild;
        } else {
            rightColumn = null;
        }
        if (rightColumn == null) {
            return;
        }
        MeExtraCardBinding extraCard = binding.layoutExtraCard;
        LinearLayout extraCardRoot = (LinearLayout) extraCard.root;
        LinearLayout cardSettings = binding.cardSettings;
        LinearLayout cardAbout = binding.cardAbout;
        // Fixed candidate order; the alternating split below depends on it.
        Iterable cards = CollectionsKt.listOf(new LinearLayout[]{binding.cardAccount, binding.cardProductSubscription, binding.cardMembership, binding.cardDiagnostics, binding.cardReferral, binding.cardCrossPlatformLogin, extraCardRoot, cardSettings, cardAbout, binding.cardSupport, binding.cardVersion});
        LinearLayout extraRoot = (LinearLayout) extraCard.root;
        ArrayList visibleCards = new ArrayList<>();
        for (Object item : cards) {
            View card = (LinearLayout) item;
            // The extra card's root is kept out of the alternation; its visible children head the
            // right column instead.
            if (card.getVisibility() == 0 && card != extraRoot) {
                visibleCards.add(item);
            }
        }
        ArrayList hiddenCards = new ArrayList<>();
        for (Object item : cards) {
            if (((LinearLayout) item).getVisibility() != 0) {
                hiddenCards.add(item);
            }
        }
        ArrayList evenCards = new ArrayList<>();
        int index = 0;
        for (Object item : visibleCards) {
            int next = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (index % 2 == 0) {
                evenCards.add(item);
            }
            index = next;
        }
        // Left gets even-position visible cards, then every hidden card. Example: visible [A, B,
        // C, D, E] → left [A, C, E, hidden…], right [extra children…, B, D].
        ArrayList leftTarget = (ArrayList) CollectionsKt.plus(evenCards, hiddenCards);
        Iterable extraChildren = kotlin.sequences.SequencesKt.asIterable(androidx.core.view.ViewGroupKt.getChildren(extraRoot));
        ArrayList visibleExtraChildren = new ArrayList<>();
        for (Object item : extraChildren) {
            if (((LinearLayout) item).getVisibility() == 0) {
                visibleExtraChildren.add(item);
            }
        }
        ArrayList oddCards = new ArrayList<>();
        int oddIndex = 0;
        for (Object item : visibleCards) {
            int next = oddIndex + 1;
            if (oddIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (oddIndex % 2 != 0) {
                oddCards.add(item);
            }
            oddIndex = next;
        }
        ArrayList rightTarget = (ArrayList) CollectionsKt.plus(visibleExtraChildren, oddCards);
        IntRange leftRange = RangesKt.until(0, leftColumn.getChildCount());
        ArrayList leftCurrent = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(leftRange, 10));
        IntIterator leftIterator = leftRange.iterator();
        while (leftIterator.hasNext()) {
            leftCurrent.add(leftColumn.getChildAt(leftIterator.nextInt()));
        }
        IntRange rightRange = RangesKt.until(0, rightColumn.getChildCount());
        ArrayList rightCurrent = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rightRange, 10));
        IntIterator rightIterator = rightRange.iterator();
        while (rightIterator.hasNext()) {
            rightCurrent.add(rightColumn.getChildAt(rightIterator.nextInt()));
        }
        // When both columns already hold exactly the target children in order, the hierarchy is
        // left alone, so repeated rebuilds do not re-add views.
        if (leftCurrent.equals(leftTarget) && rightCurrent.equals(rightTarget)) {
            return;
        }
        // Every listed card is detached from its current parent before the target lists are
        // appended in order.
        Iterator iterator = cards.iterator();
        while (iterator.hasNext()) {
            View card = (LinearLayout) iterator.next();
            ViewParent cardParent = card.getParent();
            ViewGroup cardGroup;
            if (cardParent instanceof ViewGroup) {
                cardGroup = (ViewGroup) cardParent;
            } else {
                cardGroup = null;
            }
            if (cardGroup != null) {
                cardGroup.removeView(card);
            }
        }
        for (View view : (ArrayList<View>) leftTarget) {
            leftColumn.addView(view);
        }
        for (View view : (ArrayList<View>) rightTarget) {
            rightColumn.addView(view);
        }
    }

    /**
     * Gathers model, manufacturer, SDK level and release (null text becomes "") plus the stored
     * backend URL, and launches ReportDiagnosticsJob in viewModelScope. The two messages are
     * resolved here, while the fragment is attached, and passed in.
     */
    private final void reportDiagnostics() {
        String model = Build.MODEL;
        String modelText = model == null ? "" : model;
        Pair modelPair = new Pair("model", modelText);
        String manufacturer = Build.MANUFACTURER;
        String manufacturerText = manufacturer == null ? "" : manufacturer;
        Pair manufacturerPair = new Pair("manufacturer", manufacturerText);
        Integer sdk = Build.VERSION.SDK_INT;
        Pair sdkPair = new Pair("sdk", sdk);
        String release = Build.VERSION.RELEASE;
        String releaseText = release != null ? release : "";
        Map deviceInfo = MapsKt.mapOf(modelPair, manufacturerPair, sdkPair, new Pair("release", releaseText));
        Context context = requireContext();
        String backend = PreferenceStore.getInstance(context).getBackendUrl();
        Map backendInfo = MapsKt.mapOf(new Pair("backend", backend));
        MeViewModel vm = getVm();
        String successMessage = getString(2131952242);
        String failureMessage = getString(2131952243);
        BuildersKt.launch(ViewModelKt.getViewModelScope(vm), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ReportDiagnosticsJob(vm, deviceInfo, backendInfo, successMessage, failureMessage, null));
    }

    /**
     * D-pad mode only; the posted step (MeFragmentRunnable mode 2) re-reads binding when it runs.
     */
    private final void requestDefaultButtonFocusSafely() {
        if (isTouchInputMode) {
            return;
        }
        FragmentMeBinding binding = this.binding;
        if (binding != null) {
            View root = binding.root;
            if (root != null) {
                root.post(new MeFragmentRunnable(this, 2));
            }
        }
    }

    private static final void requestDefaultButtonFocusSafely$lambda$52(MeFragment this$0) {
        // binding is read again at run time, because the view may have been destroyed between the post
        // and this call.
        FragmentMeBinding binding = this$0.binding;
        if (binding == null) {
            return;
        }
        if (!binding.root.hasFocus()) {
            // Only when nothing under the root holds focus, so an existing D-pad position is kept.
            binding.cardAccount.requestFocus();
        }
    }

    /**
     * Resolves the customer card in stages. One: a config title, image URL or plain customer text
     * wins, with JSON customer text flattened and defaults for blank parts. Two: with those blank,
     * JSON customer text is parsed, an object through parseCustomerFromObject. Three: customer
     * stored as a JSON object or array in AuthConfig. Four: default title and text. Example: only
     * customer = {"title":"X","content":"Y"} → stage two, title X, text Y; add a config title →
     * stage one, config title, text Y.
     */
    private final CustomerContent resolveCustomerContentFromConfig() {
        String defaultTitle = getString(2131952236);
        String defaultText = getString(2131952237);
        Function1 authCallback = AuthConfig.formatter;
        String title = StringsKt.trim(AuthConfig.getString("title", "")).toString();
        String imageUrl = StringsKt.trim(AuthConfig.getString("image_url", "")).toString();
        String customerRaw = StringsKt.trim(AuthConfig.getString("customer", "")).toString();
        String rawCustomer2 = StringsKt.trim(AuthConfig.getString("customer", "")).toString();
        // Plain means non-blank and not starting with { or [.
        int plainCustomer = !StringsKt.isBlank(customerRaw) && !StringsKt.startsWith(customerRaw, "{", false) && !StringsKt.startsWith(customerRaw, "[", false) ? 1 : 0;
        if (!StringsKt.isBlank(title) || !StringsKt.isBlank(imageUrl) || plainCustomer != 0) {
            if (StringsKt.startsWith(customerRaw, "[", false)) {
                Object result;
                try {
                    result = extractRecommendLines(new JSONArray(customerRaw));
                } catch (Throwable error) {
                    result = ResultKt.createFailure(error);
                }
                // If parsing threw and h.m returned a Result.Failure, the text becomes empty and falls
                // back to defaultText below.
                customerRaw = (String) (result instanceof Result.Failure ? "" : result);
            } else if (StringsKt.startsWith(customerRaw, "{", false)) {
                Object result;
                try {
                    result = extractRecommendText(new JSONObject(customerRaw));
                } catch (Throwable error) {
                    result = ResultKt.createFailure(error);
                }
                customerRaw = (String) (result instanceof Result.Failure ? "" : result);
            }
            String customerText = normalizeCustomerText(customerRaw);
            if (StringsKt.isBlank(customerText)) {
                customerText = defaultText;
            }
            if (!StringsKt.isBlank(title) || !StringsKt.isBlank(imageUrl) || !StringsKt.isBlank(customerText)) {
                return new CustomerContent(!StringsKt.isBlank(title) ? title : defaultTitle, customerText, imageUrl);
            }
        }
        // Reached only when title and image are blank and the customer text is blank or
        // JSON-shaped; a parse failure here falls through to the typed lookups.
        if (!StringsKt.isBlank(rawCustomer2)) {
            if (!StringsKt.startsWith(rawCustomer2, "{", false) && !StringsKt.startsWith(rawCustomer2, "[", false)) {
                return new CustomerContent(defaultTitle, normalizeCustomerText(rawCustomer2), "");
            }
            try {
                CustomerContent content;
                if (StringsKt.startsWith(rawCustomer2, "{", false)) {
                    content = parseCustomerFromObject(new JSONObject(rawCustomer2), defaultTitle, defaultText);
                } else {
                    String customerText = extractRecommendLines(new JSONArray(rawCustomer2));
                    String recommendText = StringsKt.isBlank(customerText) ? defaultText : customerText;
                    content = new CustomerContent(defaultTitle, normalizeCustomerText(recommendText), "");
                }
                return content;
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }
        }
        Function1 authCallback2 = AuthConfig.formatter;
        JSONObject customerObject = AuthConfig.getJsonObject("customer");
        if (customerObject != null) {
            return parseCustomerFromObject(customerObject, defaultTitle, defaultText);
        }
        JSONArray customerArray = AuthConfig.getJsonArray("customer");
        if (customerArray != null) {
            String customerText = extractRecommendLines(customerArray);
            String recommendText = !StringsKt.isBlank(customerText) ? customerText : defaultText;
            return new CustomerContent(defaultTitle, normalizeCustomerText(recommendText), "");
        }
        return fallbackCustomerContent(defaultTitle, defaultText, imageUrl);
    }

    private static final CustomerContent fallbackCustomerContent(String title, String text, String imageUrl) {
        return new CustomerContent(title, text, imageUrl);
    }

    /**
     * Config text: plain text is returned with backslash-n unescaped, JSON-shaped text is parsed.
     * Blank or unparsable text moves on to a JSON object, then a JSON array stored under
     * recommend. Null when all of them give nothing.
     */
    private final String resolveRecommendTextFromConfig() {
        Function1 authCallback = AuthConfig.formatter;
        String raw = StringsKt.trim(AuthConfig.getString("recommend", "")).toString();
        if (!StringsKt.isBlank(raw)) {
            if (!StringsKt.startsWith(raw, "{", false) && !StringsKt.startsWith(raw, "[", false)) {
                return (raw).replace( "\\n", "\n");
            }
            Object parsed;
            try {
                if (StringsKt.startsWith(raw, "{", false)) {
                    parsed = extractRecommendText(new JSONObject(raw));
                } else {
                    parsed = extractRecommendLines(new JSONArray(raw));
                }
            } catch (Throwable error) {
                parsed = ResultKt.createFailure(error);
            }
            String text = (String) (parsed instanceof Result.Failure ? null : parsed);
            if (text != null) {
                // The double negation equals StringsKt.isBlank(text). When it is true the text is dropped and
                // the next source is tried.
                if (!!StringsKt.isBlank(text)) {
                    text = null;
                }
                if (text != null) {
                    return text;
                }
            }
        }
        Function1 authCallback2 = AuthConfig.formatter;
        JSONObject object = AuthConfig.getJsonObject("recommend");
        if (object != null) {
            String text = extractRecommendText(object);
            if (text != null) {
                if (!!StringsKt.isBlank(text)) {
                    text = null;
                }
                if (text != null) {
                    return text;
                }
            }
        }
        JSONArray array = AuthConfig.getJsonArray("recommend");
        if (array != null) {
            String text = extractRecommendLines(array);
            if (text != null) {
                if (!!StringsKt.isBlank(text)) {
                    text = null;
                }
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Days left until the expiry (epoch seconds or an ISO date/time), never below 0; "--" when there is none. */
    private static String formatRemainingDays(Context context, String expiry) {
        // Accepts epoch seconds or an ISO date-time with an offset; anything else gives --.
        if (expiry == null || StringsKt.isBlank(expiry)) {
            return "--";
        }
        long expiryMs;
        try {
            expiryMs = Long.parseLong(expiry.trim()) * 1000L;
        } catch (NumberFormatException e) {
            try {
                expiryMs = java.time.OffsetDateTime.parse(expiry.trim()).toInstant().toEpochMilli();
            } catch (RuntimeException e2) {
                return "--";
            }
        }
        // Rounded up to whole days and clamped at 0. Examples: 36 hours left → 1.5 → 2; 5 minutes
        // → 1; already past → 0.
        long days = (long) Math.ceil((expiryMs - System.currentTimeMillis()) / 86400000.0);
        return context.getString(R.string.me_remaining_days_count, (int) Math.max(0L, days));
    }

    private final String resolveRemainingDaysText(String expiry) {
        Context context = requireContext();
        return formatRemainingDays(context, expiry);
    }

    /**
     * Same resolution as resolveRecommendTextFromConfig, for the subscription key and with the
     * subscription extractors.
     */
    private final String resolveSubscriptionTextFromConfig() {
        Function1 authCallback = AuthConfig.formatter;
        String raw = StringsKt.trim(AuthConfig.getString("subscription", "")).toString();
        if (!StringsKt.isBlank(raw)) {
            if (!StringsKt.startsWith(raw, "{", false) && !StringsKt.startsWith(raw, "[", false)) {
                return (raw).replace( "\\n", "\n");
            }
            Object parsed;
            try {
                if (StringsKt.startsWith(raw, "{", false)) {
                    parsed = extractSubscriptionText(new JSONObject(raw));
                } else {
                    parsed = extractSubscriptionLines(new JSONArray(raw));
                }
            } catch (Throwable error) {
                parsed = ResultKt.createFailure(error);
            }
            String text = (String) (parsed instanceof Result.Failure ? null : parsed);
            if (text != null) {
                if (!!StringsKt.isBlank(text)) {
                    text = null;
                }
                if (text != null) {
                    return text;
                }
            }
        }
        Function1 authCallback2 = AuthConfig.formatter;
        JSONObject object = AuthConfig.getJsonObject("subscription");
        if (object != null) {
            String text = extractSubscriptionText(object);
            if (text != null) {
                if (!!StringsKt.isBlank(text)) {
                    text = null;
                }
                if (text != null) {
                    return text;
                }
            }
        }
        JSONArray array = AuthConfig.getJsonArray("subscription");
        if (array != null) {
            String text = extractSubscriptionLines(array);
            if (text != null) {
                if (!!StringsKt.isBlank(text)) {
                    text = null;
                }
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public static boolean handleSelectorKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return onSelectorKey(fragment, view, keyCode, event);
    }

    /**
     * Any earlier restore is cancelled first, so at most one is pending; the posted
     * MeFragmentRunnable (mode 1) runs after 3000 ms.
     */
    private final void scheduleRecoveryCodeNoticeRestore() {
        cancelRecoveryCodeNoticeRestore();
        FragmentMeBinding ui = binding;
        if (ui == null) {
            return;
        }
        MeFragmentRunnable restoreRunnable = (MeFragmentRunnable) (accountInfoNoticeRestoreRunnable = new MeFragmentRunnable(this, 1));
        ui.root.postDelayed(restoreRunnable, 3000L);
    }

    /**
     * Resets the notice to NONE and refreshes label and notice views; those calls do nothing
     * without a view. Clears the runnable field because this run has finished.
     */
    public static void restoreRecoveryCodeNotice(MeFragment fragment) {
        fragment.recoveryCodeNoticeMode = ConfirmState.NONE;
        fragment.recoveryCodeNoticeText = "";
        fragment.updateAccountPrimaryActionLabel();
        fragment.updateAccountInfoNoticeUi();
        fragment.accountInfoNoticeRestoreRunnable = null;
    }

    /**
     * Reads the stored values, sets each switch, and only then attaches the MeCheckedListener
     * instances (modes 0 to 4), so setting the initial state writes nothing back. PiP defaults to
     * on except for custom builds. The auto-cross-screen row shows only when CrossScreenManager
     * lists one fixed device id as paired or active.
     */
    private final void setupAppSettingsUi() {
        FragmentMeBinding ui = binding;
        if (ui == null) {
            return;
        }
        Context context = requireContext();
        boolean exitConfirm = AppSettings.isExitConfirmEnabled(context);
        boolean autoStart = context.getApplicationContext().getSharedPreferences("me_app_settings", 0)
                .getBoolean("auto_start", false);
        boolean pipEnabled = context.getApplicationContext().getSharedPreferences("me_app_settings", 0)
                .getBoolean("pip_enabled", !AppSettings.isCustomBuild);
        boolean directLive = AppSettings.isDirectLiveOnStart(context);
        boolean autoCrossScreen = AppSettings.isAutoCrossScreenOnStart(context);
        View view = ui.rowAppSettingAutoCrossScreen;
        CrossScreenManager manager = CrossScreenManager.INSTANCE;
        view.setVisibility(!CrossScreenManager.pairedDevices.contains("ifunstv_grid") && !CrossScreenManager.activeDevices.contains("ifunstv_grid") ? 8 : 0);
        SwitchCompat exitConfirmSwitch = ui.switchAppSettingExitConfirm;
        exitConfirmSwitch.setChecked(exitConfirm);
        SwitchCompat autoStartSwitch = ui.switchAppSettingAutoStart;
        autoStartSwitch.setChecked(autoStart);
        SwitchCompat pipSwitch = ui.switchAppSettingPip;
        pipSwitch.setChecked(pipEnabled);
        SwitchCompat directLiveSwitch = ui.switchAppSettingDirectLive;
        directLiveSwitch.setChecked(directLive);
        SwitchCompat autoCrossScreenSwitch = ui.switchAppSettingAutoCrossScreen;
        autoCrossScreenSwitch.setChecked(autoCrossScreen);
        renderAppSettingValueTexts();
        exitConfirmSwitch.setOnCheckedChangeListener(new MeCheckedListener(context, 0));
        autoStartSwitch.setOnCheckedChangeListener(new MeCheckedListener(context, 1));
        pipSwitch.setOnCheckedChangeListener(new MeCheckedListener(context, 2));
        directLiveSwitch.setOnCheckedChangeListener(new MeCheckedListener(context, 3));
        autoCrossScreenSwitch.setOnCheckedChangeListener(new MeCheckedListener(context, 4));
        SwitchCompat autoCrossScreenSwitchRef = ui.switchAppSettingAutoCrossScreen;
        Button button = ui.btnAppSettingLanguageValue;
        // Rows take the focus; the switches and value buttons inside them must not.
        Iterator iterator = CollectionsKt.listOf(new Button[]{ui.switchAppSettingExitConfirm, ui.switchAppSettingAutoStart, ui.switchAppSettingPip, ui.switchAppSettingDirectLive, autoCrossScreenSwitchRef, button, ui.btnAppSettingExitBehaviorValue, ui.btnAppSettingDecoderValue}).iterator();
        while (iterator.hasNext()) {
            View view1 = (Button) iterator.next();
            view1.setFocusable(false);
            view1.setFocusableInTouchMode(false);
        }
        // Row clicks toggle the switch, which fires its change listener and persists the value.
        ItemClickListener exitConfirmRowClick = new ItemClickListener(ui, 0);
        ui.rowAppSettingExitConfirm.setOnClickListener(exitConfirmRowClick);
        ItemClickListener directLiveRowClick = new ItemClickListener(ui, 1);
        ui.rowAppSettingDirectLive.setOnClickListener(directLiveRowClick);
        view.setOnClickListener(new ItemClickListener(ui, 2));
        ItemClickListener autoStartRowClick = new ItemClickListener(ui, 3);
        ui.rowAppSettingAutoStart.setOnClickListener(autoStartRowClick);
        ItemClickListener pipRowClick = new ItemClickListener(ui, 4);
        ui.rowAppSettingPip.setOnClickListener(pipRowClick);
        MeClickListener languageRowClick = new MeClickListener(this, 0);
        ui.rowAppSettingLanguage.setOnClickListener(languageRowClick);
        MeClickListener exitBehaviorRowClick = new MeClickListener(this, 1);
        ui.rowAppSettingExitBehavior.setOnClickListener(exitBehaviorRowClick);
        MeClickListener decoderRowClick = new MeClickListener(this, 2);
        ui.rowAppSettingDecoder.setOnClickListener(decoderRowClick);
        MeClickListener languageValueClick = new MeClickListener(this, 3);
        ui.btnAppSettingLanguageValue.setOnClickListener(languageValueClick);
        MeClickListener exitBehaviorValueClick = new MeClickListener(this, 4);
        ui.btnAppSettingExitBehaviorValue.setOnClickListener(exitBehaviorValueClick);
        MeClickListener decoderValueClick = new MeClickListener(this, 5);
        ui.btnAppSettingDecoderValue.setOnClickListener(decoderValueClick);
    }

    /**
     * Each switch listener stores its boolean under its own key in me_app_settings with apply(),
     * which updates memory at once and writes to disk in the background.
     */
    private static final void onExitConfirmChanged(Context context, CompoundButton button, boolean checked) {
        boolean customBuild = AppSettings.isCustomBuild;
        context.getApplicationContext().getSharedPreferences("me_app_settings", 0).edit().putBoolean("exit_confirm", checked)
                .apply();
    }

    private static final void onAutoStartChanged(Context context, CompoundButton button, boolean checked) {
        boolean customBuild = AppSettings.isCustomBuild;
        context.getApplicationContext().getSharedPreferences("me_app_settings", 0).edit().putBoolean("auto_start", checked)
                .apply();
    }

    private static final void onPipEnabledChanged(Context context, CompoundButton button, boolean checked) {
        boolean customBuild = AppSettings.isCustomBuild;
        context.getApplicationContext().getSharedPreferences("me_app_settings", 0).edit().putBoolean("pip_enabled", checked)
                .apply();
    }

    private static final void onDirectLiveChanged(Context context, CompoundButton button, boolean checked) {
        boolean customBuild = AppSettings.isCustomBuild;
        context.getApplicationContext().getSharedPreferences("me_app_settings", 0).edit()
                .putBoolean("direct_live_on_start", checked).apply();
    }

    /**
     * Turning auto cross-screen off also clears the cross_screen_pairing preferences and resets
     * pairing; turning it on only stores the flag.
     */
    private static final void onAutoCrossScreenChanged(Context context, CompoundButton button, boolean checked) {
        boolean customBuild = AppSettings.isCustomBuild;
        context.getApplicationContext().getSharedPreferences("me_app_settings", 0).edit()
                .putBoolean("auto_cross_screen_on_start", checked).apply();
        if (!checked) {
            CrossScreenManager manager = CrossScreenManager.INSTANCE;
            context.getApplicationContext().getSharedPreferences("cross_screen_pairing", 0).edit().clear().apply();
            CrossScreenManager.resetPairing();
        }
    }

    private static final void toggleExitConfirmSwitch(FragmentMeBinding binding, View view) {
        binding.switchAppSettingExitConfirm.toggle();
    }

    private static final void toggleDirectLiveSwitch(FragmentMeBinding binding, View view) {
        binding.switchAppSettingDirectLive.toggle();
    }

    private static final void toggleAutoCrossScreenSwitch(FragmentMeBinding binding, View view) {
        binding.switchAppSettingAutoCrossScreen.toggle();
    }

    private static final void toggleAutoStartSwitch(FragmentMeBinding binding, View view) {
        binding.switchAppSettingAutoStart.toggle();
    }

    private static final void togglePipSwitch(FragmentMeBinding binding, View view) {
        binding.switchAppSettingPip.toggle();
    }

    /**
     * Row clicks and value-button clicks reach these same dialogs through different
     * MeClickListener modes.
     */
    private static final void onLanguageClick(MeFragment fragment, View view) {
        fragment.showLanguageSelectorDialog();
    }

    private static final void onExitBehaviorClick(MeFragment fragment, View view) {
        fragment.showExitBehaviorSelectorDialog();
    }

    private static final void onDecoderClick(MeFragment fragment, View view) {
        fragment.showDecoderSelectorDialog();
    }

    private static final void onLanguageItemClick(MeFragment fragment, View view) {
        fragment.showLanguageSelectorDialog();
    }

    private static final void onExitBehaviorItemClick(MeFragment fragment, View view) {
        fragment.showExitBehaviorSelectorDialog();
    }

    private static final void onDecoderItemClick(MeFragment fragment, View view) {
        fragment.showDecoderSelectorDialog();
    }

    /**
     * Rebuilds card routing, then wires key handling: each visible settings row gets a
     * CardKeyListener with its index in the visible list, several buttons and cards get
     * MeKeyListener modes 0 to 8 and 10, and redeemCodeInput gets the referral scroll handler.
     * Ends with the redeem focus chain.
     */
    private final void setupDpadNavigation() {
        FragmentMeBinding ui = binding;
        if (ui == null) {
            return;
        }
        configureCardPlaceholdersForFocus();
        rebuildCardFocusRouting();
        LinearLayout layout = ui.rowAppSettingPip;
        LinearLayout layout1 = ui.rowAppSettingLanguage;
        Iterable iterable = CollectionsKt.listOf(new LinearLayout[]{ui.rowAppSettingDirectLive, ui.rowAppSettingAutoCrossScreen, ui.rowAppSettingExitConfirm, ui.rowAppSettingAutoStart, layout, layout1, ui.rowAppSettingExitBehavior, ui.rowAppSettingDecoder});
        ArrayList list = new ArrayList<>();
        for (Object item : iterable) {
            Object item1;
            Object item2 = item1 = item;
            View view = (LinearLayout) item1;
            // Hidden rows are left out, so indices and up/down moves skip them.
            if (view.getVisibility() == 0) {
                list.add(item2);
            }
        }
        int index = 0;
        for (Object item : list) {
            int next = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            LinearLayout layout2 = (LinearLayout) item;
            CardKeyListener cardListener;
            layout2.setOnKeyListener(cardListener = new CardKeyListener(this, index, ui, list, layout2));
            index = next;
        }
        MeKeyListener accountPrimaryListener = new MeKeyListener(this, 0);
        ui.accountPrimaryButton.setOnKeyListener(accountPrimaryListener);
        MeKeyListener accountSecondaryListener = new MeKeyListener(this, 1);
        ui.accountSecondaryButton.setOnKeyListener(accountSecondaryListener);
        MeKeyListener accountRefreshListener = new MeKeyListener(this, 2);
        ui.accountRefreshButton.setOnKeyListener(accountRefreshListener);
        MeKeyListener languageValueListener = new MeKeyListener(this, 3);
        ui.btnAppSettingLanguageValue.setOnKeyListener(languageValueListener);
        MeKeyListener exitBehaviorValueListener = new MeKeyListener(this, 4);
        ui.btnAppSettingExitBehaviorValue.setOnKeyListener(exitBehaviorValueListener);
        MeKeyListener recommendCardListener = new MeKeyListener(this, 5);
        ui.recommendCard.setOnKeyListener(recommendCardListener);
        MeKeyListener customerCardListener = new MeKeyListener(this, 6);
        ui.customerCard.setOnKeyListener(customerCardListener);
        MeKeyListener subscriptionCardListener = new MeKeyListener(this, 7);
        ui.subscriptionCard.setOnKeyListener(subscriptionCardListener);
        MeKeyListener accountCardListener = new MeKeyListener(this, 8);
        ui.accountCard.setOnKeyListener(accountCardListener);
        MeKeyListener redeemConfirmListener = new MeKeyListener(this, 10);
        ui.redeemConfirmButton.setOnKeyListener(redeemConfirmListener);
        View.OnKeyListener dispatcher = (v, keyCode, event) -> onBindingDpadKey(this, ui, v, keyCode, event);
        ui.redeemCodeInput.setOnKeyListener(dispatcher);
        applyRedeemInlineFocusPolicy();
    }

    /**
     * Key-down only, and every key-down first switches to D-pad mode. Up: previous visible row, or
     * the settings header from the first row. Down: next row, unhandled when there is none or it
     * refuses focus. Center or enter: toggle the row's switch or open its dialog, matched by row
     * id. Example: with the auto-cross-screen row hidden, down from the direct-live row lands on
     * exit-confirm.
     */
    private static final boolean onRowDpadKey(MeFragment fragment, int index, FragmentMeBinding binding,
            List appSettingRows, LinearLayout row, View view, int keyCode, KeyEvent event) {
        int action = event.getAction();
        boolean handled = false;
        if (action != 0) {
            return false;
        }
        fragment.switchToDpadInputMode();
        if (keyCode != 19) {
            if (keyCode != 20) {
                if (keyCode != 23 && keyCode != 66) {
                    return handled;
                }
                int id = row.getId();
                if (id == binding.rowAppSettingExitConfirm.getId()) {
                    binding.switchAppSettingExitConfirm.toggle();
                } else if (id == binding.rowAppSettingDirectLive.getId()) {
                    binding.switchAppSettingDirectLive.toggle();
                } else if (id == binding.rowAppSettingAutoCrossScreen.getId()) {
                    binding.switchAppSettingAutoCrossScreen.toggle();
                } else if (id == binding.rowAppSettingAutoStart.getId()) {
                    binding.switchAppSettingAutoStart.toggle();
                } else if (id == binding.rowAppSettingPip.getId()) {
                    binding.switchAppSettingPip.toggle();
                } else if (id == binding.rowAppSettingLanguage.getId()) {
                    fragment.showLanguageSelectorDialog();
                } else if (id == binding.rowAppSettingExitBehavior.getId()) {
                    fragment.showExitBehaviorSelectorDialog();
                } else if (id == binding.rowAppSettingDecoder.getId()) {
                    fragment.showDecoderSelectorDialog();
                }
            } else {
                View view1 = (LinearLayout) CollectionsKt.getOrNull(appSettingRows, index + 1);
                if (view1 == null || !view1.requestFocus()) {
                    return handled;
                }
            }
        } else {
            if (index != 0) {
                // Returns whatever requestFocus reports, so a refusing row leaves the key
                // unhandled.
                return ((LinearLayout) appSettingRows.get(index - 1)).requestFocus();
            }
            binding.appSettingsHeader.requestFocus();
        }
        return true;
    }

    /**
     * This and the similar handlers below only switch to D-pad mode on key-down and never consume
     * the key.
     */
    private static final boolean onFocusDpadInput(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        if (event.getAction() == 0) {
            fragment.switchToDpadInputMode();
        }
        return false;
    }

    private static final boolean onAccountSecondaryKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        if (event.getAction() == 0) {
            fragment.switchToDpadInputMode();
        }
        return false;
    }

    private static final boolean onAccountRefreshKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        if (event.getAction() == 0) {
            fragment.switchToDpadInputMode();
        }
        return false;
    }

    private static final boolean onSelectorKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        if (event.getAction() != 0) {
            return false;
        }
        fragment.switchToDpadInputMode();
        // Center (23) or enter (66) opens the dialog for whichever value currently has focus, not
        // necessarily the view this listener sits on.
        if (keyCode != 23 && keyCode != 66) {
            return false;
        }
        fragment.openSelectorDialogForFocusedValue();
        return true;
    }

    private static final boolean onSelectorKeyDown(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        if (event.getAction() != 0) {
            return false;
        }
        fragment.switchToDpadInputMode();
        if (keyCode != 23 && keyCode != 66) {
            return false;
        }
        fragment.openSelectorDialogForFocusedValue();
        return true;
    }

    private static final boolean onCardKeyFocus(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        if (event.getAction() != 0) {
            return false;
        }
        fragment.switchToDpadInputMode();
        return false;
    }

    public static final boolean onDpadKeyNavigate(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        if (event.getAction() != 0) {
            return false;
        }
        fragment.switchToDpadInputMode();
        return false;
    }

    private static final boolean onSubscriptionCardKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        if (event.getAction() == 0) {
            fragment.switchToDpadInputMode();
        }
        return false;
    }

    private static final boolean onAccountCardKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        if (event.getAction() == 0) {
            fragment.switchToDpadInputMode();
        }
        return false;
    }

    /**
     * Only in list view: up and down scroll this view by 75% of its height but at least 36 dp, and
     * are consumed only when it can scroll that way. Example: height 400 px at density 2 → 300 vs
     * 72 → 300; height 80 → 60 vs 72 → 72. The view must be a ScrollView for the casts below.
     */
    private static final boolean setupDpadNavigation$lambda$80(MeFragment this$0, View view, int code, KeyEvent event) {
        if (event.getAction() != 0) {
            return false;
        } else {
            this$0.switchToDpadInputMode();
            if (!this$0.showReferralInvitedList) {
                return false;
            } else {
                // Scroll step: three quarters of the view height, at least 36dp
                int multiplier = (int)((float)view.getHeight() * 0.75F);
                float density = this$0.getResources().getDisplayMetrics().density;
                int threshold = (int)(36 * density);
                if (multiplier < threshold) {
                    multiplier = threshold;
                }

                if (code != 19) {
                    if (code == 20 && view.canScrollVertically(1)) {
                        ((ScrollView)view).smoothScrollBy(0, multiplier);
                        return true;
                    } else {
                        return false;
                    }
                } else if (view.canScrollVertically(-1)) {
                    ((ScrollView)view).smoothScrollBy(0, -multiplier);
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Same step and rules as the handler above, but scrolls scrollReferralInfo whichever view got
     * the key.
     */
    private static final boolean setupDpadNavigation$lambda$81(MeFragment this$0, FragmentMeBinding $binding, View v, int code, KeyEvent event) {
        if (event.getAction() != 0) {
            return false;
        } else {
            this$0.switchToDpadInputMode();
            if (!this$0.showReferralInvitedList) {
                return false;
            } else {
                ScrollView scrollView = $binding.scrollReferralInfo;
                int multiplier = (int)((float)scrollView.getHeight() * 0.75F);
                float density = this$0.getResources().getDisplayMetrics().density;
                int threshold = (int)(36 * density);
                if (multiplier < threshold) {
                    multiplier = threshold;
                }

                if (code != 19) {
                    if (code == 20 && scrollView.canScrollVertically(1)) {
                        scrollView.smoothScrollBy(0, multiplier);
                        return true;
                    } else {
                        return false;
                    }
                } else if (scrollView.canScrollVertically(-1)) {
                    scrollView.smoothScrollBy(0, -multiplier);
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Starts with the bind group and code field hidden, attaches watchers for the email and code
     * fields, then applies focus policy and label for that state.
     */
    private final void setupEmailBindUi() {
        FragmentMeBinding ui = this.binding;
        if (ui == null) {
            return;
        } else {
            ui.emailBindGroup.setVisibility(8);
            EditText codeInput = ui.etRecoveryEmailCodeInput;
            codeInput.setVisibility(8);
            TextView etRecoveryEmailInput = ui.etRecoveryEmailInput;
            etRecoveryEmailInput.addTextChangedListener(new EmailInputWatcher(ui, this));
            codeInput.addTextChangedListener(new ModeTextWatcher(this, 0));
            this.applyEmailInputFocusPolicy();
            this.updateAccountPrimaryActionLabel();
            return;
        }
    }

    /**
     * Cards get the card focus listener; eight action buttons and the logout button lose tint and
     * get their normal backgrounds plus focus listeners. Focusability is then set for the current
     * mode.
     */
    private final void setupFocusVisuals() {
        FragmentMeBinding ui = this.binding;
        if (ui == null) {
            return;
        } else {
            Iterator<View> cards = this.allFocusCards().iterator();

            while(cards.hasNext()) {
                View card = cards.next();
                card.setOnFocusChangeListener(new MeFocusListener(this, 0));
            }

            Button btnRedeemSubmit = ui.btnRedeemSubmit;
            Button btnRedeemCancel = ui.btnRedeemCancel;
            Iterator buttons = CollectionsKt.listOf(new Button[]{ui.btnAccountPrimary, ui.btnAccountSecondary, ui.btnAccountTertiary, ui.btnAccountQuaternary, btnRedeemSubmit, btnRedeemCancel, ui.btnDeviceAdd, ui.btnDeviceRemove}).iterator();

            while(buttons.hasNext()) {
                Button btn = (Button)buttons.next();
                // Removing the tint lets the drawable's own colours show.
                androidx.core.view.ViewCompat.setBackgroundTintList(btn, null);
                btn.setBackgroundResource(2131231069);
                btn.setOnFocusChangeListener(new MeFocusListener(this, 1));
            }

            View btnLogout = ui.btnLogout;
            androidx.core.view.ViewCompat.setBackgroundTintList(btnLogout, null);
            btnLogout.setBackgroundResource(2131231073);
            btnLogout.setOnFocusChangeListener(new MeFocusListener(this, 2));
            this.updateActionButtonFocusability(!this.isTouchInputMode);
            this.updateAppSettingsFocusability(!this.isTouchInputMode);
            return;
        }
    }

    /**
     * Touch mode always shows the normal background and not activated; D-pad mode follows focus.
     */
    private static final void setupFocusVisuals$lambda$61$lambda$60(MeFragment this$0, int $normalRes, int $focusedRes, View $this_apply, boolean hasFocus) {
        if (this$0.isTouchInputMode) {
            $this_apply.setActivated(false);
            $this_apply.setBackgroundResource($normalRes);
        } else {
            $this_apply.setBackgroundResource(hasFocus ? $focusedRes : $normalRes);
        }

    }

    /**
     * Buttons: in D-pad mode activated mirrors focus and the background switches with it; touch
     * mode keeps the normal background.
     */
    private static final void setupFocusVisuals$lambda$63$lambda$62(MeFragment this$0, View $this_apply, boolean hasFocus) {
        int bg;
        if (this$0.isTouchInputMode) {
            $this_apply.setActivated(false);
            bg = 2131231069;
        } else {
            boolean focusedState = hasFocus;
            $this_apply.setActivated(focusedState);
            bg = focusedState ? 2131231070 : 2131231069;
        }

        $this_apply.setBackgroundResource(bg);
    }

    /**
     * Logout variant of the button visual, with its own normal background.
     */
    private static final void setupFocusVisuals$lambda$64(MeFragment this$0, View $this_apply, boolean hasFocus) {
        int bg;
        if (this$0.isTouchInputMode) {
            $this_apply.setActivated(false);
            bg = 2131231073;
        } else {
            boolean focusedState = hasFocus;
            $this_apply.setActivated(focusedState);
            bg = focusedState ? 2131231070 : 2131231073;
        }

        $this_apply.setBackgroundResource(bg);
    }

    private final void setupOpsModeTapUnlock() {
        // Taps go to MeClickListener mode 15; getB() requires the view to exist.
        this.getB().opsModeTapTarget.setOnClickListener(new MeClickListener(this, 15));
    }

    private static final void setupOpsModeTapUnlock$lambda$67(MeFragment this$0, View it) {
        // uptimeMillis is monotonic, so wall-clock changes do not disturb the tap timing.
        if (this$0.opsModeTapGesture.recordEvent(SystemClock.uptimeMillis())) {
            this$0.toggleOpsMode();
        }

    }

    /**
     * Watchers on both redeem inputs (ModeTextWatcher modes 1 and 2), then visibility, focus chain
     * and label for the current state.
     */
    private final void setupRedeemInlineUi() {
        FragmentMeBinding ui = this.binding;
        if (ui == null) {
            return;
        } else {
            TextView etRedeemCardNumber = ui.etRedeemCardNumber;
            etRedeemCardNumber.addTextChangedListener(new ModeTextWatcher(this, 1));
            TextView etRedeemCardPassword = ui.etRedeemCardPassword;
            etRedeemCardPassword.addTextChangedListener(new ModeTextWatcher(this, 2));
            this.updateRedeemInlineVisibility();
            return;
        }
    }

    /**
     * Labels follow the order of the MenuItemAction entries; the current mode is preselected,
     * index 0 when not found. Picking an item saves it, redraws the value texts, dismisses and
     * shows a toast; the negative button only dismisses.
     */
    private final void showDecoderSelectorDialog() {
        Context context = this.requireContext();
        List options = MenuItemAction.getEntries();
        ArrayList<String> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
        Iterator iterator = options.iterator();

        while(iterator.hasNext()) {
            MenuItemAction value = (MenuItemAction)iterator.next();
            values.add(this.getString(value.labelRes));
        }

        String[] labels = values.toArray(new String[0]);
        MenuItemAction current = AppSettings.getDecoderMode(context);
        int checked = options.indexOf(current);
        if (checked < 0) {
            checked = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(2131952207);
        CharSequence[] items = (CharSequence[])labels;
        DialogInterface.OnClickListener listener = (dialog, which) -> showDecoderSelectorDialog$lambda$41(options, context, this, dialog, which);
        builder.setSingleChoiceItems(items, checked, listener);
        builder.setNegativeButton(17039360, null).show();
    }

    private static final void showDecoderSelectorDialog$lambda$41(List $options, Context $context, MeFragment this$0, DialogInterface dialog, int which) {
        MenuItemAction selected = (MenuItemAction)$options.get(which);
        if (selected == null) {
        } else {
            AppSettings.setDecoderMode($context, selected);
            this$0.renderAppSettingValueTexts();
            dialog.dismiss();
            Toast.makeText($context, this$0.getString(2131952220), 0).show();
        }
    }

    private final void showExitBehaviorSelectorDialog() {
        Context context = this.requireContext();
        List options = EmptyClickAction.getEntries();
        ArrayList<String> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
        Iterator iterator = options.iterator();

        while(iterator.hasNext()) {
            EmptyClickAction value = (EmptyClickAction)iterator.next();
            values.add(this.getString(value.labelRes));
        }

        String[] labels = values.toArray(new String[0]);
        EmptyClickAction current = AppSettings.getExitBehavior(context);
        int checked = options.indexOf(current);
        if (checked < 0) {
            checked = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(2131952211);
        CharSequence[] items = (CharSequence[])labels;
        DialogInterface.OnClickListener listener = (dialog, which) -> showExitBehaviorSelectorDialog$lambda$39(options, context, this, dialog, which);
        builder.setSingleChoiceItems(items, checked, listener);
        builder.setNegativeButton(17039360, null).show();
    }

    /**
     * Stores the chosen code under exit_app_behavior in me_app_settings, then redraws, dismisses
     * and toasts.
     */
    private static final void showExitBehaviorSelectorDialog$lambda$39(List $options, Context $context, MeFragment this$0, DialogInterface dialog, int which) {
        EmptyClickAction selected = (EmptyClickAction)$options.get(which);
        if (selected == null) {
        } else {
            AppSettings.getExitBehavior($context);
            $context.getApplicationContext().getSharedPreferences("me_app_settings", 0).edit().putString("exit_app_behavior", selected.code).apply();
            this$0.renderAppSettingValueTexts();
            dialog.dismiss();
            Toast.makeText($context, this$0.getString(2131952220), 0).show();
        }
    }

    private final void showLanguageSelectorDialog() {
        Context context = this.requireContext();
        List options = AppLanguage.getEntries();
        ArrayList<String> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
        Iterator iterator = options.iterator();

        while(iterator.hasNext()) {
            AppLanguage value = (AppLanguage)iterator.next();
            values.add(this.getString(value.labelRes));
        }

        String[] labels = values.toArray(new String[0]);
        AppLanguage current = AppSettings.getLanguage(context);
        int checked = options.indexOf(current);
        if (checked < 0) {
            checked = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(2131952218);
        CharSequence[] items = (CharSequence[])labels;
        DialogInterface.OnClickListener listener = (dialog, which) -> showLanguageSelectorDialog$lambda$37(options, context, this, dialog, which);
        builder.setSingleChoiceItems(items, checked, listener);
        builder.setNegativeButton(17039360, null).show();
    }

    /**
     * The previous language is read before the new code is written so a change can be detected.
     * Only an actual change toasts and recreates the activity, which reloads resources in the new
     * language; picking the current one just dismisses.
     */
    private static final void showLanguageSelectorDialog$lambda$37(List $options, Context $context, MeFragment this$0, DialogInterface dialog, int which) {
        AppLanguage selected = (AppLanguage)$options.get(which);
        if (selected == null) {
        } else {
            AppLanguage previous = AppSettings.getLanguage($context);
            $context.getApplicationContext().getSharedPreferences("me_app_settings", 0).edit().putString("language", selected.code).apply();
            boolean languageChanged = previous != selected;
            this$0.renderAppSettingValueTexts();
            dialog.dismiss();
            if (languageChanged) {
                Toast.makeText($context, this$0.getString(2131952220), 0).show();
                Activity activity = this$0.getActivity();
                if (activity != null) {
                    activity.recreate();
                }
            }

        }
    }

    public static void onLanguageSelected(List options, Context context, MeFragment fragment, DialogInterface dialog, int which) {
        showLanguageSelectorDialog$lambda$37(options, context, fragment, dialog, which);
    }

    /**
     * First press (inputs hidden) reveals the inputs and, in D-pad mode, focuses the card number.
     * Later presses validate the trimmed number then password, each blank one giving its own
     * toast, and launch RechargeJob with Build.MODEL and Build.VERSION.RELEASE, or "android" and
     * "?" when null.
     */
    private final void showRedeemDialog() {
        FragmentMeBinding ui = this.binding;
        if (ui == null) {
            return;
        } else {
            EditText etRedeemCardNumber = ui.etRedeemCardNumber;
            if (!this.redeemInlineInputsVisible) {
                this.redeemInlineInputsVisible = true;
                this.updateRedeemInlineVisibility();
                if (!this.isTouchInputMode) {
                    etRedeemCardNumber.requestFocus();
                }

            } else {
                Editable cardNumberText = etRedeemCardNumber.getText();
                String cardKey = cardNumberText != null ? StringsKt.trim((CharSequence) cardNumberText.toString()).toString() : null;
                if (cardKey == null) {
                    cardKey = "";
                }

                Editable cardPasswordText = ui.etRedeemCardPassword.getText();
                String trimmedPwd = cardPasswordText != null ? StringsKt.trim((CharSequence) cardPasswordText.toString()).toString() : null;

                String cardPwd = trimmedPwd != null ? trimmedPwd : "";
                if (StringsKt.isBlank(cardKey)) {
                    Toast.makeText(this.requireContext(), this.getString(2131952271), 0).show();
                } else if (StringsKt.isBlank(cardPwd)) {
                    Toast.makeText(this.requireContext(), this.getString(2131952272), 0).show();
                } else {
                    String deviceModel = Build.MODEL != null ? Build.MODEL : "android";
                    String systemVersion = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "?";
                    MeViewModel vm = this.getVm();
                    // RechargeJob runs in viewModelScope; nothing here waits for its result or
                    // changes the inputs.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(vm), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RechargeJob(vm, cardKey, cardPwd, deviceModel, systemVersion, null));
                }
            }
        }
    }

    /**
     * Starts the dot loop only with a view, a request in flight and no loop already scheduled.
     * Ticks every 280 ms: 1, 2, …, 6, then 1 again. The loop ends itself when the view is gone or
     * no request remains, clearing the field so a later start works.
     */
    public final void startEmailSubmittingAnimation() {
        FragmentMeBinding ui = this.binding;
        if (ui == null) {
            return;
        } else if (!this.hasEmailSubmittingRequest()) {
            return;
        } else if (this.emailSubmittingAnimationRunnable != null) {
            return;
        } else {
            this.emailSubmittingDotCount = 6;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // One more dot every 280 ms (1..6) while a request is in flight.
                    if (binding == null || !hasEmailSubmittingRequest()) {
                        emailSubmittingAnimationRunnable = null;
                        return;
                    }
                    emailSubmittingDotCount = emailSubmittingDotCount % 6 + 1;
                    updateAccountPrimaryActionLabel();
                    ui.root.postDelayed(this, 280L);
                }
            };
            this.emailSubmittingAnimationRunnable = runnable;
            ui.root.postDelayed(runnable, 280L);
        }
    }

    /**
     * Removes the pending tick, clears the field and resets the count to 6. Without a view it
     * returns early and leaves the field untouched.
     */
    public final void stopEmailSubmittingAnimation() {
        FragmentMeBinding ui = this.binding;
        if (ui == null) {
            return;
        }
        Runnable runnable = this.emailSubmittingAnimationRunnable;
        if (runnable != null) {
            ui.root.removeCallbacks(runnable);
        }
        this.emailSubmittingAnimationRunnable = null;
        this.emailSubmittingDotCount = 6;
    }

    /**
     * No-op when already in D-pad mode, so repeated key-downs cost nothing. The flag and control
     * focusability change before the rebuild, since the rebuild keeps only focusable cards and
     * inner targets; default focus is requested last.
     */
    private final void switchToDpadInputMode() {
        if (!this.isTouchInputMode) {
            return;
        }
        this.isTouchInputMode = false;
        this.updateActionButtonFocusability(true);
        this.updateAppSettingsFocusability(true);
        this.updateReferralContentScrollFocusability();
        this.rebuildCardFocusRouting();
        this.requestDefaultButtonFocusSafely();
    }

    /**
     * Runs on each touch-down of the root, even when already in touch mode. Makes controls
     * unfocusable, rebuilds routing (which then keeps no cards), clears any focus, and resets
     * cards, action buttons, logout and row kick buttons to not-activated normal backgrounds.
     */
    private final void switchToTouchInputMode() {
        this.isTouchInputMode = true;
        this.updateActionButtonFocusability(false);
        this.updateAppSettingsFocusability(false);
        this.updateReferralContentScrollFocusability();
        this.rebuildCardFocusRouting();
        Activity activity = this.getActivity();
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
        FragmentMeBinding ui = this.binding;
        if (ui != null) {
            for (View card : this.allFocusCards()) {
                card.clearFocus();
                card.setActivated(false);
                card.setBackgroundResource(2131230934);
            }
            Button btnDeviceAdd = ui.btnDeviceAdd;
            Button btnDeviceRemove = ui.btnDeviceRemove;
            Iterator buttons = CollectionsKt.listOf(new Button[]{ui.btnAccountPrimary, ui.btnAccountSecondary, ui.btnAccountTertiary, ui.btnAccountQuaternary, ui.btnRedeemSubmit, ui.btnRedeemCancel, btnDeviceAdd, btnDeviceRemove}).iterator();
            while (buttons.hasNext()) {
                Button btn = (Button)buttons.next();
                btn.setActivated(false);
                btn.setBackgroundResource(2131231069);
            }
            View btnLogout = ui.btnLogout;
            btnLogout.setActivated(false);
            btnLogout.setBackgroundResource(2131231073);
            ViewGroup rvDevices = ui.rvDevices;
            int childCount = rvDevices.getChildCount();
            for (int i = 0; i < childCount; i++) {
                Button deviceButton = (Button)rvDevices.getChildAt(i).findViewById(2131361926);
                if (deviceButton != null) {
                    deviceButton.setActivated(false);
                    deviceButton.setBackgroundResource(2131231069);
                }
            }
        }
    }

    /**
     * Flips the enabled flag in ops_mode preferences and toasts the new state; does nothing when
     * detached.
     */
    private final void toggleOpsMode() {
        Context context = this.getContext();
        if (context == null) {
            return;
        }
        boolean enabled = !context.getApplicationContext().getSharedPreferences("ops_mode", 0).getBoolean("enabled", false);
        context.getApplicationContext().getSharedPreferences("ops_mode", 0).edit().putBoolean("enabled", enabled).apply();
        Toast.makeText(context, enabled ? 2131952367 : 2131952366, 0).show();
    }

    /**
     * A notice swaps the notice group out for the notice text; with mode NONE the group shows and
     * the text hides.
     */
    private final void updateAccountInfoNoticeUi() {
        FragmentMeBinding ui = this.binding;
        if (ui == null) {
            return;
        } else {
            boolean hasNotice = this.recoveryCodeNoticeMode != ConfirmState.NONE;
            ui.recoveryNoticeGroup.setVisibility(hasNotice ? 8 : 0);
            ui.recoveryNoticeText.setVisibility(hasNotice ? 0 : 8);
            ui.recoveryNoticeText.setText(this.recoveryCodeNoticeText);
            return;
        }
    }

    /**
     * Chooses the primary action in priority: a confirm prompt gives
     * CONFIRM_REGENERATE_RECOVERY_CODE; else, with bind inputs shown, VERIFY_EMAIL once a code was
     * sent, SEND_CODE when the typed address is valid, otherwise LOGOUT; without inputs LOGOUT.
     * The label follows, with the progress label while that request is in flight. The button is
     * hidden only when AppConfig is disabled and the action is LOGOUT. Example: inputs shown, no
     * code sent, invalid address → LOGOUT.
     */
    public final void updateAccountPrimaryActionLabel() {
        FragmentMeBinding ui = this.binding;
        if (ui == null) {
            return;
        } else {
            AccountAction targetAction = this.recoveryCodeNoticeMode == ConfirmState.CONFIRM ? AccountAction.CONFIRM_REGENERATE_RECOVERY_CODE : (this.shouldShowEmailBindInputs ? (this.emailCodeSentForBind ? AccountAction.VERIFY_EMAIL : (this.isValidBindEmailInput() ? AccountAction.SEND_CODE : AccountAction.LOGOUT)) : AccountAction.LOGOUT);
            this.accountPrimaryAction = targetAction;
            String label;
            switch(targetAction.ordinal()) {
                case 0:
                    label = this.getString(2131952256);
                    break;
                case 1:
                    if (this.isEmailCodeSubmitting) {
                        label = this.buildEmailSubmittingLabel();
                    } else {
                        label = this.getString(2131952122);
                    }
                    break;
                case 2:
                    if (this.isEmailVerifySubmitting) {
                        label = this.buildEmailSubmittingLabel();
                    } else {
                        label = this.getString(2131952287);
                    }
                    break;
                case 3:
                    label = this.getString(2131952232);
                    break;
                default:
                    throw new IllegalStateException();
            }

            String text = label;
            ui.btnAccountPrimary.setText(text);
            boolean opsEnabled = true;
            if (!AppConfig.getInstance().enabled && this.accountPrimaryAction == AccountAction.LOGOUT) {
                opsEnabled = false;
            }

            ui.btnAccountPrimary.setVisibility(opsEnabled ? 0 : 8);
        }
    }

    /**
     * Nine fixed buttons plus the kick button of each row attached right now; rows bound later are
     * not touched here.
     */
    private final void updateActionButtonFocusability(boolean focusable) {
        FragmentMeBinding ui = this.binding;
        if (ui == null) {
            return;
        } else {
            Iterator buttons = CollectionsKt.listOf(new Button[]{ui.btnAccountPrimary, ui.btnAccountSecondary, ui.btnAccountTertiary, ui.btnAccountQuaternary, ui.btnRedeemSubmit, ui.btnRedeemCancel, ui.btnDeviceAdd, ui.btnDeviceRemove, ui.btnLogout}).iterator();
            while (buttons.hasNext()) {
                View btn = (Button)buttons.next();
                btn.setFocusable(focusable);
                btn.setFocusableInTouchMode(focusable);
            }

            ViewGroup rvDevices = ui.rvDevices;
            int childCount = rvDevices.getChildCount();

            for(int i = 0; i < childCount; ++i) {
                Button deviceButton = (Button)rvDevices.getChildAt(i).findViewById(2131361926);
                if (deviceButton != null) {
                    deviceButton.setFocusable(focusable);
                    deviceButton.setFocusableInTouchMode(focusable);
                }
            }

        }
    }

    public static void onProductSubscriptionResult(MeFragment fragment, androidx.activity.result.ActivityResult result) {
        productSubscriptionLauncher$lambda$0(fragment, result);
    }

    /**
     * Eight settings rows and three value buttons all follow the same flag.
     */
    private final void updateAppSettingsFocusability(boolean z) {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        LinearLayout linearLayout = binding.rowAppSettingExitConfirm;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "rowAppSettingExitConfirm");
        LinearLayout linearLayout2 = binding.rowAppSettingDirectLiveOnStart;
        Intrinsics.checkNotNullExpressionValue(linearLayout2, "rowAppSettingDirectLiveOnStart");
        LinearLayout linearLayout3 = binding.rowAppSettingAutoCrossScreen;
        Intrinsics.checkNotNullExpressionValue(linearLayout3, "rowAppSettingAutoCrossScreen");
        LinearLayout linearLayout4 = binding.rowAppSettingAutoStart;
        Intrinsics.checkNotNullExpressionValue(linearLayout4, "rowAppSettingAutoStart");
        LinearLayout linearLayout5 = binding.rowAppSettingPip;
        Intrinsics.checkNotNullExpressionValue(linearLayout5, "rowAppSettingPip");
        LinearLayout linearLayout6 = binding.rowAppSettingLanguage;
        Intrinsics.checkNotNullExpressionValue(linearLayout6, "rowAppSettingLanguage");
        LinearLayout linearLayout7 = binding.rowAppSettingExitBehavior;
        Intrinsics.checkNotNullExpressionValue(linearLayout7, "rowAppSettingExitBehavior");
        LinearLayout linearLayout8 = binding.rowAppSettingDecoder;
        Intrinsics.checkNotNullExpressionValue(linearLayout8, "rowAppSettingDecoder");
        Button button = binding.tvSettingLanguageValue;
        Intrinsics.checkNotNullExpressionValue(button, "tvSettingLanguageValue");
        Button button2 = binding.tvSettingExitBehaviorValue;
        Intrinsics.checkNotNullExpressionValue(button2, "tvSettingExitBehaviorValue");
        Button button3 = binding.tvSettingDecoderValue;
        Intrinsics.checkNotNullExpressionValue(button3, "tvSettingDecoderValue");
        for (View view : (List<View>) CollectionsKt.listOf(new View[]{linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8, button, button2, button3})) {
            view.setFocusable(z);
            view.setFocusableInTouchMode(z);
        }
    }

    // The confirm label is shown only while both inline inputs are visible and hold non-blank text.
    public final void updateRedeemButtonLabel() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        boolean z = false;
        if (this.redeemInlineInputsVisible) {
            Editable text = binding.etRedeemFirst.getText();
            if (text != null) {
                String obj = text.toString();
                if (obj != null) {
                    String string = StringsKt.trim(obj).toString();
                    if (string != null && !StringsKt.isBlank(string)) {
                        Editable text2 = binding.etRedeemSecond.getText();
                        if (text2 != null) {
                            String obj2 = text2.toString();
                            if (obj2 != null) {
                                String string2 = StringsKt.trim(obj2).toString();
                                if (string2 != null && !StringsKt.isBlank(string2)) {
                                    z = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        binding.btnRedeem.setText(z ? getString(2131952265) : getString(2131952270));
    }

    /**
     * Inputs and placeholder swap visibility; the focus chain and button label are then refreshed
     * for the new state.
     */
    private final void updateRedeemInlineVisibility() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        int i = this.redeemInlineInputsVisible ? 0 : 8;
        binding.etRedeemFirst.setVisibility(i);
        binding.etRedeemSecond.setVisibility(this.redeemInlineInputsVisible ? 0 : 8);
        binding.scrollRedeemPlaceholder.setVisibility(this.redeemInlineInputsVisible ? 8 : 0);
        applyRedeemInlineFocusPolicy();
        updateRedeemButtonLabel();
    }

    /**
     * Content is focusable only in D-pad mode with the list view showing; otherwise any focus on
     * it is cleared so it does not stay on a view that can no longer take it.
     */
    private final void updateReferralContentScrollFocusability() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        boolean z = !this.isTouchInputMode && this.showReferralInvitedList;
        View scrollView = binding.scrollReferralContent;
        scrollView.setFocusable(z);
        scrollView.setFocusableInTouchMode(z);
        View textView = binding.tvReferralContent;
        textView.setFocusable(z);
        textView.setFocusableInTouchMode(z);
        if (!z) {
            scrollView.clearFocus();
            textView.clearFocus();
        }
    }

    private final void updateReferralListButtonLabel() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        binding.btnReferralList.setText(getString(2131952279));
    }

    /**
     * One label while the rules or list view shows, another on the stats view.
     */
    private final void updateReferralRuleButtonLabel() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        binding.btnReferralRule.setText((this.showReferralRecommendRules || this.showReferralInvitedList) ? getString(2131952231) : getString(2131952281));
    }

    // Static entry points that forward listener callbacks to the lambda bodies of this class.
    public static void forwardAppSettingsRowClick(MeFragment meFragment, View view) {
        onExitBehaviorClick(meFragment, view);
    }

    /**
     * Forwards a row key event, with the row's index and the visible row list, to onRowDpadKey.
     */
    public static boolean forwardDpadKeyEvent(MeFragment meFragment, int i, FragmentMeBinding fragmentMeBinding, ArrayList arrayList, LinearLayout linearLayout, View view, int i2, KeyEvent keyEvent) {
        return onRowDpadKey(meFragment, i, fragmentMeBinding, arrayList, linearLayout, view, i2, keyEvent);
    }

    public static void forwardAppSettingCheckChanged(Context context, CompoundButton compoundButton, boolean z) {
        onAutoCrossScreenChanged(context, compoundButton, z);
    }

    public static void forwardViewCreatedButtonTen(MeFragment meFragment, View view) {
        onViewCreated$lambda$10(meFragment, view);
    }

    public static void forwardViewCreatedButtonEight(MeFragment meFragment, View view) {
        onViewCreated$lambda$8(meFragment, view);
    }

    /**
     * Inflates the layout and looks up each required view in turn; i holds the id just tried, so a
     * missing view raises an exception naming it. Three ids are checked for presence but not kept.
     * The ScrollView root is returned after binding is set.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(2131558488, viewGroup, false);
        int i = 2131361894;
        Button button = (Button) ViewBindings.findChildViewById(inflate, 2131361894);
        if (button != null) {
            i = 2131361914;
            Button button2 = (Button) ViewBindings.findChildViewById(inflate, 2131361914);
            if (button2 != null) {
                i = 2131361916;
                Button button3 = (Button) ViewBindings.findChildViewById(inflate, 2131361916);
                if (button3 != null) {
                    i = 2131361931;
                    Button button4 = (Button) ViewBindings.findChildViewById(inflate, 2131361931);
                    if (button4 != null) {
                        i = 2131361947;
                        Button button5 = (Button) ViewBindings.findChildViewById(inflate, 2131361947);
                        if (button5 != null) {
                            i = 2131361949;
                            Button button6 = (Button) ViewBindings.findChildViewById(inflate, 2131361949);
                            if (button6 != null) {
                                i = 2131361951;
                                Button button7 = (Button) ViewBindings.findChildViewById(inflate, 2131361951);
                                if (button7 != null) {
                                    i = 2131361952;
                                    Button button8 = (Button) ViewBindings.findChildViewById(inflate, 2131361952);
                                    if (button8 != null) {
                                        i = 2131361953;
                                        Button button9 = (Button) ViewBindings.findChildViewById(inflate, 2131361953);
                                        if (button9 != null) {
                                            i = 2131361987;
                                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361987);
                                            if (linearLayout != null) {
                                                i = 2131361988;
                                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361988);
                                                if (linearLayout2 != null) {
                                                    i = 2131361989;
                                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361989);
                                                    if (linearLayout3 != null) {
                                                        i = 2131361990;
                                                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361990);
                                                        if (linearLayout4 != null) {
                                                            i = 2131361991;
                                                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361991);
                                                            if (linearLayout5 != null) {
                                                                i = 2131361992;
                                                                LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361992);
                                                                if (linearLayout6 != null) {
                                                                    i = 2131361993;
                                                                    LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361993);
                                                                    if (linearLayout7 != null) {
                                                                        i = 2131361995;
                                                                        LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361995);
                                                                        if (linearLayout8 != null) {
                                                                            i = 2131361996;
                                                                            LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361996);
                                                                            if (linearLayout9 != null) {
                                                                                i = 2131361997;
                                                                                LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361997);
                                                                                if (linearLayout10 != null) {
                                                                                    i = 2131362112;
                                                                                    EditText editText = (EditText) ViewBindings.findChildViewById(inflate, 2131362112);
                                                                                    if (editText != null) {
                                                                                    i = 2131362113;
                                                                                    EditText editText2 = (EditText) ViewBindings.findChildViewById(inflate, 2131362113);
                                                                                    if (editText2 != null) {
                                                                                    i = 2131362114;
                                                                                    EditText editText3 = (EditText) ViewBindings.findChildViewById(inflate, 2131362114);
                                                                                    if (editText3 != null) {
                                                                                    i = 2131362115;
                                                                                    EditText editText4 = (EditText) ViewBindings.findChildViewById(inflate, 2131362115);
                                                                                    if (editText4 != null) {
                                                                                    i = 2131362322;
                                                                                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, 2131362322);
                                                                                    if (appCompatImageView != null) {
                                                                                    i = 2131362328;
                                                                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, 2131362328);
                                                                                    if (imageView != null) {
                                                                                    i = 2131362453;
                                                                                    LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362453);
                                                                                    if (linearLayout11 != null) {
                                                                                    i = 2131362464;
                                                                                    View loginRow = ViewBindings.findChildViewById(inflate, 2131362464);
                                                                                    if (loginRow != null) {
                                                                                    // The included login row gets its own binding object
                                                                                    // from its root view.
                                                                                    CrossPlatformLoginBinding loginBinding = CrossPlatformLoginBinding.bind(loginRow);
                                                                                    i = 2131362467;
                                                                                    LinearLayout linearLayout12 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362467);
                                                                                    if (linearLayout12 != null) {
                                                                                    i = 2131362621;
                                                                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, 2131362621);
                                                                                    if (progressBar != null) {
                                                                                    i = 2131362668;
                                                                                    LinearLayout linearLayout13 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362668);
                                                                                    if (linearLayout13 != null) {
                                                                                    i = 2131362669;
                                                                                    LinearLayout linearLayout14 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362669);
                                                                                    if (linearLayout14 != null) {
                                                                                    i = 2131362670;
                                                                                    LinearLayout linearLayout15 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362670);
                                                                                    if (linearLayout15 != null) {
                                                                                    i = 2131362671;
                                                                                    LinearLayout linearLayout16 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362671);
                                                                                    if (linearLayout16 != null) {
                                                                                    i = 2131362672;
                                                                                    LinearLayout linearLayout17 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362672);
                                                                                    if (linearLayout17 != null) {
                                                                                    i = 2131362673;
                                                                                    LinearLayout linearLayout18 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362673);
                                                                                    if (linearLayout18 != null) {
                                                                                    i = 2131362674;
                                                                                    LinearLayout linearLayout19 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362674);
                                                                                    if (linearLayout19 != null) {
                                                                                    i = 2131362675;
                                                                                    LinearLayout linearLayout20 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362675);
                                                                                    if (linearLayout20 != null) {
                                                                                    i = 2131362705;
                                                                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, 2131362705);
                                                                                    if (recyclerView != null) {
                                                                                    i = 2131362729;
                                                                                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(inflate, 2131362729);
                                                                                    if (scrollView != null) {
                                                                                    i = 2131362732;
                                                                                    ScrollView scrollView2 = (ScrollView) ViewBindings.findChildViewById(inflate, 2131362732);
                                                                                    if (scrollView2 != null) {
                                                                                    i = 2131362733;
                                                                                    ScrollView scrollView3 = (ScrollView) ViewBindings.findChildViewById(inflate, 2131362733);
                                                                                    if (scrollView3 != null) {
                                                                                    i = 2131362736;
                                                                                    ScrollView scrollView4 = (ScrollView) ViewBindings.findChildViewById(inflate, 2131362736);
                                                                                    if (scrollView4 != null) {
                                                                                    i = 2131362737;
                                                                                    ScrollView scrollView5 = (ScrollView) ViewBindings.findChildViewById(inflate, 2131362737);
                                                                                    if (scrollView5 != null) {
                                                                                    i = 2131362834;
                                                                                    SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(inflate, 2131362834);
                                                                                    if (switchCompat != null) {
                                                                                    i = 2131362835;
                                                                                    SwitchCompat switchCompat2 = (SwitchCompat) ViewBindings.findChildViewById(inflate, 2131362835);
                                                                                    if (switchCompat2 != null) {
                                                                                    i = 2131362836;
                                                                                    SwitchCompat switchCompat3 = (SwitchCompat) ViewBindings.findChildViewById(inflate, 2131362836);
                                                                                    if (switchCompat3 != null) {
                                                                                    i = 2131362837;
                                                                                    SwitchCompat switchCompat4 = (SwitchCompat) ViewBindings.findChildViewById(inflate, 2131362837);
                                                                                    if (switchCompat4 != null) {
                                                                                    i = 2131362838;
                                                                                    SwitchCompat switchCompat5 = (SwitchCompat) ViewBindings.findChildViewById(inflate, 2131362838);
                                                                                    if (switchCompat5 != null) {
                                                                                    i = 2131362907;
                                                                                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131362907);
                                                                                    if (textView != null) {
                                                                                    i = 2131362909;
                                                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131362909);
                                                                                    if (textView2 != null) {
                                                                                    i = 2131362910;
                                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131362910);
                                                                                    if (textView3 != null) {
                                                                                    i = 2131362951;
                                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, 2131362951);
                                                                                    if (textView4 != null) {
                                                                                    i = 2131362952;
                                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, 2131362952);
                                                                                    if (textView5 != null) {
                                                                                    i = 2131362956;
                                                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, 2131362956);
                                                                                    if (textView6 != null) {
                                                                                    i = 2131362991;
                                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, 2131362991);
                                                                                    if (textView7 != null) {
                                                                                    i = 2131362996;
                                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate, 2131362996);
                                                                                    if (textView8 != null) {
                                                                                    i = 2131362999;
                                                                                    TextView textView9 = (TextView) ViewBindings.findChildViewById(inflate, 2131362999);
                                                                                    if (textView9 != null) {
                                                                                    i = 2131363005;
                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(inflate, 2131363005);
                                                                                    if (textView10 != null) {
                                                                                    i = 2131363006;
                                                                                    TextView textView11 = (TextView) ViewBindings.findChildViewById(inflate, 2131363006);
                                                                                    if (textView11 != null) {
                                                                                    i = 2131363007;
                                                                                    if ((TextView) ViewBindings.findChildViewById(inflate, 2131363007) != null) {
                                                                                    i = 2131363008;
                                                                                    TextView textView12 = (TextView) ViewBindings.findChildViewById(inflate, 2131363008);
                                                                                    if (textView12 != null) {
                                                                                    i = 2131363009;
                                                                                    TextView textView13 = (TextView) ViewBindings.findChildViewById(inflate, 2131363009);
                                                                                    if (textView13 != null) {
                                                                                    i = 2131363010;
                                                                                    TextView textView14 = (TextView) ViewBindings.findChildViewById(inflate, 2131363010);
                                                                                    if (textView14 != null) {
                                                                                    i = 2131363011;
                                                                                    TextView textView15 = (TextView) ViewBindings.findChildViewById(inflate, 2131363011);
                                                                                    if (textView15 != null) {
                                                                                    i = 2131363012;
                                                                                    TextView textView16 = (TextView) ViewBindings.findChildViewById(inflate, 2131363012);
                                                                                    if (textView16 != null) {
                                                                                    i = 2131363013;
                                                                                    TextView textView17 = (TextView) ViewBindings.findChildViewById(inflate, 2131363013);
                                                                                    if (textView17 != null) {
                                                                                    i = 2131363014;
                                                                                    TextView textView18 = (TextView) ViewBindings.findChildViewById(inflate, 2131363014);
                                                                                    if (textView18 != null) {
                                                                                    i = 2131363015;
                                                                                    TextView textView19 = (TextView) ViewBindings.findChildViewById(inflate, 2131363015);
                                                                                    if (textView19 != null) {
                                                                                    i = 2131363016;
                                                                                    TextView textView20 = (TextView) ViewBindings.findChildViewById(inflate, 2131363016);
                                                                                    if (textView20 != null) {
                                                                                    i = 2131363020;
                                                                                    Button button10 = (Button) ViewBindings.findChildViewById(inflate, 2131363020);
                                                                                    if (button10 != null) {
                                                                                    i = 2131363021;
                                                                                    Button button11 = (Button) ViewBindings.findChildViewById(inflate, 2131363021);
                                                                                    if (button11 != null) {
                                                                                    i = 2131363022;
                                                                                    Button button12 = (Button) ViewBindings.findChildViewById(inflate, 2131363022);
                                                                                    if (button12 != null) {
                                                                                    i = 2131363030;
                                                                                    TextView textView21 = (TextView) ViewBindings.findChildViewById(inflate, 2131363030);
                                                                                    if (textView21 != null) {
                                                                                    i = 2131363045;
                                                                                    TextView textView22 = (TextView) ViewBindings.findChildViewById(inflate, 2131363045);
                                                                                    if (textView22 != null) {
                                                                                    i = 2131363046;
                                                                                    TextView textView23 = (TextView) ViewBindings.findChildViewById(inflate, 2131363046);
                                                                                    if (textView23 != null) {
                                                                                    i = 2131363065;
                                                                                    if (ViewBindings.findChildViewById(inflate, 2131363065) != null) {
                                                                                    i = 2131363074;
                                                                                    if (ViewBindings.findChildViewById(inflate, 2131363074) != null) {
                                                                                    i = 2131363075;
                                                                                    if (ViewBindings.findChildViewById(inflate, 2131363075) != null) {
                                                                                    this.binding = new FragmentMeBinding(
                                                                                            (ScrollView) inflate,
                                                                                            button, button2, button3,
                                                                                            button4, button5, button6,
                                                                                            button7, button8, button9,
                                                                                            linearLayout, linearLayout2, linearLayout3,
                                                                                            linearLayout4, linearLayout5, linearLayout6,
                                                                                            linearLayout7, linearLayout8, linearLayout9,
                                                                                            linearLayout10,
                                                                                            editText, editText2, editText3, editText4,
                                                                                            appCompatImageView, imageView,
                                                                                            linearLayout11,
                                                                                            loginBinding,
                                                                                            linearLayout12,
                                                                                            progressBar,
                                                                                            linearLayout13, linearLayout14, linearLayout15,
                                                                                            linearLayout16, linearLayout17, linearLayout18,
                                                                                            linearLayout19, linearLayout20,
                                                                                            recyclerView,
                                                                                            scrollView, scrollView2, scrollView3,
                                                                                            scrollView4, scrollView5,
                                                                                            switchCompat, switchCompat2, switchCompat3,
                                                                                            switchCompat4, switchCompat5,
                                                                                            textView, textView2, textView3, textView4,
                                                                                            textView5, textView6, textView7, textView8,
                                                                                            textView9, textView10, textView11,
                                                                                            textView12, textView13, textView14, textView15,
                                                                                            textView16, textView17, textView18, textView19,
                                                                                            textView20,
                                                                                            button10, button11, button12,
                                                                                            textView21, textView22, textView23);
                                                                                    ScrollView scrollView6 = getB().root;
                                                                                    Intrinsics.checkNotNullExpressionValue(scrollView6, "getRoot(...)");
                                                                                    return scrollView6;
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; names the missing resource.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public void onDestroyView() {
        // Cleanup runs before super and before binding is cleared, because cancelling the notice
        // restore and the dot loop needs the root view to remove their callbacks.
        CrossPlatformLoginHelper crossPlatformLoginContent = this.crossPlatformLoginContent;
        if (crossPlatformLoginContent != null) {
            Job pendingJob = crossPlatformLoginContent.pendingJob;
            if (pendingJob != null) {
                pendingJob.cancel(null);
            }
        }
        this.crossPlatformLoginContent = null;
        cancelRecoveryCodeNoticeRestore();
        stopEmailSubmittingAnimation();
        // The update downloader is cancelled and dropped so a new view starts without it.
        UpgradeDownloader appUpdateDownloadUi = this.appUpdateDownloadUi;
        if (appUpdateDownloadUi != null) {
            appUpdateDownloadUi.cancel();
        }
        this.appUpdateDownloadUi = null;
        super.onDestroyView();
        this.binding = null;
    }

    /**
     * Counts menu presses only while focus is on or inside the settings card; focus elsewhere
     * resets the count. Held-key repeats are ignored. When recordEvent reports the gesture
     * complete, ops mode toggles.
     */
    public final void onMenuKeyDown(KeyEvent event) {
        FragmentMeBinding root = this.binding;
        if (root == null) {
            return;
        }
        View focused = root.getRoot().findFocus();
        // 焦点不在 cardAppSettings 内（含子视图）时，直接重置菜单键手势计数
        if (focused == null || (focused != root.cardAppSettings && !isViewDescendantOf(focused, root.cardAppSettings))) {
            opsModeMenuGesture.count = 0;
            return;
        }
        if (event.getRepeatCount() > 0) {
            return;
        }
        boolean triggered = opsModeMenuGesture.recordEvent(SystemClock.uptimeMillis());
        if (!triggered) {
            return;
        }
        toggleOpsMode();
    }

    @Override
    public void onResume() {
        // Each resume hides the top chrome, re-applies channel card visibility and config texts,
        // refetches remote customer content and, in D-pad mode, restores default focus.
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTopChromeVisible(false);
        }
        applyChannelCardVisibility();
        if (!isItvChannel()) {
            renderProductSubscriptionCardBody();
            renderCustomerCardContent();
        } else if (isNovaTvChannel()) {
            renderCustomerCardContent();
        }
        refreshRemoteCustomerContent();
        requestDefaultButtonFocusSafely();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTopChromeVisible(false);
        }
        requireContext();
        int backgroundRes = StringsKt.endsWith("ifunstv_grid", "_grid", false) ? 2131231163 : 2131230854;
        getB().getRoot().setBackgroundResource(backgroundRes);
        String savedAccount = PreferenceStore.getInstance(requireContext()).getAccountLabel();
        getB().accountName.setText(savedAccount == null ? "(未知)" : savedAccount);
        // The system focus highlight is turned off for the whole tree before any focus is set.
        disableDefaultFocusHighlight(getB().getRoot());
        // FocusHighlightListener is notified as rows attach to and detach from the device list.
        getB().deviceList.addOnChildAttachStateChangeListener(new FocusHighlightListener(this));

        initInputModeRouting();
        Bundle arguments = getArguments();
        boolean forceDpadStart = arguments != null && arguments.getBoolean("arg_force_dpad_start", false);
        Bundle arguments1 = getArguments();
        boolean preferTouchStart = arguments1 != null && arguments1.getBoolean("arg_prefer_touch_start", false);
        // Example: force-D-pad true → D-pad whatever else is set; prefer-touch true → touch;
        // neither → the view's own touch-mode state.
        isTouchInputMode = !forceDpadStart && (preferTouchStart || view.isInTouchMode());

        // ── 设备列表 ──────────────────────────────────────────────
        deviceAdapter = new ItemListAdapter(new MeFragmentLambda(this, 1));
        getB().deviceList.setLayoutManager(new LinearLayoutManager(requireContext()));
        getB().deviceList.setAdapter(deviceAdapter);

        // ── 按钮 ──────────────────────────────────────────────────
        getB().renewButton.setOnClickListener(new MeClickListener(this, 6));
        getB().upgrade1zButton.setOnClickListener(new MeClickListener(this, 7));
        getB().upgrade1fButton.setOnClickListener(new MeClickListener(this, 8));
        getB().btnGift1w.setOnClickListener(new MeClickListener(this, 9));
        getB().btnGift3m.setOnClickListener(new MeClickListener(this, 10));
        getB().btnContact.setOnClickListener(new MeClickListener(this, 11));
        getB().btnChannels.setOnClickListener(new MeClickListener(this, 12));
        getB().btnShare.setOnClickListener(new MeClickListener(this, 13));
        getB().btnMore.setOnClickListener(new MeClickListener(this, 14));

        applyChannelCardVisibility();
        if (!isItvChannel()) {
            renderProductSubscriptionCardBody();
            renderCustomerCardContent();
        } else if (isNovaTvChannel()) {
            // NovaTV 也显示客户信息
            renderCustomerCardContent();
        }
        refreshRemoteCustomerContent();

        setupAppSettingsUi();
        setupEmailBindUi();
        setupRedeemInlineUi();

        // 按钮焦点配置
        getB().upgrade1fButton.setFocusable(true);
        getB().upgrade1fButton.setFocusableInTouchMode(true);
        getB().btnChannels.setFocusable(true);
        getB().btnChannels.setFocusableInTouchMode(true);
        getB().renewButton.setFocusable(true);
        getB().renewButton.setFocusableInTouchMode(true);

        // Focus routing is wired after the settings, email and redeem setup, since those decide
        // which rows and fields are visible and focusable.
        setupDpadNavigation();
        setupOpsModeTapUnlock();
        // Inner scroll focus rules run after the D-pad wiring and end with a further routing
        // rebuild.
        disableInnerScrollFocus();

        // In the D-pad case switchToDpadInputMode returns at once because the flag is already
        // false; focusability then comes from setupFocusVisuals below.
        if (isTouchInputMode) {
            switchToTouchInputMode();
        } else {
            switchToDpadInputMode();
        }

        view.post(new MeFragmentRunnable(this, 3));

        requestDefaultButtonFocusSafely();
        setupFocusVisuals();
        enforceNoFocusFrameInTouchMode();

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // The observer runs in the view lifecycle scope and is cancelled with the view; loadAll is
        // requested after it has been launched.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ObserveMeCoroutine(this, null));
        getVm().loadAll();
    }

    /** 是否 ITV 渠道。 */
    private final boolean isItvChannel() {
        return true;
    }

    /** 是否 NovaTV 渠道。 */
    private final boolean isNovaTvChannel() {
        return false;
    }
}
