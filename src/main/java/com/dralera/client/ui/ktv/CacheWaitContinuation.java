/*
 * State holder for a suspended DownloadManager.fetchPlaybackAuth call, with owner fixed at
 * construction. r saves the resumed value, sets the top bit of label, and calls fetchPlaybackAuth
 * again with 0 and itself.
 */
package com.dralera.client.ui.ktv;

public final class CacheWaitContinuation extends c5.c_2 {
    public DownloadManager manager;
    public final DownloadManager owner;
    public Object result;
    public long songId;
    public int label;

    public CacheWaitContinuation(DownloadManager downloadManager, a5.e_2 continuation) {
        super(continuation);
        owner = downloadManager;
    }

    @Override
    public final Object r(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.fetchPlaybackAuth(0L, this);
    }
}
