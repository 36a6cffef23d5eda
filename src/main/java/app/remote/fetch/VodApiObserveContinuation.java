/*
 * Saves the value s receives, sets the top bit of label (label 0 becomes Integer.MIN_VALUE) and
 * calls VodApi.observeCatalog with itself as the only argument.
 */
package app.remote.fetch;

import api.VodApi;

public final class VodApiObserveContinuation extends c5.c_2 {
    public VodApi spilledApi;
    public Object result;
    public final VodApi api;
    public int label;
    public VodApiObserveContinuation(VodApi api, a5.e_2 completion) { super(completion); this.api = api; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return api.observeCatalog(this);
    }
}
