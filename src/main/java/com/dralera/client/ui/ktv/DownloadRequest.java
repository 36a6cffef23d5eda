/*
 * Mutable per-song download record: the song id is fixed, while progress starts at 0 and retries
 * at 1.
 */
package com.dralera.client.ui.ktv;

public final class DownloadRequest {
    public final long songId;
    public int progress;
    public int retries;

    public DownloadRequest(long songId) {
        this.songId = songId;
        this.retries = 1;
        this.progress = 0;
    }
}
