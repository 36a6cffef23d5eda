/*
 * Continuation for BoxApiClient.fetchNotices with two int state fields. invokeSuspend stores the
 * resumed value, sets the sign bit of stateB only, leaving stateA untouched, and calls
 * fetchNotices again with this object.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;

public final class ValidateConfigContinuation extends ContinuationImpl {
    public BoxApiClient fallback;
    public BoxApiClient step;
    public final BoxApiClient service;
    public int stateA;
    public int stateB;
    public Object value;

    public ValidateConfigContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.stateB |= Integer.MIN_VALUE;
        return this.service.fetchNotices(this);
    }
}
