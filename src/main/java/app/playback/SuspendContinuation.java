/*
 * Continuation for a suspending load on SourceLoader: it stores the result it is resumed with and
 * calls load again, passing itself as the continuation.
 */
package app.playback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class SuspendContinuation extends ContinuationImpl {
    public String pendingText;
    public Object result;
    public int label;
    public final SourceLoader owner;

    public SuspendContinuation(SourceLoader sourceLoader, Continuation e_2Var) {
        super(e_2Var);
        this.owner = sourceLoader;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        Object obj2 = obj;
        this.result = obj2;
        // flag the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, null, this);
    }
}
