/*
 * Rebuilds one grouped VOD category from the JSON object cached under the scoped key
 * "vod_grouped_" plus categoryId. r reads category_id and category_name and turns each object in
 * the "sections" array into a VodGroupedSection whose items come from AppUtils.parseVodItems. It
 * then wraps the sections in a VodGroupedCategory. It returns null when the store is absent,
 * nothing is cached, or the parsed value is a W4.g_2; k runs a fresh copy built by p.
 */
package app.repo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.CacheStore;
import app.model.VodGroupedCategory;
import app.model.VodGroupedSection;
import app.common.util.AppUtils;

public final class GroupedVodLoader extends c5.i_2 implements j5.p_2 {
    public final long categoryId;

    public final VodRepository repository;

    public GroupedVodLoader(VodRepository vodRepository, long j, a5.e_2 continuation) {
        super(2, continuation);
        this.repository = vodRepository;
        this.categoryId = j;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((GroupedVodLoader) p((a5.e_2) obj2, (u5.B_2) obj)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new GroupedVodLoader(this.repository, this.categoryId, continuation);
    }

    @Override
    public final Object r(Object obj) {
        VodGroupedCategory category = null;
        k5.h.r(obj);
        CacheStore store = this.repository.keyValueStore;
        if (store != null) {
            // categoryId 7, for example, gives "vod_grouped_7", which scopedKey then turns into
            // the stored key.
            String sb = "vod_grouped_" + this.categoryId;

            String str = store.getString(store.scopedKey(sb));
            if (str != null) {
                Object parsed;
                try {
                    parsed = new JSONObject(str);
                } catch (Throwable th) {
                    parsed = k5.h.m(th);
                }
                if (parsed instanceof W4.g_2) {
                    parsed = null;
                }
                JSONObject jSONObject = (JSONObject) parsed;
                if (jSONObject != null) {
                    JSONArray jSONArray = jSONObject.optJSONArray("sections");
                    // A missing or non-array "sections" becomes an empty array. A cached object
                    // without sections therefore still yields a category with no sections instead
                    // of null.
                    if (jSONArray == null) {
                        jSONArray = new JSONArray();
                    }
                    // The id comes from the cached JSON, not from the categoryId field, and is 0
                    // when absent. The name is "" when absent.
                    long j = jSONObject.optLong("category_id");
                    String optString = jSONObject.optString("category_name");
                    k5.h.d(optString, "optString(...)");
                    p5.a_2 t = k5.h.t(0, jSONArray.length());
                    ArrayList arrayList = new ArrayList();

                    p5.b_2 it = t.iterator();
                    // Only entries that are JSON objects are kept; any other value makes
                    // optJSONObject return null and is skipped.
                    while (it.o) {
                        JSONObject optJSONObject = jSONArray.optJSONObject(it.a());
                        if (optJSONObject != null) {
                            arrayList.add(optJSONObject);
                        }
                    }
                    int n = X4.n_2.n(arrayList);
                    ArrayList arrayList2 = new ArrayList(n);
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        JSONObject jSONObject2 = (JSONObject) it2.next();
                        // A section without "items" gets an empty array, so AppUtils.parseVodItems
                        // always receives a non-null JSONArray. key and title fall back to ""
                        // through optString.
                        JSONArray jSONArray2 = jSONObject2.optJSONArray("items");
                        if (jSONArray2 == null) {
                            jSONArray2 = new JSONArray();
                        }
                        String optString2 = jSONObject2.optString("key");
                        k5.h.d(optString2, "optString(...)");
                        String optString3 = jSONObject2.optString("title");
                        k5.h.d(optString3, "optString(...)");
                        arrayList2.add(new VodGroupedSection(optString2, optString3, AppUtils.parseVodItems(jSONArray2)));
                    }
                    category = new VodGroupedCategory(j, optString, arrayList2);
                }
            }
        }
        return category;
    }
}
