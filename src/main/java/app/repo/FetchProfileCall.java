/*
 * Object passed as the last argument of ApiRepository.fetchProfile; r saves its argument in result
 * and calls fetchProfile with this object.
 */
package app.repo;

public final class FetchProfileCall extends c5.c_2 {
    public ApiRepository repository;
    public Object result;
    public ApiQuery scope;
    public final ApiRepository this$0;
    public int stateBits;

    public FetchProfileCall(ApiRepository apiRepository, a5.e_2 continuation) {
        super(continuation);
        this.this$0 = apiRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // The sign bit marks the call as being resumed.
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.fetchProfile(this);
    }
}
