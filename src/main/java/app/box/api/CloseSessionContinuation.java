/*
 * Continuation for BoxApiClient.fetchUniqueCategoryItems. invokeSuspend stores the resumed value,
 * sets the sign bit of state while keeping the rest of its bits, and calls
 * fetchUniqueCategoryItems again with this object.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;

public final class CloseSessionContinuation extends ContinuationImpl {
    public final BoxApiClient service;
    public int state;
    public Object value;

    public CloseSessionContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.fetchUniqueCategoryItems(this);
    }
}
