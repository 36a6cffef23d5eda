/*
 * Object passed as the last argument of ContentRepository.fetchVodInfo; r saves its argument in
 * result and then calls fetchVodInfo with 0L and this object.
 */
package app.repo;

import app.model.VodDetail;

public final class RepoLoadCall extends c5.c_2 {
    public Object result;
    public VodDetail scope;
    public final ContentRepository this$0;
    public int stateBits;
    public ContentRepository repository;
    public long vodId;

    public RepoLoadCall(ContentRepository contentRepository, a5.e_2 continuation) {
        super(continuation);
        this.this$0 = contentRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // The sign bit marks the call as being resumed.
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.fetchVodInfo(0L, this);
    }
}
