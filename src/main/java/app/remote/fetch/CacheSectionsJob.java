/*
 * Writes a list of sections, each with its poster items, to the repository's content cache as one
 * JSON array under a fixed key, with a write-time stamp under a second fixed key. Unlike the keyed
 * jobs, the key carries no id or scope, so each run replaces the previously stored section list as
 * a whole. l rebuilds the job through p with the new completion and runs s. Without a store, s
 * returns null and writes nothing.
 */
package app.remote.fetch;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import content.ChannelItem;
import content.ContentCacheStore;
import content.PosterItem;

public final class CacheSectionsJob extends c5.i_2 implements j5.p_2 {
    /**
     * Elements must be ChannelItem values and their items PosterItem values; s casts both levels.
     */
    public final List sections;
    public final ContentRepository repository;
    public CacheSectionsJob(ContentRepository repo, List arr, a5.e_2 compl) { super(2, compl); this.repository = repo; this.sections=arr; }

    @Override
    public final Object l(Object scope, Object completion) {
        return ((CacheSectionsJob) this.p((a5.e_2) completion, (u5.B_2) scope)).s(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 completion, Object scope) {
        // The scope argument is ignored; the copy shares this job's repository and list.
        return new CacheSectionsJob(this.repository, this.sections, completion);
    }

    @Override
    public final Object s(Object resume) {
        try {
            Object next;
            Object next1;
            ContentCacheStore s;
            k5.h.r(resume);
            if ((s = this.repository.store) != null) {
                Iterable arr = this.sections;
                k5.h.e(arr, "sections");
                JSONArray json = new JSONArray();
                Iterator iterator = arr.iterator();
                while (iterator.hasNext()) {
                    next = iterator.next();
                    ChannelItem it = (ChannelItem) next;
                    JSONObject o = new JSONObject();
                    // Each section object holds section_id, title and an items array built below.
                    o.put("section_id", it.sectionId);
                    o.put("title", it.title);
                    JSONArray items = new JSONArray();
                    Iterator iterNested = it.items.iterator();
                    while (iterNested.hasNext()) {
                        next1 = iterNested.next();
                        PosterItem item = (PosterItem) next1;
                        // Each poster item is written with thirteen fields, including the
                        // has_play_url and is_updating flags and the episode counts; org.json
                        // drops any key whose value is null instead of storing null.
                        items.put(new JSONObject()
                                .put("id", item.id)
                                .put("title", item.title)
                                .put("content_type", item.contentType)
                                .put("has_play_url", item.hasPlayUrl)
                                .put("play_url", item.playUrl)
                                .put("poster_url", item.posterUrl)
                                .put("poster_landscape_url", item.posterLandscapeUrl)
                                .put("release_year", item.releaseYear)
                                .put("rating_imdb", item.ratingImdb)
                                .put("series_status", item.seriesStatus)
                                .put("total_episodes_expected", item.totalEpisodesExpected)
                                .put("is_updating", item.isUpdating)
                                .put("episode_count", item.episodeCount));
                    }
                    o.put("items", items);
                    k5.h.d(o, "put(...)");
                    json.put(o);
                }
                // The fixed names "vod_sections" and "vod_sections_at" still pass through keyOf,
                // as the keyed jobs do.
                String key = s.keyOf("vod_sections");
                k5.h.d(json.toString(), "toString(...)");
                s.put(key, json.toString());
                // The stamp is written after the payload, so a throwing put records no new stamp.
                s.putTimestamp(System.currentTimeMillis(), s.keyOf("vod_sections_at"));
                return W4.m_2.a;
            }
            return null;
        } catch (Throwable t) {
            // Any throwable propagates unchanged, checked or not.
            throw sneakyThrow(t);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
