/*
 * State object for VodRepository.getGroupedVod. r stores the incoming value in result and sets
 * label's top bit with Integer.MIN_VALUE. It then re-enters getGroupedVod with 0L, false, false
 * and this object.
 */
package app.repo;

public final class ContinuationJFlags extends c5.c_2 {
    public boolean flag;
    public Object result;
    public int label;

    public VodRepository savedRepository;
    public long timeMillis;

    public final VodRepository repository;

    public ContinuationJFlags(VodRepository vodRepository, a5.e_2 continuation) {
        super(continuation);
        this.repository = vodRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getGroupedVod(0L, false, false, this);
    }
}
