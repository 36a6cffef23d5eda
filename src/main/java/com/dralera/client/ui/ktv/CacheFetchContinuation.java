/*
 * Holds the state for a suspended call to DownloadManager.ensureSpace; only owner is set at
 * construction, and the other public fields start at null or zero. r stores the resumed value,
 * sets the top bit of label, and calls ensureSpace again with placeholder arguments and this
 * object.
 */
package com.dralera.client.ui.ktv;

import java.io.IOException;

public final class CacheFetchContinuation extends c5.c_2 {
    public DownloadManager manager;
    public final DownloadManager owner;
    public StoreState item;
    public Object result;
    public long requiredBytes;
    public long songId;
    public int label;

    public CacheFetchContinuation(DownloadManager downloadManager, a5.e_2 continuation) {
        super(continuation);
        owner = downloadManager;
    }

    @Override
    public final Object r(Object result) throws KtvStorageException, IOException {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.ensureSpace(null, 0L, 0L, this);
    }
}
