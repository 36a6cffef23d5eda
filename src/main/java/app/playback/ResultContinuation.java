package app.playback;

import app.data.ListEntry;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Carries the state of a suspended call on a PlaybackCollector; its public fields keep values
 * across suspension, and invokeSuspend resumes by calling back into the owner with this same
 * continuation.
 */
public final class ResultContinuation extends ContinuationImpl {

    public int labelBits;
    public final /* synthetic */ PlaybackCollector owner;
    public Object pendingResult;
    public ListEntry pendingFlow;
    public Object suspendResult;
    public C5.d_2 pendingState;

    public ResultContinuation(PlaybackCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is saved before the owner is re-entered.
        this.suspendResult = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return owner.b(null, this);
    }
}
