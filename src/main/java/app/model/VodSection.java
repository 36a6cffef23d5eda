/*
 * Immutable section holding a numeric id, a title and an item list, plus a static factory that
 * gives the same result as the constructor; all three fields drive equality and hash.
 */
package app.model;

import java.util.List;
import util.JsonStringJoiner;

public final class VodSection {
    public final long sectionId;
    public final String title;
    public final List items;

    public VodSection(long sectionId, String title, List items) {
        // Both title and items are checked, so unlike VodGroupedSection a null list is rejected at
        // construction, and hashCode can safely dereference items.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(items, "items");
        this.sectionId = sectionId;
        this.title = title;
        this.items = items;
    }

    /**
     * Repeats the null checks and then delegates to the constructor, which checks again.
     */
    public static VodSection of(long sectionId, String title, List items) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(items, "items");
        return new VodSection(sectionId, title, items);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VodSection)) {
            return false;
        }
        VodSection other = (VodSection) o;
        if (this.sectionId != other.sectionId) {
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
        long idBits = this.sectionId;
        // Folds the id like Long.hashCode, combines the title through addHash, and adds the
        // item-list hash last with no final multiply.
        return this.items.hashCode() + JsonStringJoiner.addHash(((int) (idBits ^ (idBits >>> 32))) * 31, 31, this.title);
    }

    @Override
    public final String toString() {
        return "VodSection(sectionId=" + this.sectionId + ", title=" + this.title + ", items=" + this.items + ")";
    }
}
