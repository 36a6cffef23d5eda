/*
 * Holds a Handler bound to the main Looper, so anything posted to it runs on the main thread; the
 * constructor keeps none of its arguments.
 */
package media.download;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.exoplayer.offline.DownloadService;

public final class DownloadServiceHelper {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadServiceHelper(DownloadService downloadService, int id, long interval) {
    }
}
