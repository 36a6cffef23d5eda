/*
 * Continuation for BoxApiClient.fetchPayProducts. invokeSuspend stores the resumed value, sets the
 * sign bit of state while keeping its lower bits, and calls fetchPayProducts again with this
 * object.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;

public final class SaveStateContinuation extends ContinuationImpl {
    public final BoxApiClient service;
    public int state;
    public Object value;

    public SaveStateContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.fetchPayProducts(this);
    }
}
