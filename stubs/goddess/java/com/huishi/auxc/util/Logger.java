/*
 * Stand-in for the logger of com.huishi.auxc, the maker's helper library of the older build, which
 * no registry serves: the members the older screens call, writing to android.util.Log.
 */
package com.huishi.auxc.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "goddess";

    private Logger() {}

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** Logs where it was called from. */
    public static void trace() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        Log.v(TAG, stack.length > 1 ? stack[1].toString() : "");
    }
}
