/*
 * Storage helpers that spot out-of-space errors in an exception chain, turn byte counts into short
 * MB or GB text, and lazily create one shared VodDownloadManager.
 */
package app.vod;

import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StorageUtils {

    // Looks through at most 8 links of the cause chain for an out-of-space failure.
    public static boolean isNoSpaceError(Exception exc) {
        Throwable th = exc;
        for (int i = 0; th != null && i < 8; i++) {
            if (th instanceof NoSpaceException) {
                return true;
            }
            String message = th.getMessage();
            if (message == null) {
                message = "";
            }
            // "ENOSPC" must match with exact case, while "No space left" matches in any case. A
            // null message counts as empty and matches neither.
            if (StringsKt.contains(message, "ENOSPC", false) || StringsKt.contains(message, "No space left", true)) {
                return true;
            }
            th = th.getCause();
        }
        return false;
    }

    public static String formatSize(long bytes) {
        double d = bytes;
        Double.isNaN(d);
        // Uses binary units, so 1 MB is 1048576 bytes. For example, 5242880 bytes gives 5.0 MB,
        // 157286400 gives 150 MB, and 1073741824 reaches 1024 MB and prints as 1.00 GB.
        double megabytes = d / 1048576.0d;
        if (megabytes >= 1024.0d) {
            return String.format(Locale.US, "%.2f GB", Arrays.copyOf(new Object[]{Double.valueOf(megabytes / 1024.0d)}, 1));
        }
        if (megabytes >= 100.0d) {
            return String.format(Locale.US, "%.0f MB", Arrays.copyOf(new Object[]{Double.valueOf(megabytes)}, 1));
        }
        return String.format(Locale.US, "%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(megabytes)}, 1));
    }

    /**
     * Double-checked creation. The unlocked read skips the lock once the instance exists, and the
     * second read under the lock stops two callers from each creating one. The lock is this
     * StorageUtils object.
     */
    public final VodDownloadManager getInstance(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        VodDownloadManager vodDownloadManager = VodDownloadManager.instance;
        if (vodDownloadManager == null) {
            synchronized (this) {
                vodDownloadManager = VodDownloadManager.instance;
                if (vodDownloadManager == null) {
                    vodDownloadManager = new VodDownloadManager(context);
                    VodDownloadManager.instance = vodDownloadManager;
                }
            }
        }
        return vodDownloadManager;
    }
}
