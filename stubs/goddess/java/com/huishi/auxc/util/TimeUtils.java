/*
 * Stand-in for the time helpers of com.huishi.auxc, the maker's helper library of the older build,
 * which no registry serves: the members the older screens call.
 */
package com.huishi.auxc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {}

    /** 3725000 ms as "01:02:05". */
    public static String formatDuration(long ms) {
        long seconds = Math.max(0L, ms) / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600L, seconds / 60L % 60L, seconds % 60L);
    }

    public static String formatSeekTime(long ms) {
        return formatDuration(ms);
    }

    /** A programme start "yyyy-MM-dd HH:mm:ss" as "MM-dd HH:mm"; other text as it is. */
    public static String formatDate(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime);
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
    }

    /** Whether now lies between two "yyyy-MM-dd HH:mm:ss" times. */
    public static boolean isInTimeRange(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        return format.parse(start).getTime() <= now && now < format.parse(end).getTime();
    }

    public static boolean isNow(String start, String end) throws ParseException {
        return isInTimeRange(start, end);
    }

    /** Whether the server's time (now when it is not known) lies between start and end. */
    public static boolean isNowAt(String start, String end, String serverTime) throws ParseException {
        if (serverTime == null) {
            return isInTimeRange(start, end);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long at = format.parse(serverTime).getTime();
        return format.parse(start).getTime() <= at && at < format.parse(end).getTime();
    }

    public static boolean isNowBetween(String start, String end) throws ParseException {
        return isInTimeRange(start, end);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}
