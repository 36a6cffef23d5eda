/*
 * Continuation for BoxApiClient.regenerateRecoveryCode. invokeSuspend records the resumed value,
 * sets the sign bit of state while keeping the lower bits, and calls regenerateRecoveryCode again
 * with this object.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;
import h0.AppConfig;

public final class UploadLogsContinuation extends ContinuationImpl {
    public AppConfig config;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public UploadLogsContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.regenerateRecoveryCode(this);
    }
}
