/*
 * Continuation for BoxApiClient.fetchDevices. invokeSuspend stores the resumed value, sets the
 * sign bit of state while keeping its lower bits, and calls fetchDevices again with this object.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;

public final class ParseConfigContinuation extends ContinuationImpl {
    public final BoxApiClient service;
    public int state;
    public Object value;

    public ParseConfigContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.fetchDevices(this);
    }
}
