/*
 * Immutable wrapper around a map from names to lists of VodItem. Its equality, hashing and string
 * form are delegated to that map.
 */
package app.coroutines;

import app.model.VodItem;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PersonBuckets {
    public final Map<String, List<VodItem>> buckets;

    public PersonBuckets(Map<String, List<VodItem>> buckets) {
        this.buckets = buckets;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PersonBuckets)) {
            return false;
        }
        PersonBuckets other = (PersonBuckets) obj;
        if (!Intrinsics.areEqual(buckets, other.buckets)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // buckets is not null-checked. hashCode needs it to be non-null, while equals accepts null
        // through areEqual.
        return buckets.hashCode();
    }

    @Override
    public final String toString() {
        return "PersonBuckets(buckets=" + buckets + ')';
    }
}
