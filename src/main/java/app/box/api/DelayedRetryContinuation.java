/*
 * Continuation for BoxApiClient.fetchVodDetail. invokeSuspend records the resumed value, sets the
 * sign bit of state while keeping its lower bits, and calls fetchVodDetail again with 0L and this
 * object; config and step are public slots.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;
import h0.AppConfig;

public final class DelayedRetryContinuation extends ContinuationImpl {
    public AppConfig config;
    public BoxApiClient step;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public DelayedRetryContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.fetchVodDetail(0L, this);
    }
}
