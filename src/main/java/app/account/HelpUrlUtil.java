package app.account;

import app.auth.AuthConfig;
import kotlin.text.StringsKt;

public final class HelpUrlUtil {
    public static String getHelpUrl() {
        String trim = StringsKt.trim(AuthConfig.getString("helppage", "")).toString();
        if (!StringsKt.startsWith(trim, "http://", true) && !StringsKt.startsWith(trim, "https://", true)) {
            return null;
        }
        return trim;
    }
}
