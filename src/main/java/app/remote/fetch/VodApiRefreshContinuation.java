/*
 * Records the resume value, sets label's sign bit while keeping its low bits, and calls
 * VodApi.refreshCatalog with itself as its sole argument, returning that result.
 */
package app.remote.fetch;

import api.VodApi;

public final class VodApiRefreshContinuation extends c5.c_2 {
    public VodApi spilledApi;
    public VodCatalogState spilledCatalog;
    public Object result;
    public final VodApi api;
    public int label;
    public VodApiRefreshContinuation(VodApi api, a5.e_2 completion) { super(completion); this.api = api; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return api.refreshCatalog(this);
    }
}
