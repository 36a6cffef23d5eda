/*
 * Immutable pair of a CacheScope and a value, with equality and hashing over both fields.
 */
package app.repo;

public final class CacheEntry {
    public final Object value;
    public final CacheScope scope;

    public CacheEntry(CacheScope cacheScope, Object obj) {
        this.scope = cacheScope;
        this.value = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheEntry)) {
            return false;
        }
        CacheEntry entry = (CacheEntry) obj;
        if (java.util.Objects.equals(this.scope, entry.scope) && java.util.Objects.equals(this.value, entry.value)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 × the scope's hash plus the value's hash, with a null value counting as
        // 0; a null scope throws NullPointerException here, although equals accepts it.
        int hashCode = this.scope.hashCode() * 31;
        Object obj = this.value;
        return hashCode + (obj == null ? 0 : obj.hashCode());
    }

    @Override
    public final String toString() {
        return "Entry(scope=" + this.scope + ", value=" + this.value + ")";
    }
}
