/*
 * Reads the category bundles cached for one scope from the repository's key-value store and turns
 * them into a list with CacheStore.parseCategoryBundles. k casts its two arguments, builds a fresh
 * copy through p and runs that copy's r, which does the lookup. r returns null when the repository
 * has no store, the key holds no string, or the parsed value is a W4.g_2.
 */
package app.repo;

import java.util.ArrayList;

import org.json.JSONArray;

import app.model.CacheStore;

public final class CategoryBundlesLoader extends c5.i_2 implements j5.p_2 {
    public final String scope;

    public final VodRepository repository;

    public CategoryBundlesLoader(VodRepository vodRepository, String str, a5.e_2 continuation) {
        super(2, continuation);
        this.repository = vodRepository;
        this.scope = str;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((CategoryBundlesLoader) p((a5.e_2) obj2, (u5.B_2) obj)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new CategoryBundlesLoader(this.repository, this.scope, continuation);
    }

    @Override
    public final Object r(Object obj) {
        ArrayList bundles = null;
        k5.h.r(obj);
        CacheStore store = this.repository.keyValueStore;
        if (store != null) {
            String scope = this.scope;

            // The scope is appended to the key as given and does not go through store.scopedKey,
            // so scope "tv" reads exactly "vod_category_bundles_tv".
            String str = store.getString("vod_category_bundles_".concat(scope));
            if (str != null) {
                Object parsed;
                try {
                    parsed = new JSONArray(str);
                } catch (Throwable th) {
                    parsed = k5.h.m(th);
                }
                if (parsed instanceof W4.g_2) {
                    parsed = null;
                }
                JSONArray array = (JSONArray) parsed;
                if (array != null) {
                    bundles = CacheStore.parseCategoryBundles(array);
                }
            }
        }
        return bundles;
    }
}
