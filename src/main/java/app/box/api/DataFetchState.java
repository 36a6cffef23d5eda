/*
 * Saved suspension state for BoxApiClient.fetchConfig, keeping an AppConfig response; resuming
 * sets the sign bit of label and re-enters fetchConfig with null arguments, and declares
 * UnsupportedEncodingException and JSONException so those pass through the re-entry.
 */
package app.box.api;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DataFetchState extends ContinuationImpl {
    public AppConfig response;
    public Object result;
    public int label;
    public final BoxApiClient owner;

    public DataFetchState(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.owner = boxApiClient;
    }

    @Override
    public final Object r(Object obj) throws UnsupportedEncodingException, JSONException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        BoxApiClient boxApiClient = this.owner;
        return boxApiClient.fetchConfig(null, null, null, this);
    }
}
