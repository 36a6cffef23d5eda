/*
 * Saved suspension state for BoxApiClient.fetchFilterOptions, keeping a SettingsParser and the
 * resumed result; resuming sets the sign bit of label and calls fetchFilterOptions again with null
 * and itself.
 */
package app.box.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoroutineFetchState extends ContinuationImpl {
    public Object result;
    public SettingsParser request;
    public int label;
    public final BoxApiClient owner;

    public CoroutineFetchState(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.owner = boxApiClient;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        BoxApiClient boxApiClient = this.owner;
        return boxApiClient.fetchFilterOptions(null, this);
    }
}
