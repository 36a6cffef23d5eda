/*
 * Holds the suspended state of the manager's cached-flag check. invokeSuspend stores the resumed
 * result, sets the sign bit of flags, and re-enters the check with itself as the continuation.
 */
package app.player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableCall extends ContinuationImpl {
    public String savedText;
    public Object result;
    public int flags;
    public final PlaybackManager manager;

    public ResumableCall(PlaybackManager playbackManager, Continuation continuation) {
        super(continuation);
        this.manager = playbackManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.manager.checkCachedFlag(null, null, this);
    }
}
