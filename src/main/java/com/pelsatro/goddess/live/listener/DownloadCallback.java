package com.pelsatro.goddess.live.listener;

/** Progress of an ApkDownloader download. */
public interface DownloadCallback {
    /** The server sent the file elsewhere; download from url. */
    void onRedirect(String url);

    void onProgress(long max, long progress);

    void onComplete();

    /** The server refused (its status line); onFailed is the same under the live screens' name. */
    default void onFailure(String message) {}

    default void onFailed(String message) {}

    default void onError(Exception e) {}

    default void onDownloadException(Exception e) {}

    default void onDownloadError(String message) {}

    /** The downloaded file's path. */
    default void onMessage(String message) {}
}
