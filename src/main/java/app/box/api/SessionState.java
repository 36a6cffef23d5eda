/*
 * Saved suspension state for RequestCoordinator.load, keeping the callback holder, client entry,
 * coordinator and URL across suspensions; resuming sets the sign bit of label and calls load again
 * with null, false and itself.
 */
package app.box.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionState extends ContinuationImpl {
    public CallbackHolder callback;
    public ClientEntry entry;
    public RequestCoordinator request;
    public Object result;
    public String url;
    public int label;
    public final RequestCoordinator owner;

    public SessionState(RequestCoordinator requestCoordinator, Continuation continuation) {
        super(continuation);
        this.owner = requestCoordinator;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, null, null, false, null, this);
    }
}
