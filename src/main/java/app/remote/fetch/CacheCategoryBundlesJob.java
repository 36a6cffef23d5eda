/*
 * Serializes a list of category bundle groups, each with its nested categories, into one JSON
 * array string and writes it to the repository's content cache under a key built from the scope,
 * followed by a write-time stamp. l has p build a fresh copy of the job that shares the same
 * repository, scope and bundle list and carries the given completion, then runs s on that copy
 * straight away. When the repository has no store, s writes nothing and returns null.
 */
package app.remote.fetch;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import content.BundleCategory;
import content.BundleCategoryGroup;
import content.ContentCacheStore;

public final class CacheCategoryBundlesJob extends c5.i_2 implements j5.p_2 {
    /**
     * Every element must be a BundleCategoryGroup whose categories hold BundleCategory values; s
     * casts both levels, so any other type throws ClassCastException.
     */
    public final List bundles;
    public final String scope;
    /**
     * Its store field is read on each run of s; a null store turns the run into a no-op.
     */
    public final ContentRepository repository;
    public CacheCategoryBundlesJob(ContentRepository repo, a5.e_2 s, String scope, List items) { super(2, s); this.repository = repo; this.bundles=items; this.scope=scope; }

    @Override
    public final Object l(Object scope, Object completion) {
        return ((CacheCategoryBundlesJob) this.p((a5.e_2) completion, (u5.B_2) scope)).s(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 completion, Object scope) {
        // The scope argument is not used; the copy holds the same repository, scope and list
        // references as this job.
        return new CacheCategoryBundlesJob(this.repository, completion, this.scope, this.bundles);
    }

    @Override
    public final Object s(Object resume) {
        try {
            Object next;
            ContentCacheStore s;
            k5.h.r(resume);
            if ((s = this.repository.store) != null) {
                Iterable arr = this.bundles;
                k5.h.e(arr, "bundles");
                String sc = this.scope;
                k5.h.e(sc, "scope");
                JSONArray json = new JSONArray();
                Iterator iterator = arr.iterator();
                while (iterator.hasNext()) {
                    next = iterator.next();
                    BundleCategoryGroup it = (BundleCategoryGroup) next;
                    JSONObject o = new JSONObject();
                    // Each group becomes one object with bundle_id, bundle_name, sort_order,
                    // image_url and a categories array in source order; org.json's put drops a key
                    // whose value is null, so a missing name or URL is absent rather than stored
                    // as null.
                    o.put("bundle_id", it.bundleId);
                    o.put("bundle_name", it.bundleName);
                    o.put("sort_order", it.sortOrder);
                    o.put("image_url", it.imageUrl);
                    JSONArray cats = new JSONArray();
                    Iterator catIter = it.categories.iterator();
                    while (catIter.hasNext()) {
                        next = catIter.next();
                        BundleCategory cat = (BundleCategory) next;
                        JSONObject co = new JSONObject();
                        co.put("id", cat.id);
                        co.put("name", cat.name);
                        co.put("sort_order", cat.sortOrder);
                        co.put("image_url", cat.imageUrl);
                        cats.put(co);
                    }
                    o.put("categories", cats);
                    k5.h.d(o, "put(...)");
                    json.put(o);
                }
                // The key is the raw scope appended to a fixed prefix, with no keyOf call: scope
                // "movies" is stored under exactly "vod_category_bundles_movies" and its stamp
                // under "vod_category_bundles_at_movies".
                String key = "vod_category_bundles_" + sc;
                String str2 = json.toString();
                k5.h.d(str2, "toString(...)");
                s.put(key, str2);
                // The stamp is written after the payload, so if put throws, no new stamp is
                // recorded for data that was never saved.
                s.putTimestamp(System.currentTimeMillis(), "vod_category_bundles_at_" + sc);
                return W4.m_2.a;
            }
            return null;
        } catch (Throwable t) {
            // Any throwable, checked or not, leaves unchanged through sneakyThrow; the throw
            // keyword is there only because the signature returns a value, since sneakyThrow
            // always throws.
            throw sneakyThrow(t);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
