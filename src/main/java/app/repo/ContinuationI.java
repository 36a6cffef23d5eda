/*
 * State object for VodRepository.getVodInfo. r keeps its argument in result, sets the sign bit of
 * label, and calls getVodInfo(false, null, this), returning what it returns.
 */
package app.repo;

public final class ContinuationI extends c5.c_2 {
    public Object result;
    public int label;

    public W4.f_2 savedContinuation;
    public VodRepository savedRepository;
    public final VodRepository repository;

    public ContinuationI(VodRepository vodRepository, a5.e_2 continuation) {
        super(continuation);
        this.repository = vodRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getVodInfo(false, null, this);
    }
}
