/*
 * Continuation for BoxApiClient.checkUpgrade. invokeSuspend stores the resumed value in value, ORs
 * the sign bit into state so the lower bits survive, and calls checkUpgrade again with this object
 * as its only argument.
 */
package app.box.api;

import a5.Continuation;
import app.settings.SettingsParser;
import c5.ContinuationImpl;

public final class CheckStatusContinuation extends ContinuationImpl {
    public SettingsParser context;
    public BoxApiClient step;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public CheckStatusContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.checkUpgrade(this);
    }
}
