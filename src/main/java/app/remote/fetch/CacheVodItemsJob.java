/*
 * Caches a flat list of VOD items for one category as a JSON array, each item converted by
 * LogTags.vodItemToJson, and records the write time. A null category is filed under "all". l
 * rebuilds the job through p with the new completion and runs s; with no store, s returns null.
 */
package app.remote.fetch;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import content.ContentCacheStore;
import content.VodItem;
import util.LogTags;

public final class CacheVodItemsJob extends c5.i_2 implements j5.p_2 {
    public final List items;
    public final String category;
    public final ContentRepository repository;
    public CacheVodItemsJob(ContentRepository repo, a5.e_2 completion, String category, List items) {
        super(2, completion);
        this.repository = repo;
        this.category = category;
        this.items = items;
    }

    @Override
    public final Object l(Object scope, Object completion) {
        return ((CacheVodItemsJob) this.p((a5.e_2) completion, (u5.B_2) scope)).s(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 completion, Object scope) {
        return new CacheVodItemsJob(this.repository, completion, this.category, this.items);
    }

    @Override
    public final Object s(Object resume) {
        ContentCacheStore store;
        k5.h.r(resume);
        // There is no catch block here, so any exception from the conversion or the store leaves s
        // directly.
        if ((store = this.repository.store) != null) {
            Iterable arr = this.items;
            k5.h.e(arr, "items");
            JSONArray json = new JSONArray();
            for (Iterator iter = arr.iterator(); iter.hasNext(); ) {
                Object item = iter.next();
                // Elements must be VodItem values; the cast throws on anything else.
                json.put(LogTags.vodItemToJson((VodItem) item));
            }
            String cat = this.category;
            // Category "drama" gives keyOf("vod_drama") and null gives keyOf("vod_all"); the stamp
            // key below applies the same null rule with the "vod_at_" prefix.
            String catKey = cat != null ? cat : "all";
            String key = store.keyOf("vod_" + catKey);
            k5.h.d(json.toString(), "toString(...)");
            store.put(key, json.toString());
            String ts = store.keyOf("vod_at_" + (this.category != null ? category : "all"));
            // The stamp is written after the items, so a failing put records no stamp.
            store.putTimestamp(System.currentTimeMillis(), ts);
            return W4.m_2.a;
        }
        return null;
    }
}
