/*
 * State object for VodRepository.fetchVodDetail. r keeps the value it receives in result, ORs
 * Integer.MIN_VALUE into label, then calls fetchVodDetail again with 0L and this object.
 */
package app.repo;

public final class ContinuationD extends c5.c_2 {
    public Object result;
    public int label;

    public VodRepository savedRepository;
    public final VodRepository repository;

    public ContinuationD(VodRepository vodRepository, a5.e_2 continuation) {
        super(continuation);
        this.repository = vodRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchVodDetail(0L, this);
    }
}
