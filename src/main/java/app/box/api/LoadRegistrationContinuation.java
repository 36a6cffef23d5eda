/*
 * Continuation for BoxApiClient.createPayOrder. invokeSuspend saves the resumed value, ORs the
 * sign bit into state so the lower bits stay intact, and calls createPayOrder again with 0L, null
 * and this object.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;
import h0.AppConfig;

public final class LoadRegistrationContinuation extends ContinuationImpl {
    public final BoxApiClient service;
    public int state;
    public AppConfig step;
    public Object value;

    public LoadRegistrationContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.createPayOrder(0L, null, this);
    }
}
