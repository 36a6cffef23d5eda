/*
 * Object passed as the last argument of ApiRepository.searchCatalog; r records its argument in
 * result and calls searchCatalog with four nulls and this object.
 */
package app.repo;

public final class SearchCatalogCall extends c5.c_2 {
    public ApiRepository repository;
    public String firstText;
    public String secondText;
    public Object result;
    public final ApiRepository this$0;
    public int stateBits;

    public SearchCatalogCall(ApiRepository apiRepository, a5.e_2 continuation) {
        super(continuation);
        this.this$0 = apiRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // The sign bit marks the call as being resumed.
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.searchCatalog(null, null, null, null, this);
    }
}
