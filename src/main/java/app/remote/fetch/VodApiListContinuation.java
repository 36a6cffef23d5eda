/*
 * Stores the resume value, sets the sign bit of label and calls VodApi.loadList with a null first
 * argument and itself; a JSONException from loadList passes out through s.
 */
package app.remote.fetch;

import org.json.JSONException;

import api.VodApi;

public final class VodApiListContinuation extends c5.c_2 {
    public VodApi spilledApi;
    public Object result;
    public final VodApi api;
    public int label;
    public VodApiListContinuation(VodApi api, a5.e_2 completion) { super(completion); this.api = api; }
    @Override
    public final Object s(Object resume) throws JSONException {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return api.loadList(null, this);
    }
}
