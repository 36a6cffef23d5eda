/*
 * Saved suspension state for BoxApiClient.fetchCatchup, keeping an AppConfig; resuming records the
 * result, sets the sign bit of label and calls fetchCatchup again with 0L, 0L and itself.
 */
package app.box.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResponseState extends ContinuationImpl {
    public AppConfig request;
    public Object result;
    public int label;
    public final BoxApiClient owner;

    public ResponseState(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.owner = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        BoxApiClient boxApiClient = this.owner;
        return boxApiClient.fetchCatchup(0L, 0L, this);
    }
}
