/*
 * State object for VodRepository.getGroupedVodCached. r stores its argument in result and sets
 * label's sign bit. It then calls getGroupedVodCached with the fixed values 0L and false plus this
 * object, returning what that call returns.
 */
package app.repo;

public final class ContinuationF extends c5.c_2 {
    public boolean flag;
    public Object result;
    public int label;

    public final VodRepository repository;

    public W4.f_2 savedContinuation;
    public VodRepository savedRepository;

    public ContinuationF(VodRepository vodRepository, a5.e_2 continuation) {
        super(continuation);
        this.repository = vodRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getGroupedVodCached(0L, false, this);
    }
}
