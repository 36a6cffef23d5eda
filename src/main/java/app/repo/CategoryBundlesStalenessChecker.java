/*
 * Decides whether the cached category bundles are stale for the repository's current cache scope.
 * r reads the save time stored under "vod_category_bundles_at_" plus buildCacheScope() and
 * compares its age with maxAgeMinutes. It returns TRUE when stale, FALSE when fresh, and null when
 * the repository has no key-value store.
 */
package app.repo;

import app.model.CacheStore;

public final class CategoryBundlesStalenessChecker extends c5.i_2 implements j5.p_2 {
    /**
     * Allowed age in minutes. It is widened to long before the multiplication by 60000, so large
     * values do not overflow int.
     */
    public final int maxAgeMinutes;

    public final VodRepository repository;

    public CategoryBundlesStalenessChecker(VodRepository vodRepository, int i, a5.e_2 continuation) {
        super(2, continuation);
        this.repository = vodRepository;
        this.maxAgeMinutes = i;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((CategoryBundlesStalenessChecker) p((a5.e_2) obj2, (u5.B_2) obj)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new CategoryBundlesStalenessChecker(this.repository, this.maxAgeMinutes, continuation);
    }

    @Override
    public final Object r(Object obj) {
        Boolean bool;
        k5.h.r(obj);
        VodRepository vodRepository = this.repository;
        CacheStore store = vodRepository.keyValueStore;
        if (store != null) {
            String scope = vodRepository.buildCacheScope();
            Long savedAt = store.getLong("vod_category_bundles_at_".concat(scope));
            // A missing entry becomes 0, which counts as stale. For example, maxAgeMinutes 30
            // allows 1,800,000 ms, so a save made 31 minutes ago is stale and one made 29 minutes
            // ago is fresh.
            long savedAtMillis = savedAt != null ? savedAt.longValue() : 0L;
            // Stale when never saved or older than the allowed age in minutes
            bool = Boolean.valueOf(savedAtMillis <= 0 || System.currentTimeMillis() - savedAtMillis > ((long) this.maxAgeMinutes) * 60000);
        } else {
            bool = null;
        }
        return bool;
    }
}
