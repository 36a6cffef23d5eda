/*
 * Stores the resume value, sets the sign bit of label and calls ContentRepository.fetchVodGroup
 * with id 0, false and itself, returning that call's result.
 */
package app.remote.fetch;

public final class VodRepoToggleContinuation extends c5.c_2 {
    public long spilledId;
    public Object spilledFlag;
    public boolean flag;
    public Object result;
    public final ContentRepository repository;
    public int label;
    public VodRepoToggleContinuation(ContentRepository repo, a5.e_2 s) { super(s); this.repository = repo; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return repository.fetchVodGroup(0L, false, this);
    }
}
