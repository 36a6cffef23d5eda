/*
 * Records the resume value, sets label's sign bit so that label 1 reads as -2147483647, and calls
 * VodApi.syncCatalog with itself, returning its result.
 */
package app.remote.fetch;

import api.VodApi;

public final class VodApiSyncContinuation extends c5.c_2 {
    public VodApi spilledApi;
    public VodCatalogState spilledCatalog;
    public Object result;
    public final VodApi api;
    public int label;
    public VodApiSyncContinuation(VodApi api, a5.e_2 completion) { super(completion); this.api = api; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return api.syncCatalog(this);
    }
}
