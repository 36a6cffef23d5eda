/*
 * On s, records the resume value, ORs Integer.MIN_VALUE into label so that label 2 becomes
 * -2147483646, and calls VodApi.pollCatalog with itself, returning its result.
 */
package app.remote.fetch;

import api.VodApi;

public final class VodApiPollContinuation extends c5.c_2 {
    public VodApi spilledApi;
    public VodCatalogState spilledCatalog;
    public Object result;
    public final VodApi api;
    public int label;
    public VodApiPollContinuation(VodApi api, a5.e_2 completion) { super(completion); this.api = api; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return api.pollCatalog(this);
    }
}
