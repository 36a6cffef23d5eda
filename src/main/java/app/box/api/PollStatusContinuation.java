/*
 * Continuation for BoxApiClient.fetchEpisodes. invokeSuspend records the resumed value, sets the
 * sign bit of state while leaving its lower bits alone, and calls fetchEpisodes again with 0L and
 * this object.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;

public final class PollStatusContinuation extends ContinuationImpl {
    public BoxApiClient step;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public PollStatusContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.fetchEpisodes(0L, this);
    }
}
