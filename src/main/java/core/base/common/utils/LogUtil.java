package core.base.common.utils;

import android.util.Log;

/** Debug logging of the older VOD screens. */
public final class LogUtil {
    private static final String TAG = "vod";

    private LogUtil() {}

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    /** Logs where it was called from. */
    public static void trace() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        Log.v(TAG, stack.length > 1 ? stack[1].toString() : "");
    }
}
