package com.dralera.client.ui.ktv;

import app.model.DownloadRecord;

import java.util.Iterator;

/**
 * Forces a storage rescan with getStorages(true), notifies listeners with null, then re-enqueues
 * every download record. Unlike the clear task, it leaves refreshing untouched.
 */
public final class CacheFlushTask extends c5.i_2 implements j5.p_2 {
    public final DownloadManager cache;

    public CacheFlushTask(DownloadManager downloadManager, a5.e_2 continuation) {
        super(2, continuation);
        this.cache = downloadManager;
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new CacheFlushTask(this.cache, continuation);
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        CacheFlushTask task = (CacheFlushTask) p((a5.e_2) obj2, (u5.B_2) obj);
        W4.m_2 unit = W4.m_2.a;
        task.r(unit);
        return unit;
    }

    @Override
    public final Object r(Object obj) {
        Iterable collection;
        k5.h.r(obj);
        this.cache.getStorages(true);
        this.cache.notifyChanged(null);
        DownloadManager downloadManager = this.cache;
        synchronized (downloadManager.stateLock) {
            collection = downloadManager.downloadList;
        }
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            this.cache.enqueue((DownloadRecord) it.next());
        }
        return W4.m_2.a;
    }
}
