/*
 * Unlike the other repository classes here, s stores its argument in resultValue rather than
 * result, then sets label's sign bit and calls ContentRepository.loadFeaturedCategories with
 * itself.
 */
package app.remote.fetch;

import java.util.List;

public final class VodRepoWriteContinuation extends c5.c_2 {
    public ContentRepository spilledRepository;
    public Object resultValue;
    public Object result;
    public List spilledList;
    public final ContentRepository repository;
    public int label;
    public VodRepoWriteContinuation(ContentRepository repo, a5.e_2 s) { super(s); this.repository = repo; }
    @Override
    public final Object s(Object resume) {
        this.resultValue = resume;
        this.label |= Integer.MIN_VALUE;
        return repository.loadFeaturedCategories(this);
    }
}
