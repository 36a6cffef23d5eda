package com.dralera.client.ui.me;

import app.account.AccountAction;
import app.account.BindingViewHolder;
import app.account.CardFocusNode;
import app.account.ConfirmState;
import account.CustomerQrLoadCallback;
import app.account.EmailSubmitAction;
import app.account.FocusLayoutListener;
import app.account.HelpUrlUtil;
import app.account.MeFragmentRunnable;
import app.account.MeKeyListener;
import account.MeViewModel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import binding.ItemDeviceBinding;
import callback.DecoderOptionsAction;
import collection.IterableHelpers;
import collection.ListHelpers;
import com.dralera.client.R;
import app.databinding.FragmentMeBinding;
import delegate.LazyDelegate;
import di.AppContainer;
import focus.ButtonFocusRunnable;
import image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import listener.MeTouchListener;
import app.model.EmailStateResponse;
import model.RecoveryCodeResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import recycler.RecyclerAdapter;
import recycler.RecyclerViewHolder;
import runtime.Checks;
import scroll.RecyclerFocusRunnable;
import app.ui.EpgLoadingState;
import app.ui.EpgState;
import app.ui.ErrorResult;
import app.ui.SuccessResult;
import text.StringUtils;
import text.StringUtils2;
import touch.InnerScrollTouchListener;

/**
 * Most methods read _b and do nothing when it is null, so callbacks arriving after the view is
 * destroyed are ignored.
 */
public final class MeFragment extends Fragment {
    public FragmentMeBinding _b;
    private String crossPlatformRecoveryCode;
    public boolean emailCodeSentForBind;
    public boolean isEmailCodeSubmitting;
    public boolean isEmailVerifySubmitting;
    private boolean isTouchInputMode;
    private boolean showReferralInvitedList;
    private AccountAction accountPrimaryAction = AccountAction.LOGOUT;
    /**
     * Empty until a code has been sent for an address, and cleared again once the address is
     * verified.
     */
    public String bindEmailTarget = "";
    private ConfirmState recoveryCodeNoticeMode = ConfirmState.NONE;
    private String recoveryCodeNoticeText = "";
    private final LazyDelegate vm$delegate;

    public static boolean onInternalOrderKey(View upTarget, View downTarget, View view, int keyCode, KeyEvent event) {
        return rebuildCardFocusRouting$applyInternalOrder$lambda$103$lambda$102(upTarget, downTarget, view, keyCode, event);
    }

    public static boolean onDpadNavigationKeyAlt(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return setupDpadNavigation$lambda$79(fragment, view, keyCode, event);
    }

