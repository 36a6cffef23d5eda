/*
 * Holds the suspended state of SyncRepository.syncBookmarks: the owner, the value it resumes with,
 * a label, and context, source and cache slots kept across suspension.
 */
package app.ui;

import android.content.Context;

import app.vod.FavoritesStore;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.LinkedHashMap;

public final class CacheLoadContinuation extends ContinuationImpl {
    public final SyncRepository owner;
    public Object result;
    public int label;
    public Context context;
    public FavoritesStore source;
    public LinkedHashMap cache;

    public CacheLoadContinuation(SyncRepository syncRepository, Continuation continuation) {
        super(continuation);
        this.owner = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the high bit of label before re-entering syncBookmarks with this object, marking
        // the call as a resume of saved state.
        this.label |= 0x80000000;
        return this.owner.syncBookmarks(this);
    }
}
