/*
 * State object for VodRepository.hasMorePages. r records its argument in result, sets the top bit
 * of label, and calls hasMorePages(0, this).
 */
package app.repo;

public final class ContinuationKIndex extends c5.c_2 {
    public Object result;
    public int label;

    public final VodRepository repository;

    public ContinuationKIndex(VodRepository vodRepository, a5.e_2 continuation) {
        super(continuation);
        this.repository = vodRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.hasMorePages(0, this);
    }
}
