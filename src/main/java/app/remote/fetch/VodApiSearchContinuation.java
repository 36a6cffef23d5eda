/*
 * Stores the resume value, sets the sign bit of label and calls VodApi.searchTitles with four
 * nulls and itself; a JSONException from searchTitles is declared by s and passed on.
 */
package app.remote.fetch;

import org.json.JSONException;

import api.VodApi;

public final class VodApiSearchContinuation extends c5.c_2 {
    public VodApi spilledApi;
    public Object result;
    public final VodApi api;
    public int label;
    public VodApiSearchContinuation(VodApi api, a5.e_2 completion) { super(completion); this.api = api; }
    @Override
    public final Object s(Object resume) throws JSONException {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return api.searchTitles(null, null, null, null, this);
    }
}
