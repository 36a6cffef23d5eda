package app.account;

import app.config.AuthConfig;
import app.functions.Callback;
import app.text.StringUtils;
import app.text.StringUtils2;

public final class HelpUrlUtil {
    public static String getHelpUrl() {
        Callback callback = AuthConfig.callback;
        String trim = StringUtils.trim(AuthConfig.getString("helppage", "")).toString();
        if (!StringUtils2.startsWith(trim, "http://", true) && !StringUtils2.startsWith(trim, "https://", true)) {
            return null;
        }
        return trim;
    }
}
