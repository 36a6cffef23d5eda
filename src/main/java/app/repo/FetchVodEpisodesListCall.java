/*
 * Object passed as the last argument of ContentRepository.fetchVodEpisodesList; r records its
 * argument in result and calls fetchVodEpisodesList with 0L and this object.
 */
package app.repo;

import java.util.List;

public final class FetchVodEpisodesListCall extends c5.c_2 {
    public Object result;
    public List scope;
    public final ContentRepository this$0;
    public int stateBits;
    public ContentRepository repository;
    public long vodId;

    public FetchVodEpisodesListCall(ContentRepository contentRepository, a5.e_2 continuation) {
        super(continuation);
        this.this$0 = contentRepository;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // The sign bit marks the call as being resumed.
        this.stateBits |= Integer.MIN_VALUE;
        return this.this$0.fetchVodEpisodesList(0L, this);
    }
}
