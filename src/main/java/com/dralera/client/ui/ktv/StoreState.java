/*
 * Pairs a SongDownloadStore with a forced flag so the two can be passed as one value.
 */
package com.dralera.client.ui.ktv;

public final class StoreState {
    public final boolean forced;
    public final SongDownloadStore store;

    public StoreState(SongDownloadStore store, boolean forced) {
        this.store = store;
        this.forced = forced;
    }
}
