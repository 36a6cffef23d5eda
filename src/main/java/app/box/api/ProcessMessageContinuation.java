/*
 * Continuation for BoxApiClient.verifyEmail. invokeSuspend keeps the resumed value, sets the sign
 * bit of state while preserving its lower bits, and calls verifyEmail again with null and this
 * object; a JSONException propagates.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;
import h0.AppConfig;
import org.json.JSONException;

public final class ProcessMessageContinuation extends ContinuationImpl {
    public AppConfig config;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public ProcessMessageContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.verifyEmail(null, this);
    }
}
