/*
 * Turns a series' episode list into a JSON array and saves it in the repository's content cache
 * under a key built from the series id, then stamps the write time under a companion key. l has p
 * copy the job with the new completion and runs s at once on the copy. s does nothing and returns
 * null when the repository has no store.
 */
package app.remote.fetch;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import content.ContentCacheStore;
import content.DetailSource;

public final class CacheEpisodesJob extends c5.i_2 implements j5.p_2 {
    /**
     * Every element must be a DetailSource; s casts each one.
     */
    public final List episodes;
    public final long seriesId;
    public final ContentRepository repository;
    public CacheEpisodesJob(ContentRepository repo, long seriesId, List arr, a5.e_2 s) { super(2, s); this.repository = repo; this.seriesId=seriesId; this.episodes=arr; }

    @Override
    public final Object l(Object scope, Object completion) {
        return ((CacheEpisodesJob) this.p((a5.e_2) completion, (u5.B_2) scope)).s(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 completion, Object scope) {
        // The scope argument is ignored; only the completion differs from this job.
        return new CacheEpisodesJob(this.repository, this.seriesId, this.episodes, completion);
    }

    @Override
    public final Object s(Object resume) {
        try {
            Iterator iter;
            ContentCacheStore s;
            Object next;
            k5.h.r(resume);
            if ((s = this.repository.store) != null) {
                Iterable arr = this.episodes;
                k5.h.e(arr, "episodes");
                JSONArray json = new JSONArray();
                iter = arr.iterator();
                while (iter.hasNext()) {
                    next = iter.next();
                    DetailSource it = (DetailSource) next;
                    // One flat object per episode with nine fields; org.json leaves out any key
                    // whose value is null, so a missing title or overview is absent rather than
                    // stored as JSON null.
                    JSONObject o = new JSONObject()
                            .put("id", it.id)
                            .put("vod_id", it.vodId)
                            .put("season", it.season)
                            .put("episode", it.episode)
                            .put("title", it.title)
                            .put("play_url", it.playUrl)
                            .put("duration", it.duration)
                            .put("still_url", it.stillUrl)
                            .put("overview", it.overview);
                    k5.h.d(o, "put(...)");
                    json.put(o);
                }
                // Both keys go through the store's keyOf: for series id 7 the raw names are
                // "vod_episodes_7" and "vod_episodes_at_7".
                String key = s.keyOf("vod_episodes_" + this.seriesId);
                String str = json.toString();
                k5.h.d(str, "toString(...)");
                s.put(key, str);
                // The stamp follows the payload, so a failed put leaves no new stamp behind.
                s.putTimestamp(System.currentTimeMillis(), s.keyOf("vod_episodes_at_" + this.seriesId));
                return W4.m_2.a;
            }
            return null;
        } catch (Throwable t) {
            // Rethrows any throwable as is, checked ones included, without wrapping.
            throw sneakyThrow(t);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
