/*
 * Saved suspension state for BoxApiClient.fetchFavoriteVods; resuming records the result, sets the
 * sign bit of label and re-enters fetchFavoriteVods with this object as its continuation.
 */
package app.box.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoroutineEvalState extends ContinuationImpl {
    public BoxApiClient cursor;
    public Object result;
    public int label;
    public final BoxApiClient owner;

    public CoroutineEvalState(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.owner = boxApiClient;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        BoxApiClient boxApiClient = this.owner;
        return boxApiClient.fetchFavoriteVods(this);
    }
}
