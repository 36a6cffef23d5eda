/*
 * Saved suspension state for BoxApiClient.fetchSimilarVod; resuming stores the result, sets the
 * sign bit of label and re-enters fetchSimilarVod with 0L, null and itself, letting JSONException
 * pass through.
 */
package app.box.api;

import org.json.JSONException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParseState extends ContinuationImpl {
    public BoxApiClient owner;
    public Object result;
    public final BoxApiClient owner2;
    public int label;

    public ParseState(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.owner2 = boxApiClient;
    }

    @Override
    public final Object r(Object obj) throws JSONException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        BoxApiClient boxApiClient = this.owner2;
        return boxApiClient.fetchSimilarVod(0L, null, this);
    }
}
