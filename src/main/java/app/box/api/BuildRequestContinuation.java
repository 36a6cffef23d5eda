/*
 * Continuation for BoxApiClient.fetchVodList. invokeSuspend saves the resumed value, sets the sign
 * bit of state while keeping its lower bits, and calls fetchVodList again with this object and
 * zero or null everywhere else.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;

public final class BuildRequestContinuation extends ContinuationImpl {
    public BoxApiClient step;
    public final BoxApiClient service;
    public int state;
    public Object value;

    public BuildRequestContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.fetchVodList(0, 0, null, null, null, null, null, null, null, null, this);
    }
}
