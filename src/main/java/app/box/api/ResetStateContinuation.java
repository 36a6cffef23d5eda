/*
 * Continuation for BoxApiClient.fetchCategoryBundles. invokeSuspend stores the resumed value, ORs
 * the sign bit into state so its lower bits survive, and calls fetchCategoryBundles again with
 * this object.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;

public final class ResetStateContinuation extends ContinuationImpl {
    public BoxApiClient step;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public ResetStateContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.fetchCategoryBundles(this);
    }
}
