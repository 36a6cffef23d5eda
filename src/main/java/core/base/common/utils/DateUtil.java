/*
 * Formats the current local time as text with a new SimpleDateFormat on each call; Locale.US keeps
 * the digits ASCII whatever the device language.
 */
package core.base.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Clock texts of the older VOD screens. */
public final class DateUtil {
    private DateUtil() {}

    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getTime() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }
}
