/*
 * Continuation for BoxApiClient.fetchPrefs. invokeSuspend keeps the resumed value, marks state
 * with its sign bit while leaving the lower bits unchanged, and calls fetchPrefs again with this
 * object.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;

public final class ClearCacheContinuation extends ContinuationImpl {
    public final BoxApiClient service;
    public int state;
    public Object value;

    public ClearCacheContinuation(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.service = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.fetchPrefs(this);
    }
}
