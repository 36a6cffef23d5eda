/*
 * Serialises the list of VodSection objects, each with its VodSectionItem entries, into one JSON
 * array and stores it in the repository's CacheStore with its write time. k runs r on a copy from
 * p. r returns W4.m_2.a after both writes, or null with nothing written when there is no store.
 * The keys carry no id or scope, so every call writes to the same pair of keys.
 */
package app.repo;

import app.model.CacheStore;
import app.model.VodSection;
import app.model.VodSectionItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheSectionsCall extends c5.i_2 implements j5.p_2 {
    public final ContentRepository this$0;
    public final List sections;

    public CacheSectionsCall(ContentRepository contentRepository, List list, a5.e_2 continuation) {
        super(2, continuation);
        this.this$0 = contentRepository;
        this.sections = list;
    }

    @Override
    public final Object k(Object obj, Object completion) {
        u5.B_2 coroutineScope = (u5.B_2) obj;
        return ((CacheSectionsCall) p((a5.e_2) completion, coroutineScope)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new CacheSectionsCall(this.this$0, this.sections, continuation);
    }

    @Override
    public final Object r(Object obj) {
        try {
            k5.h.r(obj);
            CacheStore cacheStore = this.this$0.keyValueStore;
            if (cacheStore != null) {
                List list = this.sections;
                k5.h.e(list, "sections");
                JSONArray jSONArray = new JSONArray();
                // Each section becomes an object with section_id, title and an items array, in
                // list order.
                for (VodSection section : (List<VodSection>) list) {
                    JSONObject jSONObject = new JSONObject().put("section_id", section.sectionId).put("title", section.title);
                    JSONArray itemsArray = new JSONArray();
                    for (VodSectionItem item : (List<VodSectionItem>) section.items) {
                        // Each item keeps thirteen fields: id, title, content_type, has_play_url,
                        // play_url, poster_url, poster_landscape_url, release_year, rating_imdb,
                        // series_status, total_episodes_expected, is_updating and episode_count.
                        // Readers of this cache must use these keys.
                        itemsArray.put(new JSONObject().put("id", item.id).put("title", item.title)
                                .put("content_type", item.contentType).put("has_play_url", item.hasPlayUrl)
                                .put("play_url", item.playUrl).put("poster_url", item.posterUrl)
                                .put("poster_landscape_url", item.posterLandscapeUrl).put("release_year", item.releaseYear)
                                .put("rating_imdb", item.ratingImdb).put("series_status", item.seriesStatus)
                                .put("total_episodes_expected", item.totalEpisodesExpected)
                                .put("is_updating", item.isUpdating).put("episode_count", item.episodeCount));
                    }
                    JSONObject sectionObject = jSONObject.put("items", itemsArray);
                    k5.h.d(sectionObject, "put(...)");
                    jSONArray.put(sectionObject);
                }
                // Fixed keys: buildKey("vod_sections") holds the data and
                // buildKey("vod_sections_at") holds the time.
                String key = cacheStore.buildKey("vod_sections");
                String string = jSONArray.toString();
                k5.h.d(string, "toString(...)");
                cacheStore.put(key, string);
                String timestampKey = cacheStore.buildKey("vod_sections_at");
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
