/*
 * Immutable section identified by a string key, holding a title and an item list, with equality
 * and hashing over all three.
 */
package app.model;

import java.util.List;
import util.JsonStringJoiner;

public final class VodGroupedSection {
    public final String key;
    public final String title;
    public final List items;

    public VodGroupedSection(String key, String title, List items) {
        // key and title throw NullPointerException on null, while items is stored without a check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        this.key = key;
        this.title = title;
        this.items = items;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VodGroupedSection)) {
            return false;
        }
        VodGroupedSection other = (VodGroupedSection) o;
        if (!java.util.Objects.equals(this.key, other.key)) {
            return false;
        }
        if (!java.util.Objects.equals(this.title, other.title)) {
            return false;
        }
        if (!java.util.Objects.equals(this.items, other.items)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // key and title can be dereferenced because the constructor checked them, but items was
        // not checked, so a null items list makes this throw.
        return this.items.hashCode() + JsonStringJoiner.addHash(this.key.hashCode() * 31, 31, this.title);
    }

    @Override
    public final String toString() {
        return "VodGroupedSection(key=" + this.key + ", title=" + this.title + ", items=" + this.items + ")";
    }
}
