/*
 * Object passed as the last argument of ContentRepository.loadVodListByScope; r stores its
 * argument in result and calls loadVodListByScope with this object.
 */
package app.repo;

import java.util.List;

public final class RepoSyncCall extends c5.c_2 {
    public Object result;
    public final ContentRepository this$0;
    public int stateBits;
    public Object savedValue;
    public List savedList;
    public ContentRepository repository;

    public RepoSyncCall(ContentRepository contentRepository, a5.e_2 continuation) {
        super(continuation);
        this.this$0 = contentRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // The sign bit marks the call as being resumed.
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.loadVodListByScope(this);
    }
}
