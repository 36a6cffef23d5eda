/*
 * Stores the resume value, sets the sign bit of label and calls ContentRepository.loadVodSeason
 * with 0L and itself, handing back to its caller whatever loadVodSeason returns.
 */
package app.remote.fetch;

import content.VodDetail;

public final class VodRepoSaveContinuation extends c5.c_2 {
    public ContentRepository spilledRepository;
    public long spilledId;
    public VodDetail spilledDetail;
    public Object result;
    public final ContentRepository repository;
    public int label;
    public VodRepoSaveContinuation(ContentRepository repo, a5.e_2 s) { super(s); this.repository = repo; }
    @Override
    public final Object s(Object resume) {
        this.result = resume;
        this.label |= Integer.MIN_VALUE;
        return repository.loadVodSeason(0L, this);
    }
}
