/*
 * Object passed as the last argument of ContentRepository.fetchGroupedVod; r saves its argument in
 * result and calls fetchGroupedVod with 0L, false and this object.
 */
package app.repo;

public final class FetchGroupedVodCall extends c5.c_2 {
    public Object result;
    public boolean flag;
    public final ContentRepository this$0;
    public int stateBits;
    public long groupId;
    public Object savedValue;

    public FetchGroupedVodCall(ContentRepository contentRepository, a5.e_2 continuation) {
        super(continuation);
        this.this$0 = contentRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // The sign bit marks the call as being resumed.
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.fetchGroupedVod(0L, false, this);
    }
}
