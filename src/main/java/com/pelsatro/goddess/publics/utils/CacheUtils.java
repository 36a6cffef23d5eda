package com.pelsatro.goddess.publics.utils;

import android.content.Context;

/** CacheCleaner under the name some live screens use. */
public final class CacheUtils {
    private CacheUtils() {}

    public static void clearCache(Context context) {
        CacheCleaner.clearCache(context);
    }

    public static void clearAllData(Context context) {
        CacheCleaner.clearAll(context);
    }
}
