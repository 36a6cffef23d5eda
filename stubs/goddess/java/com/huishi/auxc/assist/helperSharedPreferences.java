/*
 * Stand-in for the preference helper of com.huishi.auxc, the maker's helper library of the older
 * build, which no registry serves: typed reads and writes of one SharedPreferences file.
 */
package com.huishi.auxc.assist;

import android.content.Context;
import android.content.SharedPreferences;

public final class helperSharedPreferences {
    private static final String FILE = "goddess_settings";

    private helperSharedPreferences() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void putValue(String key, Object value, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void put(String key, Object value, Context context) {
        putValue(key, value, context);
    }
}
