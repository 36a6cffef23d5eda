package com.dralera.client.ui.me;

import app.databinding.FragmentMeBinding;
import app.ui.AppSettings;
import app.ui.BackPolicy;
import settings.DecoderMode;
import app.ui.EventRateLimiter;
import settings.Language;

import app.player.WorkerTask;
import app.account.AccountAction;
import app.account.ConfirmState;
import app.account.DialogConfirmListener;
import app.account.EmailInputWatcher;
import app.account.MeClickListener;
import app.account.MeFocusListener;
import account.MeViewModel;
import app.account.ModeTextWatcher;
import app.account.RechargeJob;

import collections.ListUtils;
import collections.Lists;
import collections.IterableUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;

import options.OptionEntries;
import options.OptionEntryList;

import result.LaunchResult;

import config.AppConfig;
import java.util.ArrayList;
import java.util.Iterator;

import text.BlankChecks;
import text.StringUtils;

import coroutines.Coroutines;

import errors.IllegalSortModeException;
import common.ArrayIterator;
import common.ViewHelper;

public final class MeFragment extends Fragment {
    public FragmentMeBinding _b;

    private boolean isTouchInputMode = false;

    private AccountAction accountPrimaryAction = AccountAction.LOGOUT;

    public boolean isEmailCodeSubmitting;

    public boolean isEmailVerifySubmitting;

    private boolean shouldShowEmailBindInputs;

    public boolean emailCodeSentForBind;

    private boolean redeemInlineInputsVisible;

    private boolean showReferralInvitedList;

    private Runnable emailSubmittingAnimationRunnable;

    public int emailSubmittingDotCount = 6;

    private final EventRateLimiter opsModeTapGesture = new EventRateLimiter();

    private ConfirmState recoveryCodeNoticeMode = ConfirmState.NONE;

    private String recoveryCodeNoticeText = "";

