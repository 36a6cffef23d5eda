/*
 * Keeps the values of KtvDownloadManager.downloadPlaylist in fields between its resumptions, with
 * label tracking the step. On resumption r stores the incoming result, sets the sign bit of label
 * while keeping its low bits, and calls downloadPlaylist again with null for the other arguments
 * and this object as the continuation.
 */
package com.dralera.client.ui.ktv;

import java.io.File;

/** Suspension state for {@link KtvDownloadManager#downloadPlaylist}. */
public final class ResolveSourceContinuation extends c5.c_2 {
    public KtvDownloadManager manager;
    public model.TrackInfo song;
    public StoreState state;
    public app.model.PlayRequest request;
    public DownloadEntry entry;
    public KtvPlaylist playlist;
    public File file;
    public Object result;
    public int label;
    public final KtvDownloadManager this$0;

    public ResolveSourceContinuation(KtvDownloadManager downloadManager, a5.e_2 continuation) {
        super(continuation);
        this.this$0 = downloadManager;
    }

    @Override
    public final Object r(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.downloadPlaylist(null, null, null, this);
    }
}
