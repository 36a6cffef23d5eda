/*
 * Holds the suspended state of SyncRepository.syncFavoriteIds, with context and channelSource
 * slots kept across suspension; resuming stores the result, flags label and re-enters
 * syncFavoriteIds.
 */
package app.ui;

import android.content.Context;

import app.player.PlaybackManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncCallContinuation extends ContinuationImpl {
    public final SyncRepository owner;
    public Object result;
    public int label;
    public Context context;
    public PlaybackManager channelSource;

    public SyncCallContinuation(SyncRepository syncRepository, Continuation continuation) {
        super(continuation);
        this.owner = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.syncFavoriteIds(this);
    }
}
