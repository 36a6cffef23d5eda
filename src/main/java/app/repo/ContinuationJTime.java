/*
 * State object for VodRepository.getVodItemsWithFallback. r saves its argument in result, ORs
 * Integer.MIN_VALUE into label, and calls getVodItemsWithFallback again with 0L and this object.
 */
package app.repo;

public final class ContinuationJTime extends c5.c_2 {
    public Object result;
    public int label;

    public final VodRepository repository;

    public VodRepository savedRepository;
    public long timeMillis;

    public ContinuationJTime(VodRepository vodRepository, a5.e_2 continuation) {
        super(continuation);
        this.repository = vodRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getVodItemsWithFallback(0L, this);
    }
}
