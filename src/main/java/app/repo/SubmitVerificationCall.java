/*
 * Object passed as the last argument of ApiRepository.submitVerification; r stores its argument in
 * result and calls submitVerification with two nulls and this object.
 */
package app.repo;

public final class SubmitVerificationCall extends c5.c_2 {
    public ApiRepository repository;
    public Object result;
    public final ApiRepository this$0;
    public int stateBits;

    public SubmitVerificationCall(ApiRepository apiRepository, a5.e_2 continuation) {
        super(continuation);
        this.this$0 = apiRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // The sign bit marks the call as being resumed.
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.submitVerification(null, null, this);
    }
}
