/*
 * Object passed as the last argument of ContentRepository.fetchVodResult; r records its argument
 * in result and calls fetchVodResult with a null request and this object.
 */
package app.repo;

public final class FetchVodResultCall extends c5.c_2 {
    public Object result;
    public final ContentRepository this$0;
    public int stateBits;
    public Object savedValue;
    public String firstText;
    public VodRequest request;
    public String secondText;

    public FetchVodResultCall(ContentRepository contentRepository, a5.e_2 continuation) {
        super(continuation);
        this.this$0 = contentRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // The sign bit marks the call as being resumed.
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.fetchVodResult(null, this);
    }
}
