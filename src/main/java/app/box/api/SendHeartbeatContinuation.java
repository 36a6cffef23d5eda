/*
 * Continuation for BoxApiClient.recoverByCode. invokeSuspend keeps the resumed value, sets the
 * sign bit of state while preserving its lower bits, and calls recoverByCode again with three
 * nulls, false and this object; a JSONException propagates.
 */
package app.box.api;

import a5.Continuation;
import app.settings.SettingsParser;
import c5.ContinuationImpl;
import org.json.JSONException;

public final class SendHeartbeatContinuation extends ContinuationImpl {
    public SettingsParser context;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public SendHeartbeatContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.recoverByCode(null, null, null, false, this);
    }
}
