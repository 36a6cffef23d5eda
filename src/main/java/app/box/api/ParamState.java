/*
 * Saved suspension state for BoxApiClient.confirmEmailRecovery, keeping a SettingsParser; resuming
 * sets the sign bit of label and calls confirmEmailRecovery again with four nulls and itself,
 * letting JSONException pass through.
 */
package app.box.api;

import org.json.JSONException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParamState extends ContinuationImpl {
    public Object result;
    public SettingsParser request;
    public int label;
    public final BoxApiClient owner;

    public ParamState(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.owner = boxApiClient;
    }

    @Override
    public final Object r(Object obj) throws JSONException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        BoxApiClient boxApiClient = this.owner;
        return boxApiClient.confirmEmailRecovery(null, null, null, null, this);
    }
}
