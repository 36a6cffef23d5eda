/*
 * Carries state for a suspended DownloadManager.runSongDownload call; only owner is set in the
 * constructor. r records the resumed value, sets the top bit of label, and re-enters
 * runSongDownload with owner, two null arguments and itself.
 */
package com.dralera.client.ui.ktv;

import app.model.DownloadRecord;

public final class CacheSyncContinuation extends c5.c_2 {
    public DownloadManager manager;
    public k5.m_2 mode;
    public final DownloadManager owner;
    public k5.m_2 fallbackMode;
    public Object result;
    public DownloadRecord song;
    public int label;

    public CacheSyncContinuation(DownloadManager downloadManager, a5.e_2 continuation) {
        super(continuation);
        owner = downloadManager;
    }

    @Override
    public final Object r(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return DownloadManager.runSongDownload(owner, null, null, this);
    }
}
