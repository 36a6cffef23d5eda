/*
 * Suspend lambda that rescans the download manager's storages, tells listeners with a null
 * argument, and then re-queues every song in the manager's download list. invoke builds a fresh
 * copy through create with the given continuation, runs its body at once and always returns Unit.
 */
package com.dralera.client.ui.ktv;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.dralera.client.data.KtvSong;

import java.util.Iterator;

public final class CacheClearTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final KtvDownloadManager cache;

    public CacheClearTask(KtvDownloadManager downloadManager, Continuation continuation) {
        super(2, continuation);
        this.cache = downloadManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CacheClearTask(this.cache, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CacheClearTask task = (CacheClearTask) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Iterable collection;
        // Rethrows if the resumed value carries a failure, before any work is done.
        ResultKt.throwOnFailure(obj);
        try {
            this.cache.getStorages(false);
        } finally {
            // refreshing is cleared in finally, so a failing storage scan still leaves the flag
            // false; the exception then propagates, and notification and re-queuing do not run.
            this.cache.refreshing.set(false);
        }
        this.cache.notifyChanged(null);
        KtvDownloadManager downloadManager = this.cache;
        // Only reading the list reference is under stateLock; the iteration and enqueue calls
        // below run outside the lock.
        synchronized (downloadManager.stateLock) {
            collection = downloadManager.downloadList;
        }
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            this.cache.enqueue((KtvSong) it.next());
        }
        return Unit.INSTANCE;
    }
}
