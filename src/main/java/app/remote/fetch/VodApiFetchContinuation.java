/*
 * Records the value given to s and re-enters VodApi.fetchCatalogPage with null for both leading
 * arguments and itself last, returning whatever that call returns.
 */
package app.remote.fetch;

import api.VodApi;

public final class VodApiFetchContinuation extends c5.c_2 {
    public VodApi spilledApi;
    public Object result;
    public final VodApi api;
    public int label;
    public VodApiFetchContinuation(VodApi api, a5.e_2 completion) { super(completion); this.api = api; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return api.fetchCatalogPage(null, null, this);
    }
}
