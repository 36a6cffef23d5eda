/*
 * Saved suspension state for BoxApiClient.fetchCategorySections; resuming stores the result, sets
 * the sign bit of label and re-enters fetchCategorySections through owner2, passing itself as the
 * continuation.
 */
package app.box.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandlerState extends ContinuationImpl {
    public BoxApiClient owner;
    public Object result;
    public int label;
    public final BoxApiClient owner2;

    public HandlerState(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.owner2 = boxApiClient;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        BoxApiClient boxApiClient = this.owner2;
        return boxApiClient.fetchCategorySections(this);
    }
}
