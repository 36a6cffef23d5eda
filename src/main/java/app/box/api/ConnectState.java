/*
 * Saved suspension state for BoxApiClient.bindEmail; on resume it stores the result, sets the sign
 * bit of label and calls bindEmail again with null arguments, passing itself in.
 */
package app.box.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectState extends ContinuationImpl {
    public AppConfig request;
    public Object result;
    public int label;
    public final BoxApiClient owner;

    public ConnectState(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.owner = boxApiClient;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        BoxApiClient boxApiClient = this.owner;
        return boxApiClient.bindEmail(null, null, this);
    }
}
