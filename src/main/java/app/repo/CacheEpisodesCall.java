/*
 * Serialises a list of VodEpisode objects into one JSON array and stores it, with a write time, in
 * the repository's CacheStore under keys built from a vod id. k runs r on a copy made by p. r
 * returns W4.m_2.a after both writes, or null with nothing written when the repository has no
 * store.
 */
package app.repo;

import app.model.CacheStore;
import app.model.VodEpisode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheEpisodesCall extends c5.i_2 implements j5.p_2 {
    public final ContentRepository this$0;
    /**
     * Used only to build the keys; each episode's own vodId is stored separately as vod_id and can
     * differ from this value.
     */
    public final long $vodId;
    public final List $episodes;

    public CacheEpisodesCall(ContentRepository contentRepository, long vodId, List list, a5.e_2 continuation) {
        super(2, continuation);
        this.this$0 = contentRepository;
        this.$vodId = vodId;
        this.$episodes = list;
    }

    @Override
    public final Object k(Object obj, Object completion) {
        u5.B_2 coroutineScope = (u5.B_2) obj;
        return ((CacheEpisodesCall) p((a5.e_2) completion, coroutineScope)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new CacheEpisodesCall(this.this$0, this.$vodId, this.$episodes, continuation);
    }

    @Override
    public final Object r(Object obj) {
        try {
            k5.h.r(obj);
            CacheStore cacheStore = this.this$0.keyValueStore;
            if (cacheStore != null) {
                List list = this.$episodes;
                k5.h.e(list, "episodes");
                JSONArray jSONArray = new JSONArray();
                for (VodEpisode episode : (List<VodEpisode>) list) {
                    // Each episode keeps list order and is stored with id, vod_id, season,
                    // episode, title, play_url, duration, still_url and overview.
                    JSONObject jSONObject = new JSONObject().put("id", episode.id).put("vod_id", episode.vodId)
                            .put("season", episode.season).put("episode", episode.episode).put("title", episode.title)
                            .put("play_url", episode.playUrl).put("duration", episode.duration)
                            .put("still_url", episode.stillUrl).put("overview", episode.overview);
                    k5.h.d(jSONObject, "put(...)");
                    jSONArray.put(jSONObject);
                }
                long vodId = this.$vodId;
                // For vodId 7 the keys are buildKey("vod_episodes_7") and
                // buildKey("vod_episodes_at_7"), so any later call for the same id writes to the
                // same two keys.
                String key = cacheStore.buildKey("vod_episodes_" + vodId);
                String string = jSONArray.toString();
                k5.h.d(string, "toString(...)");
                cacheStore.put(key, string);
                String timestampKey = cacheStore.buildKey("vod_episodes_at_" + vodId);
                cacheStore.putLong(System.currentTimeMillis(), timestampKey);
                return W4.m_2.a;
            }
            return null;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
