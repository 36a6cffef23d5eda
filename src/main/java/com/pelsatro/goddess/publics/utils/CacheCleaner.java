/*
 * Deletes everything inside the app's cache folders, and for clearAll inside its files folder too,
 * while keeping those top folders.
 */
package com.pelsatro.goddess.publics.utils;

import android.content.Context;

import java.io.File;

/** Empties the app's caches: clearCache the cache folders, clearAll also the app's files. */
public final class CacheCleaner {
    private CacheCleaner() {}

    private static void empty(File dir) {
        // A null folder, as getExternalCacheDir gives without external storage, or one that cannot
        // be listed is skipped.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Sub-folders are emptied first because File.delete removes only empty folders.
            if (file.isDirectory()) {
                empty(file);
            }
            file.delete();
        }
    }

    public static void clearCache(Context context) {
        empty(context.getCacheDir());
        empty(context.getExternalCacheDir());
    }

    public static void clearAll(Context context) {
        clearCache(context);
        empty(context.getFilesDir());
    }
}
