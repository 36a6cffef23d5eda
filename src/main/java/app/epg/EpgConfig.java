/*
 * Holds one fixed time zone for EPG dates, independent of device settings.
 */
package app.epg;

import java.util.TimeZone;

public abstract class EpgConfig {
    public static final TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
}
