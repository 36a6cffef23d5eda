/*
 * Stores the resume value, sets the sign bit of label and re-enters VodApi.searchVod with four
 * null arguments and itself, passing back whatever searchVod returns.
 */
package app.remote.fetch;

import api.VodApi;

public final class VodApiQueryContinuation extends c5.c_2 {
    public VodApi spilledApi;
    public String spilledValue;
    public String spilledKey;
    public Object result;
    public final VodApi api;
    public int label;
    public VodApiQueryContinuation(VodApi api, a5.e_2 completion) { super(completion); this.api = api; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return api.searchVod(null, null, null, null, this);
    }
}
