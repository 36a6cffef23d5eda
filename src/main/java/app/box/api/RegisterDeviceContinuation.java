/*
 * Continuation for BoxApiClient.redeemRechargeCode. invokeSuspend saves the resumed value, sets
 * the sign bit of state while leaving its lower bits unchanged, and calls redeemRechargeCode again
 * with four nulls and this object; a JSONException propagates.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;
import h0.AppConfig;
import org.json.JSONException;

public final class RegisterDeviceContinuation extends ContinuationImpl {
    public AppConfig config;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public RegisterDeviceContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.redeemRechargeCode(null, null, null, null, this);
    }
}
