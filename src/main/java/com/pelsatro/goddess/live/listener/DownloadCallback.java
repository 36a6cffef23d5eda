package com.pelsatro.goddess.live.listener;

/** Progress of an ApkDownloader download. */
public interface DownloadCallback {
    /** The server sent the file elsewhere; download from url. onDownloadRetry is the same. */
    default void onRedirect(String url) {}

    default void onDownloadRetry(String url) {}

    default void onProgress(long max, long progress) {}

    default void onDownloadProgress(long max, long progress) {}

    default void onComplete() {}

    default void onDownloadComplete() {}

    /** The server refused (its status line); onFailed is the same under the live screens' name. */
    default void onFailure(String message) {}

    default void onFailed(String message) {}

    default void onDownloadFailure(String message) {}

    default void onError(Exception e) {}

    default void onDownloadException(Exception e) {}

    default void onDownloadError(String message) {}

    /** The downloaded file's path. */
    default void onMessage(String message) {}

    default void onDownloadMessage(String message) {}

    default void onStatus(String message) {}

    default void startDownload(String url) {}

    default void onDownloadFinished() {}

    default void onDownloadStatus(String message) {}

    default void onDownloadError(Exception e) {}
}
