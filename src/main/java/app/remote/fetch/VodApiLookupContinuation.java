/*
 * Saves the value s receives, sets label's sign bit, and re-enters VodApi.lookupTitle with two
 * null arguments and itself, returning that call's result unchanged.
 */
package app.remote.fetch;

import api.VodApi;

public final class VodApiLookupContinuation extends c5.c_2 {
    public VodApi spilledApi;
    public Object result;
    public final VodApi api;
    public int label;
    public VodApiLookupContinuation(VodApi api, a5.e_2 completion) { super(completion); this.api = api; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return api.lookupTitle(null, null, this);
    }
}
