/*
 * Stores the resume value, sets label's sign bit while keeping its lower bits, and calls
 * ContentRepository.loadCategoryEpisodes with a null first argument and itself, returning its
 * result.
 */
package app.remote.fetch;

public final class VodRepoReadContinuation extends c5.c_2 {
    public ContentRepository spilledRepository;
    public Object spilledValue;
    public String spilledKey;
    public Object result;
    public final ContentRepository repository;
    public int label;
    public VodRepoReadContinuation(ContentRepository repo, a5.e_2 completion) { super(completion); this.repository = repo; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return repository.loadCategoryEpisodes(null, this);
    }
}
