/*
 * Object passed as the last argument of ApiRepository.verifyTrialCode; r stores its argument in
 * result and calls verifyTrialCode with eight nulls and this object.
 */
package app.repo;

public final class VerifyTrialCodeCall extends c5.c_2 {
    public Object result;
    public final ApiRepository this$0;
    public int stateBits;
    public ApiRepository repository;

    public VerifyTrialCodeCall(ApiRepository apiRepository, a5.e_2 continuation) {
        super(continuation);
        this.this$0 = apiRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // The sign bit marks the call as being resumed.
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.verifyTrialCode(null, null, null, null, null, null, null, null, this);
    }
}
