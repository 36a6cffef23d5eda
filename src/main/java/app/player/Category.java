/*
 * A list section identified by one string key. Two categories are equal exactly when their keys
 * are equal, including when both keys are null.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class Category extends ListSection {

    public final String key;

    public Category(String str) {
        this.key = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Category)) {
            return false;
        }
        Category category = (Category) obj;
        return Intrinsics.areEqual(this.key, category.key);
    }

    @Override
    public final String toString() {
        return "Category(key=" + this.key + ")";
    }

    @Override
    public final int hashCode() {
        String str = this.key;
        // A null key hashes to 0, consistent with equals treating two null keys as equal.
        return str == null ? 0 : str.hashCode();
    }
}
