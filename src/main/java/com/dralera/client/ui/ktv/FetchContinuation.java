/*
 * Continuation object for KtvDownloadManager.downloadWithRetries. It carries a store, an iterator,
 * a filter, a holder, an owner, a state and a step label between calls. On resumption, r saves the
 * delivered value and re-enters that method with null inputs and this object.
 */
package com.dralera.client.ui.ktv;

import app.model.TrackInfo;

import java.util.Iterator;

public final class FetchContinuation extends c5.c_2 {
    public TrackInfo filter;
    public Iterator iterator;
    public k5.q holder;
    public int label;
    public Object result;
    public int resultFlags;
    public StoreState store;
    public Object state;
    public KtvDownloadManager owner;
    public final KtvDownloadManager source;

    public FetchContinuation(KtvDownloadManager source, a5.e_2 continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // Only the sign bit is set and the other bits are kept; the object then goes back into
        // downloadWithRetries with both other arguments null.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.source.downloadWithRetries(null, null, this);
    }
}
