/*
 * Object passed as the last argument of ApiRepository.updateProfileName; r records its argument in
 * result and calls that method with three nulls, false and this object.
 */
package app.repo;

import org.json.JSONException;

public final class UpdateProfileNameCall extends c5.c_2 {
    public ApiRepository repository;
    public Object result;
    public final ApiRepository this$0;
    public int stateBits;

    public UpdateProfileNameCall(ApiRepository apiRepository, a5.e_2 continuation) {
        super(continuation);
        this.this$0 = apiRepository;
    }

    @Override
    public final Object r(Object obj) throws JSONException {
        this.result = obj;
        // The sign bit marks the call as being resumed.
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.updateProfileName(null, null, null, false, this);
    }
}
