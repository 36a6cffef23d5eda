/*
 * Continuation for BoxApiClient.activateTrial. invokeSuspend stores the resumed value, sets the
 * sign bit of state while leaving the lower bits intact, and calls activateTrial again with six
 * nulls and this object; context and step are public slots.
 */
package app.box.api;

import a5.Continuation;
import app.settings.SettingsParser;
import c5.ContinuationImpl;

public final class SyncAllContinuation extends ContinuationImpl {
    public SettingsParser context;
    public BoxApiClient step;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public SyncAllContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.activateTrial(null, null, null, null, null, null, this);
    }
}
