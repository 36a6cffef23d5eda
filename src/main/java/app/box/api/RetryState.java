/*
 * Saved suspension state for BoxApiClient.fetchChannels; resuming stores the result, sets the sign
 * bit of label and re-enters fetchChannels with 0, 0, false and this object.
 */
package app.box.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryState extends ContinuationImpl {
    public BoxApiClient owner;
    public Object result;
    public int label;
    public final BoxApiClient owner2;

    public RetryState(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.owner2 = boxApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        BoxApiClient boxApiClient = this.owner2;
        return boxApiClient.fetchChannels(0, 0, false, this);
    }
}
