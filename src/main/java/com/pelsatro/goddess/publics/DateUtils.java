package com.pelsatro.goddess.publics;

/** Text checks of the older screens. */
public final class DateUtils {
    private DateUtils() {}

    /** True for a whole number such as "30" (days left). */
    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+");
    }

    public static boolean isNumeric(String text) {
        return isNumber(text);
    }
}
