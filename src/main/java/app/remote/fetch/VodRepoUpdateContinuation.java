/*
 * Records the resume value, sets label's sign bit and calls ContentRepository.loadRecentList with
 * itself as the only argument, returning its result unchanged.
 */
package app.remote.fetch;

import java.util.List;

public final class VodRepoUpdateContinuation extends c5.c_2 {
    public ContentRepository spilledRepository;
    public List spilledList;
    public Object result;
    public final ContentRepository repository;
    public int label;
    public VodRepoUpdateContinuation(ContentRepository repo, a5.e_2 s) { super(s); this.repository = repo; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return repository.loadRecentList(this);
    }
}
