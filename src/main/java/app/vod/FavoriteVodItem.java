/*
 * Holds one favourite video item as an immutable value: a required id and title with an optional
 * poster URL and meta text. Equality and hashing cover all four fields, so two items differing
 * only in poster or meta are distinct, and copy rebuilds an item while replacing only the optional
 * fields.
 */
package app.vod;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteVodItem {
    public final String meta;
    public final String posterUrl;

    public final long id;
    public final String title;

    public FavoriteVodItem(long id, String title, String posterUrl, String meta) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.id = id;
        this.title = title;
        this.posterUrl = posterUrl;
        this.meta = meta;
    }

    /**
     * Bit 4 of mask keeps the original posterUrl and bit 8 keeps the original meta; a clear bit
     * takes the passed value instead. For example, copy(item, "p.jpg", null, 8) yields posterUrl
     * "p.jpg" with item's own meta, while id and title always come from the source.
     */
    public static FavoriteVodItem copy(FavoriteVodItem favoriteVodItem, String str, String str2, int mask) {
        if ((mask & 4) != 0) {
            str = favoriteVodItem.posterUrl;
        }
        if ((mask & 8) != 0) {
            str2 = favoriteVodItem.meta;
        }
        String str3 = favoriteVodItem.title;
        Intrinsics.checkNotNullParameter(str3, "title");
        return new FavoriteVodItem(favoriteVodItem.id, str3, str, str2);
    }

    @Override
    public int hashCode() {
        // The long id is folded to an int by XOR-ing its high and low 32 bits, then each field is
        // mixed in with the usual 31 multiplier, and a null poster or meta adds 0.
        return ((((((0 + ((int) (this.id ^ (this.id >>> 32)))) * 31) + this.title.hashCode()) * 31) + (this.posterUrl == null ? 0 : this.posterUrl.hashCode())) * 31) + (this.meta != null ? this.meta.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FavoriteVodItem(id=" + this.id + ", title=" + this.title + ", posterUrl=" + this.posterUrl + ", meta=" + this.meta + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FavoriteVodItem)) {
            return false;
        }
        FavoriteVodItem favoriteVodItem = (FavoriteVodItem) other;
        return this.id == favoriteVodItem.id && Intrinsics.areEqual(this.title, favoriteVodItem.title) && Intrinsics.areEqual(this.posterUrl, favoriteVodItem.posterUrl) && Intrinsics.areEqual(this.meta, favoriteVodItem.meta);
    }
}
