/*
 * Loads the cached section list from the scoped key "vod_sections" and passes the parsed JSONArray
 * to CacheStore.parseSections. r returns that result, or null when the repository has no store,
 * nothing is stored, or the parsed value is a W4.g_2. k runs a fresh copy created by p.
 */
package app.repo;

import java.util.ArrayList;

import org.json.JSONArray;

import app.model.CacheStore;

public final class SectionsLoader extends c5.i_2 implements j5.p_2 {
    public final VodRepository repository;

    public SectionsLoader(VodRepository vodRepository, a5.e_2 continuation) {
        super(2, continuation);
        this.repository = vodRepository;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((SectionsLoader) p((a5.e_2) obj2, (u5.B_2) obj)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new SectionsLoader(this.repository, continuation);
    }

    @Override
    public final Object r(Object obj) {
        ArrayList sections = null;
        k5.h.r(obj);
        CacheStore store = this.repository.keyValueStore;
        if (store != null) {

            // Unlike the episode and detail loaders, this key carries no id, so every call reads
            // the same scoped entry.
            String str = store.getString(store.scopedKey("vod_sections"));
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
                    sections = CacheStore.parseSections(array);
                }
            }
        }
        return sections;
    }
}
