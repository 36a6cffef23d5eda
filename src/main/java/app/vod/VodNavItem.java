/*
 * Value type for a navigation entry holding an id, a title, a kind and an optional icon resource,
 * with equality and hashing over all four fields.
 */
package app.vod;

import kotlin.jvm.internal.Intrinsics;

public final class VodNavItem {
    public final long id;
    public final Integer iconRes;
    public final String title;
    public final ItemKind type;

    public VodNavItem(long j, String title, ItemKind type, Integer num) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(type, "type");
        this.id = j;
        this.title = title;
        this.type = type;
        this.iconRes = num;
    }

    /**
     * Convenience constructor driven by a bit mask: when bit 4 is set the kind is forced to
     * CATEGORY, and the icon is always null. E.g. mask 4 with SEARCH gives CATEGORY, while mask 0
     * keeps SEARCH.
     */
    public VodNavItem(long j, String str, ItemKind itemKind, int i) {
        this(j, str, (i & 4) != 0 ? ItemKind.CATEGORY : itemKind, (Integer) null);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VodNavItem)) {
            return false;
        }
        VodNavItem vodNavItem = (VodNavItem) obj;
        return this.id == vodNavItem.id && Intrinsics.areEqual(this.title, vodNavItem.title) && this.type == vodNavItem.type && Intrinsics.areEqual(this.iconRes, vodNavItem.iconRes);
    }

    public final int hashCode() {
        long j = this.id;
        // The long id is folded to an int by XOR of its two halves before the 31-based
        // combination, and a null icon adds 0.
        int iHashCode = (this.type.hashCode() + (((int) (j ^ (j >>> 32))) * 31 + this.title.hashCode()) * 31) * 31;
        Integer num = this.iconRes;
        return iHashCode + (num == null ? 0 : num.hashCode());
    }

    public final String toString() {
        return "VodNavItem(id=" + this.id + ", title=" + this.title + ", type=" + this.type + ", iconRes=" + this.iconRes + ")";
    }
}