    /**
     * Looks only at rows currently attached as children, not at every adapter position. Returns
     * null when the view is gone or no row has a navigable kick button.
     */
    private final View firstDeviceKickButtonOrNull() {
        FragmentMeBinding binding = _b;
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
     * Keys are tried in the given order. Missing keys and non-array values are skipped, and ""
     * means none held non-blank lines.
     */
    private final String firstNonBlankArrayLines(JSONObject object, List<String> keys) {
        for (String key : keys) {
            JSONArray array = object.optJSONArray(key);
            if (array == null) {
                continue;
            }
            String lines = extractRecommendLines(array);
            if (!StringUtils2.isBlank(lines)) {
                return lines;
            }
        }
        return "";
    }

    /**
     * Values are trimmed. JSON null and the literal text "null" in any case count as absent, and
     * "" means no key matched.
     */
    private final String firstNonBlankString(JSONObject object, List<String> keys) {
        for (String key : keys) {
            if (object.has(key) && !object.isNull(key)) {
                String raw = object.optString(key);
                String value = StringUtils.trim(raw).toString();
                if (!StringUtils2.isBlank(value) && !value.equalsIgnoreCase("null")) {
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * Walks adapter positions in order. The first bound row whose kick button is navigable gets
     * focus through a post, so the request runs after the current event. An unbound row ends the
     * search with true, even though focus has not moved yet. Bound rows without a navigable button
     * are skipped, and false means no row qualified.
     */
    private final boolean focusFirstKickButton() {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return false;
        }
        RecyclerView recycler = binding.rvDevices;
        RecyclerAdapter adapter = recycler.getAdapter();
        if (adapter == null) {
            return false;
        }
        int itemCount = adapter.getItemCount();
        for (int position = 0; position < itemCount; position++) {
            RecyclerViewHolder holder = recycler.J(position);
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
                kickButton.post(new ButtonFocusRunnable(kickButton, position, 6));
                return true;
            }
            if (deviceHolder == null) {
                // Row not bound yet: scroll to it and focus once it is laid out.
                adapter.getItemCount();
                recycler.j0(position);
                recycler.post(new RecyclerFocusRunnable(recycler, position, 1));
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
     * Runs after the scroll. If the row is still unbound or its button is not navigable, nothing
     * happens and no further retry is scheduled.
     */
    private static final void focusFirstKickButton$lambda$133(RecyclerView recycler, int position) {
        RecyclerViewHolder holder = recycler.J(position);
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
     * Posted to the root so the request runs after the current layout pass. Touch mode never moves
     * focus here.
     */
    private final void focusReferralListContentInDpadMode() {
        if (isTouchInputMode) {
            return;
        }
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return;
        }
        MeFragmentRunnable focusTask = new MeFragmentRunnable(this, 0);
        binding.root.post(focusTask);
    }

    /**
     * Touch mode and the referral list flag are checked again here because either can change
     * between posting and running. Focus prefers the list, then the footer, then the toggle.
     */
    private static final void focusReferralListContentInDpadMode$lambda$45(MeFragment this$0) {
        FragmentMeBinding binding = this$0._b;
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
     * Only the digits are counted. With 16 or more, non-digits are dropped and the digits are
     * grouped by four, so "1234-5678-9012-3456" becomes "1234 5678 9012 3456" and an 18-digit code
     * ends in a group of two. With fewer than 16, the input is returned unchanged, and null
     * becomes "".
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
            return IterableHelpers.joinToString(StringUtils.chunked(digits, 4), " ", null, null, null, 62);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Blank or null input gives "--". Patterns are tried in order and read as UTC. The first match
     * is shown in the device's default time zone, so 08:30 UTC shows as 16:30 on a device at
     * UTC+8. Text matching no pattern is returned trimmed, as is.
     */
    public final String formatReferralBoundAt(String boundAt) {
        Long parsed = null;
        String value;
        if (boundAt != null) {
            value = StringUtils.trim(boundAt).toString();
        } else {
            value = null;
        }
        if (value == null) {
            value = "";
        }
        if (StringUtils2.isBlank(value)) {
            return "--";
        }
        Iterable patterns = ListHelpers.listOf(new String[]{"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm",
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
            // The SimpleDateFormat has no zone set, so it formats in the device's default time
            // zone.
            long longValue = parsed;
            value = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(longValue));
        }
        return value;
    }

    public static void onSecondAppSettingToggled(Context context, CompoundButton button, boolean checked) {
        setupAppSettingsUi$lambda$22(context, button, checked);
    }

    public static void restoreRecoveryCodeNotice(MeFragment fragment) {
        scheduleRecoveryCodeNoticeRestore$lambda$49(fragment);
    }

    /**
     * Only for use while the binding is set. Methods that can run after the view is destroyed read
     * _b and return early instead.
     */
    private final FragmentMeBinding getB() {
        FragmentMeBinding binding = _b;
        Checks.checkNotNull(binding);
        return binding;
    }

    public final MeViewModel getVm() {
        return (MeViewModel) vm$delegate.getValue();
    }

    public static void onDecoderSelected(DecoderOptionsAction options, Context context, MeFragment fragment, DialogInterface dialog, int which) {
        showDecoderSelectorDialog$lambda$41(options, context, fragment, dialog, which);
    }

    public static void onAppSettingsActionClick(MeFragment fragment, View view) {
        setupAppSettingsUi$lambda$30(fragment, view);
    }

    /**
     * Null states are ignored. The primary button is kept enabled in every branch, so the
     * submitting flags, not the enabled state, mark a request in flight.
     */
    public final void handleEmailBindState(EpgState state) {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return;
        }
        if (state != null) {
            boolean loading = state instanceof EpgLoadingState;
            View primaryButton = binding.btnAccountPrimary;
            if (loading) {
                // Only the first loading state picks which flag to set: verify when the primary
                // action is VERIFY_EMAIL, otherwise send code.
                if (!hasEmailSubmittingRequest()) {
                    if (accountPrimaryAction == AccountAction.VERIFY_EMAIL) {
                        isEmailVerifySubmitting = true;
                    } else {
                        isEmailCodeSubmitting = true;
                    }
                }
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
                    // An unverified result means a code was sent. The trimmed address becomes the
                    // bind target and the code field is shown. A verified result clears the target
                    // and hides and empties the code field.
                    if (!verified) {
                        emailCodeSentForBind = true;
                        Editable text = emailInput.getText();
                        String raw;
                        String trimmed;
                        if (text != null && (raw = text.toString()) != null) {
                            trimmed = StringUtils.trim(raw).toString();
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
                    applyEmailInputFocusPolicy();
                    updateAccountPrimaryActionLabel();
                    getVm().mutableRecoveryCode.e(null);
                } else if (state instanceof ErrorResult) {
                    Integer errorCode = ((ErrorResult) state).code;
                    // Error 4110 while sending a code: retry through the verification flow.
                    if (errorCode != null && errorCode.intValue() == 4110 && isEmailCodeSubmitting) {
                        Editable text = emailInput.getText();
                        String raw;
                        String trimmed;
                        if (text != null && (raw = text.toString()) != null) {
                            trimmed = StringUtils.trim(raw).toString();
                        } else {
                            trimmed = null;
                        }
                        String email = trimmed != null ? trimmed : "";
                        Context context = requireContext();
                        AppContainer.dispatch(context, "send_verification_code", new EmailSubmitAction(this, email, 0));
                        getVm().mutableRecoveryCode.e(null);
                        return;
                    }
                    // Any other error clears both flags, so the next loading state can choose
                    // again.
                    isEmailCodeSubmitting = false;
                    isEmailVerifySubmitting = false;
                    stopEmailSubmittingAnimation();
                    primaryButton.setEnabled(true);
                    applyEmailInputFocusPolicy();
                    updateAccountPrimaryActionLabel();
                    getVm().mutableRecoveryCode.e(null);
                }
            }
        }
    }

    /**
     * On success, the raw code is kept for the login card while the notice shows the success text
     * with the formatted code on a second line. An error clears the notice.
     */
    public final void handleRecoveryCodeRegenerateState(EpgState state) {
        FragmentMeBinding binding = _b;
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
                if (!StringUtils2.isBlank(displayCode)) {
                    builder.append("\n");
                    builder.append(displayCode);
                }
                recoveryCodeNoticeText = builder.toString();
                updateAccountPrimaryActionLabel();
                updateAccountInfoNoticeUi();
                getVm().mutableMessage.e(null);
                // Reloads the screen data after the code changes, then schedules the notice to be
                // restored.
                getVm().loadAll();
                scheduleRecoveryCodeNoticeRestore();
            } else if (state instanceof ErrorResult) {
                primaryButton.setEnabled(true);
                recoveryCodeNoticeMode = ConfirmState.NONE;
                recoveryCodeNoticeText = "";
                updateAccountPrimaryActionLabel();
                updateAccountInfoNoticeUi();
                getVm().mutableMessage.e(null);
            }
        }
    }

    public final boolean hasEmailSubmittingRequest() {
        return isEmailCodeSubmitting || isEmailVerifySubmitting;
    }

    private final String helpPageUrl() {
        HelpPageActivity.Companion.getClass();
        return HelpUrlUtil.getHelpPageUrl();
    }

    public static void onNestedFocusVisualChange(MeFragment fragment, View view, boolean hasFocus) {
        setupFocusVisuals$lambda$63$lambda$62(fragment, view, hasFocus);
    }

    public static boolean onTouchInputModeEvent(MeFragment fragment, View view, MotionEvent event) {
        return initInputModeRouting$lambda$53(fragment, view, event);
    }

    /**
     * Input mode follows the last input: a touch on the root switches to touch mode, and a key on
     * the scroll view switches to D-pad mode.
     */
    private final void initInputModeRouting() {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return;
        }
        MeTouchListener touchListener = new MeTouchListener(1, this);
        binding.root.setOnTouchListener(touchListener);
        MeKeyListener keyListener = new MeKeyListener(this, 9);
        binding.contentScroll.setOnKeyListener(keyListener);
    }

    /**
     * Action 0 is ACTION_DOWN. Returning false leaves the touch unconsumed, so normal handling
     * still runs.
     */
    private static final boolean initInputModeRouting$lambda$53(MeFragment this$0, View view, MotionEvent event) {
        if (event.getAction() == 0) {
            this$0.switchToTouchInputMode();
        }
        return false;
    }

    /**
     * Only key-down switches modes. The event is never consumed, so D-pad navigation proceeds as
     * usual.
     */
    private static final boolean initInputModeRouting$lambda$54(MeFragment this$0, View view, int keyCode, KeyEvent event) {
        if (event.getAction() != 0) {
            return false;
        }
        this$0.switchToDpadInputMode();
        return false;
    }

    /**
     * Each call adds one more layout listener to the device list, and none is removed here.
     */
    public final void installDeviceFocusRouting() {
        FragmentMeBinding binding = _b;
        if (binding != null) {
            View devices = binding.rvDevices;
            if (devices != null) {
                devices.addOnLayoutChangeListener(new FocusLayoutListener(0, this));
            }
        }
    }

    private final void installInnerScrollTouchRouting(ScrollView view) {
        view.setOnTouchListener(new InnerScrollTouchListener(1));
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
        // Other actions, such as a second pointer, leave the parent's intercept state unchanged.
        if (actionMasked != 0 && actionMasked != 2) {
            return false;
        }
        // -1 checks upward and 1 downward. When the inner view cannot scroll either way, the
        // parent may intercept, so the outer scroll takes the gesture.
        boolean canScroll = view.canScrollVertically(-1) || view.canScrollVertically(1);
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(canScroll);
        }
        return false;
    }

    /**
     * isShown also requires every ancestor to be visible. Null is never a target.
     */
    private final boolean isNavigableTarget(View view) {
        return view != null && view.getVisibility() == 0 && view.isShown() && view.isFocusable();
    }

    /**
     * The address is trimmed before matching, so surrounding spaces are accepted.
     */
    private final boolean isValidBindEmailInput() {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return false;
        }
        Editable text = binding.etBindEmail.getText();
        String raw;
        String email;
        if (text != null && (raw = text.toString()) != null) {
            email = StringUtils.trim(raw).toString();
        } else {
            email = null;
        }
        if (email == null) {
            email = "";
        }
        return !StringUtils2.isBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Only true ancestors count; a view is not its own descendant here.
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

    public static void onFirstAppSettingToggled(Context context, CompoundButton button, boolean checked) {
        setupAppSettingsUi$lambda$20(context, button, checked);
    }

    public static void onSettingsRowClick(FragmentMeBinding binding, View view) {
        setupAppSettingsUi$lambda$26(binding, view);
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
        // For views a, b, c: a goes up to a and down to b, b goes up to a and down to c, c goes up
        // to b and down to c. A view without an id passes View.NO_ID to its neighbour's link.
        Iterator<? extends View> iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            // Guards the int index against wrapping after Integer.MAX_VALUE elements.
            if (index < 0) {
                ListHelpers.throwIndexOverflow();
                throw null;
            }
            View view = (View) next;
            View above = (View) IterableHelpers.getOrNull(list, index - 1);
            if (above == null) {
                above = view;
            }
            View below = (View) IterableHelpers.getOrNull(list, nextIndex);
            if (below == null) {
                below = view;
            }
            view.setNextFocusUpId(above.getId());
            view.setNextFocusDownId(below.getId());
            index = nextIndex;
        }
    }

    private final void loadCustomerImage(String url) {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return;
        }
        String imageUrl = normalizeImageUrl(url);
        boolean blank = StringUtils2.isBlank(imageUrl);
        ImageView customerQr = binding.ivCustomerQr;
        // Blank URLs never reach the loader.
        if (blank) {
            // placeholder when no image is configured
            customerQr.setImageResource(2131231127);
            return;
        }
        ImageLoader.load(customerQr, imageUrl, CustomerQrLoadCallback.INSTANCE);
    }

    public static void onSettingsActionClick(FragmentMeBinding binding, View view) {
        setupAppSettingsUi$lambda$27(binding, view);
    }

    public static boolean onDpadNavigationKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return setupDpadNavigation$lambda$77(fragment, view, keyCode, event);
    }

