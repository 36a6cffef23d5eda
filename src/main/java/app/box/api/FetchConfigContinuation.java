/*
 * Continuation for BoxApiClient.fetchReferralInfo. invokeSuspend keeps the resumed value, sets the
 * sign bit of state while preserving its lower bits, and calls fetchReferralInfo again with this
 * object, letting a JSONException propagate.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;
import org.json.JSONException;

public final class FetchConfigContinuation extends ContinuationImpl {
    public BoxApiClient step;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public FetchConfigContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.fetchReferralInfo(this);
    }
}
