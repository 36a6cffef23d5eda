/*
 * Stores the resume value, sets the sign bit of label and calls VodApi.loadPage with three nulls,
 * false and itself; a JSONException thrown by loadPage propagates out of s.
 */
package app.remote.fetch;

import org.json.JSONException;

import api.VodApi;

public final class VodApiLoadContinuation extends c5.c_2 {
    public VodApi spilledApi;
    public Object result;
    public final VodApi api;
    public int label;
    public VodApiLoadContinuation(VodApi api, a5.e_2 completion) { super(completion); this.api = api; }
    @Override
    public final Object s(Object resume) throws JSONException {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return api.loadPage(null, null, null, false, this);
    }
}
