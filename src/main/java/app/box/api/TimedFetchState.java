/*
 * Saved suspension state for BoxApiClient.fetchGroupedVod, keeping an AppConfig; resuming records
 * the result, sets the sign bit of label and re-enters fetchGroupedVod through owner2 with 0L and
 * this object.
 */
package app.box.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TimedFetchState extends ContinuationImpl {
    public BoxApiClient owner;
    public AppConfig request;
    public Object result;
    public int label;
    public final BoxApiClient owner2;

    public TimedFetchState(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.owner2 = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        BoxApiClient boxApiClient = this.owner2;
        return boxApiClient.fetchGroupedVod(0L, this);
    }
}