    /**
     * The key handler for the referral ScrollView itself. Only key-down events (action 0) are
     * handled, so each press scrolls once and the matching key-up falls through.
     */
    private static final boolean setupDpadNavigation$lambda$80(MeFragment this$0, View view, int code, KeyEvent event) {
        if (event.getAction() != 0) {
            return false;
        } else {
            // Any D-pad key press leaves touch mode, even when this handler then declines the key.
            this$0.switchToDpadInputMode();
            if (!this$0.showReferralInvitedList) {
                // While the invited list is hidden, the key is left to normal focus navigation.
                return false;
            } else {
                // Scroll step: three quarters of the view height, at least 36dp
                int multiplier = (int)((float)view.getHeight() * 0.75F);
                float density = this$0.getResources().getDisplayMetrics().density;
                // Each press scrolls by at least 36dp. At density 2.0 with a 400px view the step
                // is 300px; with an 80px view it is 60px, so the 72px floor is used instead.
                int threshold = (int)(36 * density);
                if (multiplier < threshold) {
                    multiplier = threshold;
                }

                // 19 and 20 are the D-pad up and down key codes. Other keys are not consumed.
                if (code != 19) {
                    // At the bottom edge the key is not consumed, so focus can leave the scroll
                    // area.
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
     * Same scrolling as the handler above, but for a view other than the ScrollView. It always
     * scrolls scrollReferralInfo, whichever view received the key.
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
     * Both the bind group and the code field start hidden. Each call adds another pair of text
     * watchers, so this runs once per binding.
     */
    private final void setupEmailBindUi() {
        FragmentMeBinding ui = this._b;
        if (ui == null) {
            return;
        } else {
            ui.emailBindGroup.setVisibility(8);
            EditText codeInput = ui.etRecoveryEmailCodeInput;
            codeInput.setVisibility(8);
            TextView etRecoveryEmailInput = ui.etRecoveryEmailInput;
            etRecoveryEmailInput.addTextChangedListener(new EmailInputWatcher(ui, this));
            codeInput.addTextChangedListener(new ModeTextWatcher(this, 0));
            // The focus policy and the button label are applied after the watchers are attached,
            // so they start from the current field contents.
            this.applyEmailInputFocusPolicy();
            this.updateAccountPrimaryActionLabel();
            return;
        }
    }

    /**
     * Clears the tint on each button so its background resource is drawn as is. Focusability then
     * follows the input mode that is current when this runs.
     */
    private final void setupFocusVisuals() {
        FragmentMeBinding ui = this._b;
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
            Iterator buttons = Lists.listOf(new Button[]{ui.btnAccountPrimary, ui.btnAccountSecondary, ui.btnAccountTertiary, ui.btnAccountQuaternary, btnRedeemSubmit, btnRedeemCancel, ui.btnDeviceAdd, ui.btnDeviceRemove}).iterator();

            while(buttons.hasNext()) {
                Button btn = (Button)buttons.next();
                ViewHelper.setBackgroundTint(btn, null);
                btn.setBackgroundResource(2131231069);
                btn.setOnFocusChangeListener(new MeFocusListener(this, 1));
            }

            View btnLogout = ui.btnLogout;
            ViewHelper.setBackgroundTint(btnLogout, null);
            btnLogout.setBackgroundResource(2131231073);
            btnLogout.setOnFocusChangeListener(new MeFocusListener(this, 2));
            this.updateActionButtonFocusability(!this.isTouchInputMode);
            this.updateAppSettingsFocusability(!this.isTouchInputMode);
            return;
        }
    }

    /**
     * In touch mode the card always shows its normal background, whatever its focus.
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
     * Account and redeem buttons: activated and the focused background only in D-pad mode while
     * focused.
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
     * Same as above for logout, with its own resting background.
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
        this.getB().opsModeTapTarget.setOnClickListener(new MeClickListener(this, 15));
    }

    /**
     * The limiter gets uptime, which the wall clock cannot shift. Ops mode flips only when
     * recordEvent reports a qualifying tap.
     */
    private static final void setupOpsModeTapUnlock$lambda$67(MeFragment this$0, View it) {
        if (this$0.opsModeTapGesture.recordEvent(SystemClock.uptimeMillis())) {
            this$0.toggleOpsMode();
        }

    }

    private final void setupRedeemInlineUi() {
        FragmentMeBinding ui = this._b;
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
     * Shows the current decoder mode as checked. If the stored mode is not in the list, the first
     * entry is checked.
     */
    private final void showDecoderSelectorDialog() {
        Context context = this.requireContext();
        OptionEntryList options = DecoderMode.LIST;
        ArrayList<String> values = new ArrayList<>(IterableUtils.collectionSize(options));
        ArrayIterator iterator = new ArrayIterator(1, options);

        while(iterator.hasNext()) {
            DecoderMode value = (DecoderMode)iterator.next();
            values.add(this.getString(value.labelRes));
        }

        String[] labels = values.toArray(new String[0]);
        DecoderMode current = AppSettings.getDecoderMode(context);
        int checked = options.indexOf(current);
        if (checked < 0) {
            checked = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(2131952207);
        CharSequence[] items = (CharSequence[])labels;
        // A tap saves at once through the listener. The negative button has no listener and only
        // closes the dialog.
        DialogConfirmListener listener = new DialogConfirmListener(options, context, this, 2);
        builder.setSingleChoiceItems(items, checked, listener);
        builder.setNegativeButton(17039360, null).show();
    }

    private static final void showDecoderSelectorDialog$lambda$41(OptionEntries $options, Context $context, MeFragment this$0, DialogInterface dialog, int which) {
        DecoderMode selected = (DecoderMode)ListUtils.getItem($options, which);
        // An index with no entry is ignored and the dialog stays open.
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
        OptionEntryList options = BackPolicy.LIST;
        ArrayList<String> values = new ArrayList<>(IterableUtils.collectionSize(options));
        ArrayIterator iterator = new ArrayIterator(1, options);

        while(iterator.hasNext()) {
            BackPolicy value = (BackPolicy)iterator.next();
            values.add(this.getString(value.labelRes));
        }

        String[] labels = values.toArray(new String[0]);
        BackPolicy current = AppSettings.getExitBehavior(context);
        int checked = options.indexOf(current);
        if (checked < 0) {
            checked = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(2131952211);
        CharSequence[] items = (CharSequence[])labels;
        DialogConfirmListener listener = new DialogConfirmListener(options, context, this, 0);
        builder.setSingleChoiceItems(items, checked, listener);
        builder.setNegativeButton(17039360, null).show();
    }

    /**
     * Writes the chosen value to the "me_app_settings" preferences under "exit_app_behavior", then
     * refreshes the shown values.
     */
    private static final void showExitBehaviorSelectorDialog$lambda$39(OptionEntries $options, Context $context, MeFragment this$0, DialogInterface dialog, int which) {
        BackPolicy selected = (BackPolicy)ListUtils.getItem($options, which);
        if (selected == null) {
        } else {
            AppSettings.getExitBehavior($context);
            $context.getApplicationContext().getSharedPreferences("me_app_settings", 0).edit().putString("exit_app_behavior", selected.value).apply();
            this$0.renderAppSettingValueTexts();
            dialog.dismiss();
            Toast.makeText($context, this$0.getString(2131952220), 0).show();
        }
    }

    private final void showLanguageSelectorDialog() {
        Context context = this.requireContext();
        OptionEntryList options = Language.LIST;
        ArrayList<String> values = new ArrayList<>(IterableUtils.collectionSize(options));
        ArrayIterator iterator = new ArrayIterator(1, options);

        while(iterator.hasNext()) {
            Language value = (Language)iterator.next();
            values.add(this.getString(value.labelRes));
        }

        String[] labels = values.toArray(new String[0]);
        Language current = AppSettings.getLanguage(context);
        int checked = options.indexOf(current);
        if (checked < 0) {
            checked = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(2131952218);
        CharSequence[] items = (CharSequence[])labels;
        DialogConfirmListener listener = new DialogConfirmListener(options, context, this, 1);
        builder.setSingleChoiceItems(items, checked, listener);
        builder.setNegativeButton(17039360, null).show();
    }

    private static final void showLanguageSelectorDialog$lambda$37(OptionEntries $options, Context $context, MeFragment this$0, DialogInterface dialog, int which) {
        Language selected = (Language)ListUtils.getItem($options, which);
        if (selected == null) {
        } else {
            // The previous language is read before the write, so the change test compares the old
            // value with the new one.
            Language previous = AppSettings.getLanguage($context);
            $context.getApplicationContext().getSharedPreferences("me_app_settings", 0).edit().putString("language", selected.value).apply();
            boolean languageChanged = previous != selected;
            this$0.renderAppSettingValueTexts();
            dialog.dismiss();
            // The toast and the activity recreation happen only on a real change. Picking the
            // current language just closes the dialog.
            if (languageChanged) {
                Toast.makeText($context, this$0.getString(2131952220), 0).show();
                Activity activity = this$0.getActivity();
                if (activity != null) {
                    // Recreation reloads the UI in the new language. Without an attached activity
                    // there is nothing to recreate.
                    activity.recreate();
                }
            }

        }
    }

    /**
     * Public entry point that forwards to the language selection handler.
     */
    public static void onLanguageSelected(OptionEntryList options, Context context, MeFragment fragment, DialogInterface dialog, int which) {
        showLanguageSelectorDialog$lambda$37(options, context, fragment, dialog, which);
    }

    /**
     * Two-step button. The first call only reveals the inline fields, and focuses the card number
     * in D-pad mode. Later calls validate and submit.
     */
    private final void showRedeemDialog() {
        FragmentMeBinding ui = this._b;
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
                String cardKey = cardNumberText != null ? StringUtils.trimText(cardNumberText.toString()).toString() : null;
                // Missing text becomes "", so the blank checks below treat it as empty.
                if (cardKey == null) {
                    cardKey = "";
                }

                Editable cardPasswordText = ui.etRedeemCardPassword.getText();
                String trimmedPwd = cardPasswordText != null ? StringUtils.trimText(cardPasswordText.toString()).toString() : null;

                String cardPwd = trimmedPwd != null ? trimmedPwd : "";
                // The card number is checked before the password, so only the first missing field
                // is reported.
                if (BlankChecks.isBlank(cardKey)) {
                    Toast.makeText(this.requireContext(), this.getString(2131952271), 0).show();
                } else if (BlankChecks.isBlank(cardPwd)) {
                    Toast.makeText(this.requireContext(), this.getString(2131952272), 0).show();
                } else {
                    // Falls back to placeholder values when the platform reports none.
                    String deviceModel = Build.MODEL != null ? Build.MODEL : "android";
                    String systemVersion = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "?";
                    MeViewModel vm = this.getVm();
                    Coroutines.launch(ViewModelKt.getViewModelScope(vm), null, null, new RechargeJob(vm, cardKey, cardPwd, deviceModel, systemVersion, null), 3);
                }
            }
        }
    }

    /**
     * Does nothing without a pending email request or when an animation is already posted. The
     * non-null runnable guards against starting a second, faster loop.
     */
    public final void startEmailSubmittingAnimation() {
        FragmentMeBinding ui = this._b;
        if (ui == null) {
            return;
        } else if (!this.hasEmailSubmittingRequest()) {
            return;
        } else if (this.emailSubmittingAnimationRunnable != null) {
            return;
        } else {
            // The dot count restarts at 6 and the first step runs after 280 ms.
            this.emailSubmittingDotCount = 6;
            Runnable runnable = new WorkerTask(this, 3, ui);
            this.emailSubmittingAnimationRunnable = runnable;
            ui.root.postDelayed(runnable, 280L);
        }
    }

    /**
     * Safe to call when nothing is running. It also resets the dot count, so the next start begins
     * from 6.
     */
    public final void stopEmailSubmittingAnimation() {
        FragmentMeBinding ui = this._b;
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
     * Returns at once when already in D-pad mode, so repeated key presses do not rebuild focus
     * routing. The order is: focusability first, then routing, then the default focus request.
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
     * Unlike the D-pad switch, this always runs. It drops focus and resets every card and button
     * to its resting, non-activated background, so no stale focus highlight stays visible.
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
        FragmentMeBinding ui = this._b;
        if (ui != null) {
            for (View card : this.allFocusCards()) {
                card.clearFocus();
                card.setActivated(false);
                card.setBackgroundResource(2131230934);
            }
            Button btnDeviceAdd = ui.btnDeviceAdd;
            Button btnDeviceRemove = ui.btnDeviceRemove;
            Iterator buttons = Lists.listOf(new Button[]{ui.btnAccountPrimary, ui.btnAccountSecondary, ui.btnAccountTertiary, ui.btnAccountQuaternary, ui.btnRedeemSubmit, ui.btnRedeemCancel, btnDeviceAdd, btnDeviceRemove}).iterator();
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
            // Only device rows currently attached to rvDevices are reset. Rows bound later keep
            // whatever state they get from elsewhere.
            for (int i = 0; i < childCount; i++) {
                Button deviceButton = (Button)rvDevices.getChildAt(i).findViewById(2131361926);
                if (deviceButton != null) {
                    deviceButton.setActivated(false);
                    deviceButton.setBackgroundResource(2131231069);
                }
            }
        }
    }

    private final void toggleOpsMode() {
        Context context = this.getContext();
        if (context == null) {
            return;
        }
        // Reads the stored flag and writes its inverse, so each call flips ops mode. The flag
        // defaults to off. apply() updates the in-memory value at once and writes to disk later.
        boolean enabled = !context.getApplicationContext().getSharedPreferences("ops_mode", 0).getBoolean("enabled", false);
        context.getApplicationContext().getSharedPreferences("ops_mode", 0).edit().putBoolean("enabled", enabled).apply();
        Toast.makeText(context, enabled ? 2131952367 : 2131952366, 0).show();
    }

    private final void updateAccountInfoNoticeUi() {
        FragmentMeBinding ui = this._b;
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

    public final void updateAccountPrimaryActionLabel() {
        FragmentMeBinding ui = this._b;
        if (ui == null) {
            return;
        } else {
            // Priority order: a CONFIRM notice wins. Then, with bind inputs shown, a sent code
            // means verify, and a valid email means send code. Everything else falls back to
            // logout.
            AccountAction targetAction = this.recoveryCodeNoticeMode == ConfirmState.CONFIRM ? AccountAction.CONFIRM_REGENERATE_RECOVERY_CODE : (this.shouldShowEmailBindInputs ? (this.emailCodeSentForBind ? AccountAction.VERIFY_EMAIL : (this.isValidBindEmailInput() ? AccountAction.SEND_CODE : AccountAction.LOGOUT)) : AccountAction.LOGOUT);
            this.accountPrimaryAction = targetAction;
            String label;
            switch(targetAction.ordinal()) {
                case 0:
                    label = this.getString(2131952256);
                    break;
                case 1:
                    // While a request is in flight, the label is replaced by the animated
                    // submitting text.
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
                    // Any ordinal outside 0 to 3 throws.
                    throw new IllegalSortModeException(false);
            }

            String text = label;
            ui.btnAccountPrimary.setText(text);
            boolean opsEnabled = true;
            // The primary button is hidden only when the config is disabled and the action is
            // logout. Email and recovery actions stay visible.
            if (!AppConfig.getInstance().enabled && this.accountPrimaryAction == AccountAction.LOGOUT) {
                opsEnabled = false;
            }

            ui.btnAccountPrimary.setVisibility(opsEnabled ? 0 : 8);
        }
    }

    /**
     * Also covers btnLogout and each attached device row's button. Both flags are set so the
     * choice holds in touch mode too.
     */
    private final void updateActionButtonFocusability(boolean focusable) {
        FragmentMeBinding ui = this._b;
        if (ui == null) {
            return;
        } else {
            Iterator buttons = Lists.listOf(new Button[]{ui.btnAccountPrimary, ui.btnAccountSecondary, ui.btnAccountTertiary, ui.btnAccountQuaternary, ui.btnRedeemSubmit, ui.btnRedeemCancel, ui.btnDeviceAdd, ui.btnDeviceRemove, ui.btnLogout}).iterator();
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

    public static void onProductSubscriptionResult(MeFragment fragment, LaunchResult result) {
        productSubscriptionLauncher$lambda$0(fragment, result);
    }
}
