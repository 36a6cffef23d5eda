package com.pelsatro.goddess.live.listener;

/** Progress of an ApkDownloader download. */
public interface DownloadCallback {
    /** The server sent the file elsewhere; download from url. */
    void onRedirect(String url);

    void onProgress(long max, long progress);

    void onComplete();

    /** The server refused (its status line). */
    void onFailure(String message);

    void onError(Exception e);

    void onMessage(String message);
}
