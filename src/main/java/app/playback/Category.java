/*
 * Browse filter that picks a category by its key, with equality, hashing and text all built from
 * that one key.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;

public final class Category extends BrowseFilter {

    public final String key;
    public Category(String str) {
        this.key = str;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Category)) {
            return false;
        }
        Category category = (Category) o;
        // Intrinsics.areEqual is null-safe, so two categories that both have null keys are equal.
        return Intrinsics.areEqual(key, category.key);
    }

    public final int hashCode() {
        String str = key;
        // A null key hashes to 0, which keeps hashing consistent with that equality.
        return (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Category(key=");
        sb.append(key);
        sb.append(")");
        return sb.toString();
    }
}
