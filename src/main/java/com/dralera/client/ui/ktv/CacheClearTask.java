package com.dralera.client.ui.ktv;

import app.model.DownloadRecord;

import java.util.Iterator;

/**
 * Rescans storages without the true flag, clears refreshing, notifies listeners with null, then
 * re-enqueues every download record.
 */
public final class CacheClearTask extends c5.i_2 implements j5.p_2 {
    public final DownloadManager cache;

    public CacheClearTask(DownloadManager downloadManager, a5.e_2 continuation) {
        super(2, continuation);
        this.cache = downloadManager;
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new CacheClearTask(this.cache, continuation);
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        CacheClearTask task = (CacheClearTask) p((a5.e_2) obj2, (u5.B_2) obj);
        W4.m_2 unit = W4.m_2.a;
        task.r(unit);
        return unit;
    }

    @Override
    public final Object r(Object obj) {
        Iterable collection;
        k5.h.r(obj);
        try {
            this.cache.getStorages(false);
        } finally {
            this.cache.refreshing.set(false);
        }
        this.cache.notifyChanged(null);
        DownloadManager downloadManager = this.cache;
        // Only the list reference is read under stateLock; the iteration runs outside the lock.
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
