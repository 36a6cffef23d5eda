/*
 * Reads and writes user settings in the private shared preferences file "me_app_settings", turning
 * stored text codes into enum values and supplying defaults. Each enum getter trims and
 * lower-cases the stored string, then scans that enum's entries for a code equal to it ignoring
 * case, and falls back to a fixed constant when nothing matches. getLanguage falls back to the
 * device's first locale when no language has been saved. applyLocale builds a context whose
 * configuration uses that language for resources and layout direction. Every preference read and
 * write goes through the application context, so any context of the app sees the same file.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.Locale;

public abstract class AppSettings {
    /**
     * Set once in the static initializer; it picks the default exit behavior and the default of
     * the exit-confirmation flag.
     */
    public static final boolean isCustomBuild;

    public static void setDecoderMode(Context context, MenuItemAction menuItemAction) {
        getDecoderMode(context);
        // Stores the enum's code rather than its name, so getDecoderMode can match it back;
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        context.getApplicationContext().getSharedPreferences("me_app_settings", 0).edit().putString("decoder_mode", menuItemAction.code).apply();
    }

    static {
        java.util.Set set = SetsKt.setOf("device", "corex_mobile");
        // The trimmed, root-locale lower-cased flavor string is tested for membership in the set
        // of names that get the alternative defaults.
        String lower = StringsKt.trim("app").toString().toLowerCase(Locale.ROOT);
        isCustomBuild = set.contains(lower);
    }

    public static EmptyClickAction getExitBehavior(Context context) {
        // The fallback is used only when the key is absent; a stored code that matches no entry
        // still ends at SINGLE_BACK below, whatever isCustomBuild is.
        EmptyClickAction fallback = isCustomBuild ? EmptyClickAction.DOUBLE_BACK : EmptyClickAction.SINGLE_BACK;
        String code = context.getApplicationContext().getSharedPreferences("me_app_settings", 0).getString("exit_app_behavior", fallback.code);
        // Trimming and lower-casing both sides means a stored value with extra spaces or different
        // capitals still matches its entry.
        String trim = StringsKt.trim(code == null ? "" : code).toString().toLowerCase(Locale.ROOT);
        Object match = null;
        Iterator it = EmptyClickAction.getEntries().iterator();
        while (it.hasNext()) {
            Object next = it.next();
            String code2 = ((EmptyClickAction) next).code;
            // Lower-casing with Locale.ROOT keeps the match independent of the device locale, such
            // as Turkish dotless-i rules.
            String lower = code2.toLowerCase(Locale.ROOT);
            if (lower.equals(trim)) {
                match = next;
                break;
            }
        }
        EmptyClickAction behavior = (EmptyClickAction) match;
        return behavior == null ? EmptyClickAction.SINGLE_BACK : behavior;
    }

    public static boolean isExitConfirmEnabled(Context context) {
        // Until the user saves a value this is true when isCustomBuild is false and false when it
        // is true.
        return context.getApplicationContext().getSharedPreferences("me_app_settings", 0).getBoolean("exit_confirm", !isCustomBuild);
    }

    public static MenuItemAction getDecoderMode(Context context) {
        // An absent key supplies "hardware_first"; any stored code that matches no entry also
        // resolves to HARDWARE_FIRST below.
        String string = context.getApplicationContext().getSharedPreferences("me_app_settings", 0).getString("decoder_mode", "hardware_first");
        String trim = StringsKt.trim(string == null ? "" : string).toString().toLowerCase(Locale.ROOT);
        Object match = null;
        Iterator it = MenuItemAction.getEntries().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            String code = ((MenuItemAction) next).code;
            String lower = code.toLowerCase(Locale.ROOT);
            if (lower.equals(trim)) {
                match = next;
                break;
            }
        }
        MenuItemAction mode = (MenuItemAction) match;
        return mode == null ? MenuItemAction.HARDWARE_FIRST : mode;
    }

    public static boolean isAutoCrossScreenOnStart(Context context) {
        return context.getApplicationContext().getSharedPreferences("me_app_settings", 0).getBoolean("auto_cross_screen_on_start", false);
    }

    public static boolean isDirectLiveOnStart(Context context) {
        return context.getApplicationContext().getSharedPreferences("me_app_settings", 0).getBoolean("direct_live_on_start", false);
    }

    public static AppLanguage getLanguage(Context context) {
        android.content.SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("me_app_settings", 0);
        // With no saved language the result follows the device's primary locale and nothing is
        // written back, so it changes if the device locale changes.
        if (!prefs.contains("language")) {
            // API 24 and later expose a locale list whose first entry is the user's top choice;
            // older versions only have the single locale field.
            Locale first = Build.VERSION.SDK_INT >= 24 ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale;
            AppLanguage appLanguage = AppLanguage.ENGLISH;
            if (StringsKt.equals(first.getLanguage(), Locale.ENGLISH.getLanguage(), true)) {
                return appLanguage;
            }
            // Only Chinese with country TW, HK or MO maps to Traditional Chinese; for example
            // zh-TW gives TRADITIONAL_CHINESE, while zh-CN, zh with no country, or another
            // language such as fr gives SIMPLIFIED_CHINESE.
            if (StringsKt.equals(first.getLanguage(), Locale.CHINESE.getLanguage(), true) && SetsKt.setOf("TW", "HK", "MO").contains(first.getCountry().toUpperCase(Locale.ROOT))) {
                return AppLanguage.TRADITIONAL_CHINESE;
            }
            return AppLanguage.SIMPLIFIED_CHINESE;
        }
        String string = prefs.getString("language", null);
        String trim = StringsKt.trim(string == null ? "" : string).toString();
        Locale locale = Locale.ROOT;
        String lowerCase = trim.toLowerCase(locale);
        Object match = null;
        Iterator it = AppLanguage.getEntries().iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                String code = ((AppLanguage) next).code;
                String lowerCase2 = code.toLowerCase(locale);
                if (lowerCase2.equals(lowerCase)) {
                    match = next;
                    break;
                }
            } else {
                break;
            }
        }
        AppLanguage language = (AppLanguage) match;
        // A saved code that matches no entry falls back to SIMPLIFIED_CHINESE, not to the device
        // locale used when nothing is saved.
        return language == null ? AppLanguage.SIMPLIFIED_CHINESE : language;
    }

    public static Context applyLocale(Context base) {
        Locale locale = getLanguage(base).toLocale();
        // Copies the current configuration so only locale and layout direction change, leaving the
        // base context's own configuration untouched.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocale(locale);
            config.setLayoutDirection(locale);
        } else {
            config.locale = locale;
            config.setLayoutDirection(locale);
        }
        // createConfigurationContext returns a new context and does not alter base, so the locale
        // takes effect only where the returned context is used.
        Context wrapped = base.createConfigurationContext(config);
        return wrapped;
    }
}
