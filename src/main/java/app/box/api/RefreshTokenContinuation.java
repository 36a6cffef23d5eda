/*
 * Continuation for BoxApiClient.refreshToken. invokeSuspend stores the resumed value, sets the
 * sign bit of state while keeping the lower bits, and calls refreshToken again with two nulls and
 * this object.
 */
package app.box.api;

import a5.Continuation;
import app.settings.SettingsParser;
import c5.ContinuationImpl;

public final class RefreshTokenContinuation extends ContinuationImpl {
    public SettingsParser context;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public RefreshTokenContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.refreshToken(null, null, this);
    }
}
