/*
 * Records the value given to s, sets the sign bit of label and calls
 * ContentRepository.loadVodSeries with id 0 and itself, returning that call's result unchanged to
 * the caller.
 */
package app.remote.fetch;

import java.util.List;

public final class VodRepoLoadListContinuation extends c5.c_2 {
    public ContentRepository spilledRepository;
    public long spilledId;
    public List spilledList;
    public Object result;
    public final ContentRepository repository;
    public int label;
    public VodRepoLoadListContinuation(ContentRepository repo, a5.e_2 s) { super(s); this.repository = repo; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return repository.loadVodSeries(0L, this);
    }
}
