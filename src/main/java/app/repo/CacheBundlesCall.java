/*
 * Serialises a list of VodBundle objects, each with its BundleCategory children, into one JSON
 * array and stores it with a write time in the repository's CacheStore. k makes a copy through p
 * and runs r on that copy. r does all the work and returns W4.m_2.a after storing, or null when
 * the repository has no store. Both the payload key and the time key are built from the scope
 * string.
 */
package app.repo;

import model.BundleCategory;
import app.model.CacheStore;
import app.model.VodBundle;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheBundlesCall extends c5.i_2 implements j5.p_2 {
    public final ContentRepository this$0;
    /**
     * A raw List that r iterates as VodBundle; its order becomes the order of the stored JSON
     * array.
     */
    public final List bundles;
    public final String scope;

    /**
     * The string comes third and the list fourth, the reverse of the field order; p keeps this
     * order when it builds a copy.
     */
    public CacheBundlesCall(ContentRepository contentRepository, a5.e_2 continuation, String str, List list) {
        super(2, continuation);
        this.this$0 = contentRepository;
        this.bundles = list;
        this.scope = str;
    }

    @Override
    public final Object k(Object obj, Object completion) {
        u5.B_2 coroutineScope = (u5.B_2) obj;
        // The work runs on the new instance that p returns, not on this one, and that instance
        // shares the same repository and list references.
        return ((CacheBundlesCall) p((a5.e_2) completion, coroutineScope)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new CacheBundlesCall(this.this$0, continuation, this.scope, this.bundles);
    }

    @Override
    public final Object r(Object obj) {
        try {
            k5.h.r(obj);
            CacheStore cacheStore = this.this$0.keyValueStore;
            // With no store, nothing is serialised or written and r returns null instead of
            // W4.m_2.a.
            if (cacheStore != null) {
                List list = this.bundles;
                k5.h.e(list, "bundles");
                String str = this.scope;
                k5.h.e(str, "scope");
                JSONArray jSONArray = new JSONArray();
                for (VodBundle vodBundle : (List<VodBundle>) list) {
                    // A bundle is stored with bundle_id, bundle_name, sort_order, image_url and a
                    // categories array, and each category with id, name, sort_order and image_url;
                    // code that reads this cache must use these exact keys.
                    JSONObject jSONObject = new JSONObject().put("bundle_id", vodBundle.bundleId)
                            .put("bundle_name", vodBundle.bundleName).put("sort_order", vodBundle.sortOrder)
                            .put("image_url", vodBundle.imageUrl);
                    JSONArray categoriesArray = new JSONArray();
                    for (BundleCategory category : (List<BundleCategory>) vodBundle.categories) {
                        categoriesArray.put(new JSONObject().put("id", category.id).put("name", category.name)
                                .put("sort_order", category.sortOrder).put("image_url", category.imageUrl));
                    }
                    JSONObject bundleObject = jSONObject.put("categories", categoriesArray);
                    k5.h.d(bundleObject, "put(...)");
                    jSONArray.put(bundleObject);
                }
                // This key is used as built, without buildKey: scope "movies" gives
                // "vod_category_bundles_movies" for the data and "vod_category_bundles_at_movies"
                // for the time.
                String key = "vod_category_bundles_".concat(str);
                String string = jSONArray.toString();
                k5.h.d(string, "toString(...)");
                cacheStore.put(key, string);
                String timestampKey = "vod_category_bundles_at_".concat(str);
                // putLong takes the value first and the key second; the epoch-millisecond time is
                // taken after the payload has been put.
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
