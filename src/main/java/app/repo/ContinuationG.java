/*
 * State object for VodRepository.fetchVodCategories. r records its argument in result, ORs
 * Integer.MIN_VALUE into label, and calls fetchVodCategories with only this object, returning that
 * result.
 */
package app.repo;

public final class ContinuationG extends c5.c_2 {
    public Object result;
    public int label;

    public final VodRepository repository;

    public VodRepository savedRepository;
    public String key;

    public ContinuationG(VodRepository vodRepository, a5.e_2 continuation) {
        super(continuation);
        this.repository = vodRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchVodCategories(this);
    }
}
