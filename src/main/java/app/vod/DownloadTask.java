package app.vod;

/**
 * DownloadLambda changes downloadedBytes and reportedBytes only while holding the manager's lock.
 */
public final class DownloadTask {

    public final PlaybackRequest request;

    public DownloadStatus status;

    public int progress;

    public long downloadedBytes;

    // Byte count at the last listener notification.
    public long reportedBytes;

    public boolean cancelled;

    // Set when a retry found too little free storage; the card then shows the no-space badge.
    public boolean storageBlocked;

    /**
     * Starts QUEUED with progress 0. Byte counts start at 0 and cancelled starts false.
     */
    public DownloadTask(PlaybackRequest playbackRequest) {
        DownloadStatus downloadStatus = DownloadStatus.QUEUED;
        this.request = playbackRequest;
        this.status = downloadStatus;
        this.progress = 0;
    }
}
