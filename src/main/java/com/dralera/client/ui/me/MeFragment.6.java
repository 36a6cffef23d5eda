package com.dralera.client.ui.me;

import app.account.CardKeyListener;
import app.account.ConfirmState;
import app.account.CustomerContent;
import app.account.ItemClickListener;
import app.account.MeCheckedListener;
import app.account.MeClickListener;
import app.account.MeFragmentRunnable;
import app.account.MeKeyListener;
import app.ui.AppSettings;
import app.ui.KeyDispatcher;
import config.AuthConfig;
import app.coroutines.CrossScreenManager;
import app.databinding.FragmentMeBinding;
import app.ui2.AppUtils;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import X4.k_2;
import X4.m_2;
import k5.h;
import s5.p_2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MeFragment extends Fragment {
    public FragmentMeBinding binding;
    private Runnable accountInfoNoticeRestoreRunnable;
    private ConfirmState recoveryCodeNoticeMode = ConfirmState.NONE;
    private String recoveryCodeNoticeText = "";

    /**
     * Resolves the customer card from the "customer" config key, tried in this order: the string
     * value together with title and image_url, the string value alone, a JSON object, then a JSON
     * array. The default strings and image_url are used when none of these yields content.
     */
    private final CustomerContent resolveCustomerContentFromConfig() {
        String defaultTitle = getString(2131952236);
        String defaultText = getString(2131952237);
        j5.l_2 authCallback = AuthConfig.callback;
        String title = s5.h.X0(AuthConfig.getStringValue("title", "")).toString();
        String imageUrl = s5.h.X0(AuthConfig.getStringValue("image_url", "")).toString();
        String customerRaw = s5.h.X0(AuthConfig.getStringValue("customer", "")).toString();
        // customerRaw is overwritten below with text parsed from JSON, so this second read of the
        // same "customer" key keeps the untouched value for the later fallback passes.
        String rawCustomer2 = s5.h.X0(AuthConfig.getStringValue("customer", "")).toString();
        int plainCustomer = !p_2.l0(customerRaw) && !p_2.p0(customerRaw, "{", false) && !p_2.p0(customerRaw, "[", false) ? 1 : 0;
        // This first pass runs only when a title, an image URL or a plain customer string is
        // present.
        if (!p_2.l0(title) || !p_2.l0(imageUrl) || plainCustomer != 0) {
            // Values matched by "[" are read as a JSON array, those matched by "{" as a JSON
            // object, and anything else is used as text.
            if (p_2.p0(customerRaw, "[", false)) {
                Object result;
                try {
                    result = extractRecommendLines(new JSONArray(customerRaw));
                } catch (Throwable error) {
                    result = h.m(error);
                }
                // If parsing threw and h.m returned a W4.g_2, the text becomes empty and falls
                // back to defaultText below.
                customerRaw = (String) (result instanceof W4.g_2 ? "" : result);
            } else if (p_2.p0(customerRaw, "{", false)) {
                Object result;
                try {
                    result = extractRecommendText(new JSONObject(customerRaw));
                } catch (Throwable error) {
                    result = h.m(error);
                }
                customerRaw = (String) (result instanceof W4.g_2 ? "" : result);
            }
            String customerText = normalizeCustomerText(customerRaw);
            if (p_2.l0(customerText)) {
                customerText = defaultText;
            }
            if (!p_2.l0(title) || !p_2.l0(imageUrl) || !p_2.l0(customerText)) {
                // A missing title is replaced by the default title. imageUrl is passed through
                // unchanged.
                return new CustomerContent(!p_2.l0(title) ? title : defaultTitle, customerText, imageUrl);
            }
        }
        if (!p_2.l0(rawCustomer2)) {
            if (!p_2.p0(rawCustomer2, "{", false) && !p_2.p0(rawCustomer2, "[", false)) {
                // Plain text at this stage drops the image URL.
                return new CustomerContent(defaultTitle, normalizeCustomerText(rawCustomer2), "");
            }
            try {
                CustomerContent content;
                if (p_2.p0(rawCustomer2, "{", false)) {
                    content = parseCustomerFromObject(new JSONObject(rawCustomer2), defaultTitle, defaultText);
                } else {
                    String customerText = extractRecommendLines(new JSONArray(rawCustomer2));
                    String recommendText = p_2.l0(customerText) ? defaultText : customerText;
                    content = new CustomerContent(defaultTitle, normalizeCustomerText(recommendText), "");
                }
                return content;
            } catch (Throwable error) {
                // A parse failure is swallowed so that the typed JSON lookups below still get a
                // chance.
                h.m(error);
            }
        }
        j5.l_2 authCallback2 = AuthConfig.callback;
        JSONObject customerObject = AuthConfig.getJsonObject("customer");
        if (customerObject != null) {
            return parseCustomerFromObject(customerObject, defaultTitle, defaultText);
        }
        JSONArray customerArray = AuthConfig.getJsonArray("customer");
        if (customerArray != null) {
            String customerText = extractRecommendLines(customerArray);
            String recommendText = !p_2.l0(customerText) ? customerText : defaultText;
            return new CustomerContent(defaultTitle, normalizeCustomerText(recommendText), "");
        }
        // Unlike the other fallbacks, this one keeps the configured image URL.
        return fallbackCustomerContent(defaultTitle, defaultText, imageUrl);
    }

    private static final CustomerContent fallbackCustomerContent(String title, String text, String imageUrl) {
        return new CustomerContent(title, text, imageUrl);
    }

    /**
     * Tries the "recommend" key as a string, then as a JSON object, then as a JSON array. It
     * returns null when none of these produces text, so callers must handle null.
     */
    private final String resolveRecommendTextFromConfig() {
        j5.l_2 authCallback = AuthConfig.callback;
        String raw = s5.h.X0(AuthConfig.getStringValue("recommend", "")).toString();
        if (!p_2.l0(raw)) {
            if (!p_2.p0(raw, "{", false) && !p_2.p0(raw, "[", false)) {
                // Plain values skip JSON parsing. They go through p_2.o0 with the escaped "\\n"
                // sequence and a real newline.
                return p_2.o0(raw, "\\n", "\n");
            }
            Object parsed;
            try {
                if (p_2.p0(raw, "{", false)) {
                    parsed = extractRecommendText(new JSONObject(raw));
                } else {
                    parsed = extractRecommendLines(new JSONArray(raw));
                }
            } catch (Throwable error) {
                parsed = h.m(error);
            }
            String text = (String) (parsed instanceof W4.g_2 ? null : parsed);
            if (text != null) {
                // The double negation equals p_2.l0(text). When it is true the text is dropped and
                // the next source is tried.
                if (!!p_2.l0(text)) {
                    text = null;
                }
                if (text != null) {
                    return text;
                }
            }
        }
        j5.l_2 authCallback2 = AuthConfig.callback;
        JSONObject object = AuthConfig.getJsonObject("recommend");
        if (object != null) {
            String text = extractRecommendText(object);
            if (text != null) {
                if (!!p_2.l0(text)) {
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
                if (!!p_2.l0(text)) {
                    text = null;
                }
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private final String resolveRemainingDaysText(String expiry) {
        Context context = requireContext();
        // requireContext throws IllegalStateException if the fragment is not attached.
        return AppUtils.formatRemainingDays(context, AppUtils.daysUntilExpiry(expiry));
    }

    /**
     * Same resolution order as the recommend text, applied to the "subscription" key and using the
     * subscription extractors. It returns null when all sources come up empty.
     */
    private final String resolveSubscriptionTextFromConfig() {
        j5.l_2 authCallback = AuthConfig.callback;
        String raw = s5.h.X0(AuthConfig.getStringValue("subscription", "")).toString();
        if (!p_2.l0(raw)) {
            if (!p_2.p0(raw, "{", false) && !p_2.p0(raw, "[", false)) {
                return p_2.o0(raw, "\\n", "\n");
            }
            Object parsed;
            try {
                if (p_2.p0(raw, "{", false)) {
                    parsed = extractSubscriptionText(new JSONObject(raw));
                } else {
                    parsed = extractSubscriptionLines(new JSONArray(raw));
                }
            } catch (Throwable error) {
                parsed = h.m(error);
            }
            String text = (String) (parsed instanceof W4.g_2 ? null : parsed);
            if (text != null) {
                if (!!p_2.l0(text)) {
                    text = null;
                }
                if (text != null) {
                    return text;
                }
            }
        }
        j5.l_2 authCallback2 = AuthConfig.callback;
        JSONObject object = AuthConfig.getJsonObject("subscription");
        if (object != null) {
            String text = extractSubscriptionText(object);
            if (text != null) {
                if (!!p_2.l0(text)) {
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
                if (!!p_2.l0(text)) {
                    text = null;
                }
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Public entry point so key listener classes can reach the private onSelectorKey.
     */
    public static boolean handleSelectorKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
        return onSelectorKey(fragment, view, keyCode, event);
    }

    private final void scheduleRecoveryCodeNoticeRestore() {
        // Any earlier pending restore is cancelled first, so at most one is scheduled. Without a
        // binding the method returns after that cancel and schedules nothing.
        cancelRecoveryCodeNoticeRestore();
        FragmentMeBinding ui = binding;
        if (ui == null) {
            return;
        }
        MeFragmentRunnable restoreRunnable = (MeFragmentRunnable) (accountInfoNoticeRestoreRunnable = new MeFragmentRunnable(this, 1));
        // The notice reverts 3000 ms after it was last shown.
        ui.root.postDelayed(restoreRunnable, 3000L);
    }

    /**
     * The notice state is reset before the two UI refreshes so that they render the NONE state.
     * The runnable reference is cleared last.
     */
    private static final void restoreRecoveryCodeNotice(MeFragment fragment) {
        fragment.recoveryCodeNoticeMode = ConfirmState.NONE;
        fragment.recoveryCodeNoticeText = "";
        fragment.updateAccountPrimaryActionLabel();
        fragment.updateAccountInfoNoticeUi();
        fragment.accountInfoNoticeRestoreRunnable = null;
    }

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
        // 8 is GONE and 0 is VISIBLE. The row shows only when "ifunstv_grid" is among the paired
        // or active devices.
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
        // Listeners are attached only after every switch has been set from stored values, so the
        // initial setChecked calls cannot fire them and write the preferences back.
        exitConfirmSwitch.setOnCheckedChangeListener(new MeCheckedListener(context, 0));
        autoStartSwitch.setOnCheckedChangeListener(new MeCheckedListener(context, 1));
        pipSwitch.setOnCheckedChangeListener(new MeCheckedListener(context, 2));
        directLiveSwitch.setOnCheckedChangeListener(new MeCheckedListener(context, 3));
        autoCrossScreenSwitch.setOnCheckedChangeListener(new MeCheckedListener(context, 4));
        SwitchCompat autoCrossScreenSwitchRef = ui.switchAppSettingAutoCrossScreen;
        Button button = ui.btnAppSettingLanguageValue;
        // Rows take the focus; the switches and value buttons inside them must not.
        Iterator iterator = m_2.j(new Button[]{ui.switchAppSettingExitConfirm, ui.switchAppSettingAutoStart, ui.switchAppSettingPip, ui.switchAppSettingDirectLive, autoCrossScreenSwitchRef, button, ui.btnAppSettingExitBehaviorValue, ui.btnAppSettingDecoderValue}).iterator();
        while (iterator.hasNext()) {
            View view1 = (Button) iterator.next();
            view1.setFocusable(false);
            view1.setFocusableInTouchMode(false);
        }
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

    private static final void onExitConfirmChanged(Context context, CompoundButton button, boolean checked) {
        boolean customBuild = AppSettings.isCustomBuild;
        // apply() writes asynchronously; the switch already shows the new value.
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

    private static final void onAutoCrossScreenChanged(Context context, CompoundButton button, boolean checked) {
        boolean customBuild = AppSettings.isCustomBuild;
        context.getApplicationContext().getSharedPreferences("me_app_settings", 0).edit()
                .putBoolean("auto_cross_screen_on_start", checked).apply();
        // Switching this off clears the whole "cross_screen_pairing" preference file and resets
        // pairing. Switching it on keeps any existing pairing.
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

    private final void setupDpadNavigation() {
        FragmentMeBinding ui = binding;
        if (ui == null) {
            return;
        }
        // Card focus routing is built before the row listeners are attached, and the redeem focus
        // policy is applied last.
        configureCardPlaceholdersForFocus();
        rebuildCardFocusRouting();
        LinearLayout layout = ui.rowAppSettingPip;
        LinearLayout layout1 = ui.rowAppSettingLanguage;
        // This array order is the up/down focus order of the visible settings rows.
        Iterable iterable = m_2.j(new LinearLayout[]{ui.rowAppSettingDirectLive, ui.rowAppSettingAutoCrossScreen, ui.rowAppSettingExitConfirm, ui.rowAppSettingAutoStart, layout, layout1, ui.rowAppSettingExitBehavior, ui.rowAppSettingDecoder});
        ArrayList list = new ArrayList<>();
        for (Object item : iterable) {
            Object item1;
            Object item2 = item1 = item;
            View view = (LinearLayout) item1;
            // Only rows whose visibility is 0 (VISIBLE) join the list. The index handed to each
            // key listener therefore skips hidden rows; for example, a gone auto cross screen row
            // makes exit confirm index 1.
            if (view.getVisibility() == 0) {
                list.add(item2);
            }
        }
        int index = 0;
        for (Object item : list) {
            int next = index + 1;
            if (index < 0) {
                m_2.m();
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
        KeyDispatcher dispatcher = new KeyDispatcher(this, 5, ui);
        ui.redeemCodeInput.setOnKeyListener(dispatcher);
        applyRedeemInlineFocusPolicy();
    }

    /**
     * Handles only key-down events (action 0). Keycode 19 is DPAD_UP, 20 is DPAD_DOWN, and 23 and
     * 66 are DPAD_CENTER and ENTER. Other keys return false, so default handling still applies.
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
                // Rows are matched by view id. Toggling a switch fires its checked listener, which
                // persists the new value. An unmatched id does nothing but still consumes the key.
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
                View view1 = (LinearLayout) k_2.E(appSettingRows, index + 1);
                // With no next row, or when the row refuses focus, false is returned so the
                // system's default focus search can move on.
                if (view1 == null || !view1.requestFocus()) {
                    return handled;
                }
            }
        } else {
            // Up from the first visible row moves focus to the settings header. The event is
            // consumed even if that focus request fails.
            if (index != 0) {
                return ((LinearLayout) appSettingRows.get(index - 1)).requestFocus();
            }
            binding.appSettingsHeader.requestFocus();
        }
        return true;
    }

    /**
     * Always returns false. The key only switches the input mode and then continues to default
     * handling.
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

    /**
     * Consumes only key-down DPAD_CENTER or ENTER, which opens the dialog for the focused value.
     * All other events return false.
     */
    private static final boolean onSelectorKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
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

    private static final boolean onCustomerCardKey(MeFragment fragment, View view, int keyCode, KeyEvent event) {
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
}
