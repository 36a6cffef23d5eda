package app.account;

import app.config.AuthConfig;
import app.functions.Callback;
import kotlin.text.StringsKt;

public final class HelpUrlUtil {
    public static String getHelpUrl() {
        Callback callback = AuthConfig.callback;
        String trim = StringsKt.trim(AuthConfig.getString("helppage", "")).toString();
        if (!StringsKt.startsWith(trim, "http://", true) && !StringsKt.startsWith(trim, "https://", true)) {
            return null;
        }
        return trim;
    }
}
