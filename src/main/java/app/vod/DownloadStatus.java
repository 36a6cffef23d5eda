package app.vod;

/** Where an offline VOD download stands. */
public enum DownloadStatus {
    QUEUED,
    DOWNLOADING,
    COMPLETED,
    FAILED
}
