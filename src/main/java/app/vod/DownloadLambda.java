/*
 * One-argument callback for a single request. Kind 0 passes an int to markDownloading with the
 * request's key; any other kind adds a byte delta to that key's task and notifies listeners once
 * progress has moved far enough.
 */
package app.vod;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;


public final class DownloadLambda extends Lambda implements Function1 {
    public final int kind;
    public final VodDownloadManager cache;
    public final PlaybackRequest request;

    public DownloadLambda(VodDownloadManager vodDownloadManager, PlaybackRequest playbackRequest, int i) {
        super(1);
        this.kind = i;
        this.cache = vodDownloadManager;
        this.request = playbackRequest;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    int intValue = ((Number) obj).intValue();
                    this.cache.markDownloading(intValue, this.request.key());
                    return Unit.INSTANCE;
                }
            default:
                {
                    long jLongValue = ((Number) obj).longValue();
                    VodDownloadManager vodDownloadManager = this.cache;
                    String key = this.request.key();
                    Object obj2 = vodDownloadManager.lock;
                    boolean notify = false;
                    // The task lookup and byte update happen under the manager's lock; a key with
                    // no task is ignored and nothing is notified.
                    synchronized (obj2) {
                        DownloadTask downloadTask = (DownloadTask) vodDownloadManager.tasks.get(key);
                        if (downloadTask != null) {
                            // The running total is clamped at 0, so a negative delta larger than
                            // the total leaves 0.
                            downloadTask.downloadedBytes = RangesKt.coerceAtLeast(downloadTask.downloadedBytes + jLongValue, 0L);
                            // Listeners hear about progress only after each further MiB.
                            if (Math.abs(downloadTask.downloadedBytes - downloadTask.reportedBytes) >= 1048576L) {
                                // Example: with reportedBytes 0, two deltas of 600000 make
                                // 1200000, which is at least 1048576, so reportedBytes becomes
                                // 1200000 and notify is set. The abs call lets a 1 MiB drop notify
                                // as well.
                                downloadTask.reportedBytes = downloadTask.downloadedBytes;
                                notify = true;
                            }
                        }
                    }
                    // Listeners are called after the lock is released, so they never run while it
                    // is held.
                    if (notify) {
                        vodDownloadManager.notifyListeners();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
