package com.dralera.client.ui.me;

import com.dralera.client.R;

import app.databinding.FragmentMeBinding;
import app.ui.EpgLoadingState;
import app.ui.EpgState;
import app.account.FetchRecoveryCodeJob;
import app.account.VerifyEmailJob;
import account.MeViewModel;
import app.account.AccountAction;
import app.account.CustomerContent;
import app.account.ConfirmState;
import app.account.EmailSubmitAction;
import X4.m_2;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;

import e.a_2;
import e.c_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import k5.h;
import org.json.JSONObject;

import util.AppContainer;

import s5.p_2;

import u5.D_2;

public final class MeFragment extends Fragment {
    public FragmentMeBinding _binding;
    public boolean isEmailCodeSubmitting;
    public boolean isEmailVerifySubmitting;
    private EpgState lastReferralState;
    private boolean showReferralInvitedList;
    private boolean showReferralRecommendRules;
    /** The action the account primary button performs. */
    private AccountAction accountPrimaryAction = AccountAction.LOGOUT;
    /** 账号信息区的临时提示/两段确认文案。 */
    private ConfirmState recoveryCodeNoticeMode = ConfirmState.NONE;
    private String recoveryCodeNoticeText = "";

    private final c_2 productSubscriptionLauncher;

    private final void onAccountPrimaryActionClick() {
        FragmentMeBinding binding = _binding;
        // The binding is null outside the view's lifetime, so clicks arriving then are ignored.
        if (binding == null) {
            return;
        }
        // Dispatch is by the enum constant's position, so reordering AccountAction constants
        // changes which branch runs.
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
                email = s5.h.X0(text.toString()).toString();
            }

