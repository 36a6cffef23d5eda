/*
 * Continuation for BoxApiClient.requestPlayAuthorization. invokeSuspend saves the resumed value,
 * sets the sign bit of state while keeping its lower bits, and calls requestPlayAuthorization
 * again with 0L, null and this object.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;
import org.json.JSONException;

public final class SwitchChannelContinuation extends ContinuationImpl {
    public final BoxApiClient service;
    public int state;
    public Object value;

    public SwitchChannelContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.requestPlayAuthorization(0L, null, this);
    }
}
