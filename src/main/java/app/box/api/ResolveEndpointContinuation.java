/*
 * Continuation for BoxApiClient.fetchPayOrder. invokeSuspend keeps the resumed value, sets the
 * sign bit of state while preserving the lower bits, and calls fetchPayOrder again with null and
 * this object.
 */
package app.box.api;

import a5.Continuation;
import app.settings.SettingsParser;
import c5.ContinuationImpl;

public final class ResolveEndpointContinuation extends ContinuationImpl {
    public SettingsParser context;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public ResolveEndpointContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.fetchPayOrder(null, this);
    }
}
