/*
 * Does the same as CacheClearTask except that it calls getStorages(true) and never touches the
 * refreshing flag: it rescans, notifies with null, and re-queues each song in downloadList. invoke
 * creates a fresh instance through create, runs it immediately and returns Unit.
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

public final class CacheFlushTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final KtvDownloadManager cache;

    public CacheFlushTask(KtvDownloadManager downloadManager, Continuation continuation) {
        super(2, continuation);
        this.cache = downloadManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CacheFlushTask(this.cache, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CacheFlushTask task = (CacheFlushTask) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Iterable collection;
        ResultKt.throwOnFailure(obj);
        // An exception here propagates before notifyChanged and enqueue run, and no flag is reset.
        this.cache.getStorages(true);
        this.cache.notifyChanged(null);
        KtvDownloadManager downloadManager = this.cache;
        // The lock covers only reading downloadList; iteration and enqueue run unlocked.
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