    /** Accepts plain text, a JSON array of lines or a JSON object holding the lines or the text. */
    private final String normalizeCustomerText(String text) {
        // Escaped "\n" sequences become real line breaks before any parsing is tried.
        String normalized = StringUtils2.replace(StringUtils.trim(text).toString(), "\\n", "\n");
        if (StringUtils2.isBlank(normalized)) {
            return normalized;
        }
        if (StringUtils2.startsWith(normalized, "[", false) && StringUtils2.endsWith(normalized, "]", false)) {
            try {
                String lines = extractRecommendLines(new JSONArray(normalized));
                if (!StringUtils2.isBlank(lines)) {
                    return lines;
                }
            } catch (Throwable e) {
                Checks.handleFailure(e);
            }
        }
        if (StringUtils2.startsWith(normalized, "{", false) && StringUtils2.endsWith(normalized, "}", false)) {
            try {
                JSONObject object = new JSONObject(normalized);
                // Array-valued keys win over string-valued ones, so a "details" array is used
                // before a "details" string.
                String lines = firstNonBlankArrayLines(object,
                        ListHelpers.listOf(new String[]{"customer", "content", "lines", "items", "list", "details"}));
                if (!StringUtils2.isBlank(lines)) {
                    return lines;
                }
                String value = firstNonBlankString(object,
                        ListHelpers.listOf(new String[]{"content", "text", "body", "description", "desc", "message", "detail",
                        "details", "notice"}));
                if (!StringUtils2.isBlank(value)) {
                    return StringUtils2.replace(value, "\\n", "\n");
                }
            } catch (Throwable e) {
                Checks.handleFailure(e);
            }
        }
        return normalized;
    }

    /**
     * A protocol-relative URL starting with "//" gets "https:" prepended. Other URLs pass
     * unchanged, and blank input gives "".
     */
    private final String normalizeImageUrl(String url) {
        String trimmed = StringUtils.trim(url).toString();
        if (StringUtils2.isBlank(trimmed)) {
            return "";
        }
        return StringUtils2.startsWith(trimmed, "//", false) ? "https:".concat(trimmed) : trimmed;
    }

    public static void onViewCreatedClick(MeFragment fragment, View view) {
        onViewCreated$lambda$11(fragment, view);
    }
}