            // The validity check runs after the text is read; an invalid address stops here with a
            // toast and no request.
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
                pendingCode = s5.h.X0(text.toString()).toString();
            }
            if (p_2.l0(pendingCode)) {
                Toast.makeText(requireContext(), getString(R.string.input_code), 0).show();
                return;
            }
            // The two submitting flags are set before the animation and label update so those
            // calls see the verify request as the one in flight.
            this.isEmailCodeSubmitting = false;
            this.isEmailVerifySubmitting = true;
            startEmailSubmittingAnimation();
            updateAccountPrimaryActionLabel();
            Toast.makeText(requireContext(), buildEmailSubmittingLabel(), 0).show();
            MeViewModel viewModel = getVm();
            // The state is moved to loading before the job is launched, so observers see loading
            // first.
            viewModel.emailVerifyState.e(EpgLoadingState.INSTANCE);
            D_2.v(ViewModelKt.getViewModelScope(viewModel), null, null, new VerifyEmailJob(viewModel, pendingCode, null), 3);
        } else if (ordinal == 3) {
            // fetch a new recovery code
            MeViewModel viewModel = getVm();
            viewModel.recoveryCodeState.e(EpgLoadingState.INSTANCE);
            D_2.v(ViewModelKt.getViewModelScope(viewModel), null, null, new FetchRecoveryCodeJob(viewModel, null), 3);
        }
    }

    /** Only enters the confirmation state; the notice and button label show it. */
    private final void onRegenerateRecoveryCodeClick() {
        // A pending notice restore is cancelled first so it cannot overwrite the confirmation text
        // set here.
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

    private static final void onViewCreated$lambda$12(MeFragment this$0) {
        FragmentMeBinding fragmentMeBinding = this$0._binding;
        if (fragmentMeBinding == null) return;
        // Touch-mode adjustments apply only when the root view is in touch mode.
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

    private static final void onViewCreated$lambda$4(MeFragment this$0, View view) {
        this$0.productSubscriptionLauncher.a(new Intent(this$0.requireContext(), SubscriptionPaymentActivity.class));
    }

    private static final void onViewCreated$lambda$6(MeFragment this$0, View view) {
        // First click shows the rules; a click while rules or the invited list is shown hides both
        // and redraws the last referral state.
        if (!this$0.showReferralRecommendRules && !this$0.showReferralInvitedList) {
            this$0.showReferralRecommendRules = true;
            this$0.showReferralInvitedList = false;
            this$0.renderReferralRecommendRules();
            return;
        }
        this$0.showReferralRecommendRules = false;
        this$0.showReferralInvitedList = false;
        EpgState epgState = this$0.lastReferralState;
        // If no referral state has arrived yet, nothing is redrawn.
        if (epgState != null) {
            this$0.renderReferral(epgState);
        }
    }

    private static final void onViewCreated$lambda$8(MeFragment this$0, View view) {
        // Showing the invited list clears the rules flag so only one panel is shown at a time.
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

    private final void openHelpPage() {
        String url = helpPageUrl();
        // Without a help page address, the click does nothing.
        if (url == null) {
            return;
        }
        Context context = requireContext();
        context.startActivity(new Intent(context, HelpPageActivity.class).putExtra("extra_help_page_url", url));
    }

    private final void openSelectorDialogForFocusedValue() {
        FragmentMeBinding binding = _binding;
        if (binding == null) {
            return;
        }
        // Focus on either a value view or its button opens the same dialog; with no matching focus
        // nothing opens.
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

    public static boolean onDpadNavigationKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return setupDpadNavigation$lambda$80(fragment, view, keyCode, event);
    }

    /** Unwraps a nested "customer" object, then falls back to the given title and content when fields are blank. */
    private final CustomerContent parseCustomerFromObject(JSONObject object, String fallbackTitle, String fallbackContent) {
        // A nested customer object is unwrapped first; recursion continues through each nested
        // level until one has no customer object.
        if (object.has("customer") && object.opt("customer") instanceof JSONObject) {
            JSONObject nested = object.optJSONObject("customer");
            return parseCustomerFromObject(nested != null ? nested : object, fallbackTitle, fallbackContent);
        }
        // Key order sets priority: the first key with a non-blank value wins.
        String title = firstNonBlankString(object, m_2.j(new String[]{"title", "name", "header", "label", "contentTitle"}));
        if (!p_2.l0(title)) {
            fallbackTitle = title;
        }
        String content = firstNonBlankString(object,
                m_2.j(new String[]{"content", "text", "body", "description", "desc", "message", "detail", "details",
                "notice"}));
        // Array lines are only a fallback for blank text content. The customer key here can only
        // hold a non-object, since an object returned above.
        String arrayLines = firstNonBlankArrayLines(object,
                m_2.j(new String[]{"customer", "content", "lines", "items", "list", "details"}));
        if (p_2.l0(content)) {
            content = arrayLines;
        }
        // When neither text nor array lines are found, the caller's fallback content is used.
        String resolvedContent = !p_2.l0(content) ? content : fallbackContent;
        String imageUrl = firstNonBlankString(object,
                m_2.j(new String[]{"image_url", "imageUrl", "img", "image", "url", "link"}));
        return new CustomerContent(p_2.o0(fallbackTitle, "\\n", "\n"), normalizeCustomerText(resolvedContent), s5.h.X0(imageUrl).toString());
    }

    /** Strictly parses the value with the pattern; null when it doesn't match. */
    private final Long parseWithFormat(String value, String pattern, TimeZone zone) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. Locale.US keeps
        // month and day names independent of the device language.
        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        // Input with no zone of its own is read in the given zone.
        format.setTimeZone(zone);
        Object result;
        try {
            // parse(String) may stop before the end of the input, so trailing text after a match
            // can still parse.
            result = format.parse(value);
        } catch (Throwable e1) {
            // Any failure is kept as a value that the check below turns into null, so this method
            // never throws on bad input.
            result = h.m(e1);
        }
        Date date = (Date) (result instanceof W4.g_2 ? null : result);
        if (date == null) {
            return null;
        }
        return date.getTime();
    }

    private static final void productSubscriptionLauncher$lambda$0(MeFragment this$0, a_2 activityResult) {
        // -1 is Activity.RESULT_OK; cancelled or failed purchases do not trigger an account
        // refresh.
        if (activityResult.b == -1) {
            this$0.getVm().refreshAccount();
        }
    }

    public static void onAppSettingsClick(FragmentMeBinding binding, View view) {
        setupAppSettingsUi$lambda$29(binding, view);
    }

    public static void onReferralRulesToggleClick(MeFragment fragment, View view) {
        onViewCreated$lambda$6(fragment, view);
    }
}
