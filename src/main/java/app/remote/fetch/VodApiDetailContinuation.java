/*
 * Keeps the value passed to s and a label for a call to VodApi.fetchDetail; s stores the value,
 * sets label's sign bit and calls fetchDetail again with eight nulls and itself.
 */
package app.remote.fetch;

import api.VodApi;

public final class VodApiDetailContinuation extends c5.c_2 {
    public VodApi spilledApi;
    public Object result;
    public final VodApi api;
    public int label;
    public VodApiDetailContinuation(VodApi api, a5.e_2 completion) { super(completion); this.api = api; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return api.fetchDetail(null, null, null, null, null, null, null, null, this);
    }
}
