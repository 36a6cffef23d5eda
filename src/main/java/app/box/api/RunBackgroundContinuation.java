/*
 * Continuation for the static BoxApiClient.refreshFailoverConfig. invokeSuspend saves the resumed
 * value, sets the sign bit of state while keeping the lower bits, and calls refreshFailoverConfig
 * with service and this object.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;

public final class RunBackgroundContinuation extends ContinuationImpl {
    public BoxApiClient step;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public RunBackgroundContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return BoxApiClient.refreshFailoverConfig(this.service, this);
    }
}
