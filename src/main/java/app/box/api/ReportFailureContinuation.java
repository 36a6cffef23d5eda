/*
 * Continuation for BoxApiClient.fetchPlaybackFeedbackEnabled. invokeSuspend records the resumed
 * value, sets the sign bit of state while keeping its lower bits, and calls
 * fetchPlaybackFeedbackEnabled again with this object.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;

public final class ReportFailureContinuation extends ContinuationImpl {
    public final BoxApiClient service;
    public int state;
    public Object value;

    public ReportFailureContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.fetchPlaybackFeedbackEnabled(this);
    }
}
