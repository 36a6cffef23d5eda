/*
 * Stores a list of VodItem objects, each converted by AppUtils.toJson, as one JSON array in the
 * repository's CacheStore under a key built from a category name, with the write time under a
 * second key. k runs r on a copy from p. r returns W4.m_2.a after writing, or null when there is
 * no store.
 */
package app.repo;

import app.model.CacheStore;
import app.model.VodItem;
import app.common.util.AppUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class CacheItemsCall extends c5.i_2 implements j5.p_2 {
    public final ContentRepository this$0;
    /**
     * May be null; r then uses "all" in both keys.
     */
    public final String category;
    public final List items;

    public CacheItemsCall(ContentRepository contentRepository, a5.e_2 continuation, String str, List list) {
        super(2, continuation);
        this.this$0 = contentRepository;
        this.category = str;
        this.items = list;
    }

    @Override
    public final Object k(Object obj, Object completion) {
        u5.B_2 coroutineScope = (u5.B_2) obj;
        return ((CacheItemsCall) p((a5.e_2) completion, coroutineScope)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new CacheItemsCall(this.this$0, continuation, this.category, this.items);
    }

    @Override
    public final Object r(Object obj) {
        k5.h.r(obj);
        CacheStore cacheStore = this.this$0.keyValueStore;
        if (cacheStore != null) {
            List list = this.items;
            String str = this.category;
            k5.h.e(list, "items");
            JSONArray jSONArray = new JSONArray();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                jSONArray.put(AppUtils.toJson((VodItem) it.next()));
            }
            StringBuilder sb = new StringBuilder("vod_");
            // A null category maps to "all", giving buildKey("vod_all") and
            // buildKey("vod_at_all"), while "movie" gives buildKey("vod_movie"); a category
            // literally named "all" shares its keys with null.
            sb.append(str != null ? str : "all");
            String keyValueStore = cacheStore.buildKey(sb.toString());
            String string = jSONArray.toString();
            k5.h.d(string, "toString(...)");
            cacheStore.put(keyValueStore, string);
            StringBuilder sb2 = new StringBuilder("vod_at_");
            sb2.append(str != null ? str : "all");
            String keyValueStore2 = cacheStore.buildKey(sb2.toString());
            long currentTimeMillis = System.currentTimeMillis();
            // The time in epoch milliseconds, stored after the item array; putLong takes the value
            // before the key.
            cacheStore.putLong(currentTimeMillis, keyValueStore2);
            return W4.m_2.a;
        }
        return null;
    }
}
