/*
 * Immutable top-menu entry holding a required title and kind plus optional ids and URLs, with
 * value equality over all seven fields. The constructor fills bundleId, imageUrl and saleUrl from
 * its arguments unless defaultMask clears them. Field-wise equality and hashing let items be
 * compared and used as map keys or list lookups.
 */
package app.nav;

public final class TopMenuItem {
    public final Long bundleId;
    public final Long categoryId;
    public final String contentType;
    public final String imageUrl;
    public final MenuKind kind;
    public final String saleUrl;
    public final String title;

    /**
     * A null title throws at once. The kind must be non-null too, or hashCode throws. For
     * defaultMask 20 (4 | 16), bundleId and imageUrl become null and saleUrl is kept.
     */
    public TopMenuItem(String title, MenuKind kind, Long bundleId, String imageUrl, String saleUrl, int defaultMask) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        // Set bits in defaultMask replace the matching optional argument with null.
        bundleId = (defaultMask & 4) != 0 ? null : bundleId;
        imageUrl = (defaultMask & 16) != 0 ? null : imageUrl;
        saleUrl = (defaultMask & 64) != 0 ? null : saleUrl;
        this.title = title;
        this.kind = kind;
        this.bundleId = bundleId;
        // categoryId and contentType are always null here, so two items from this constructor
        // never differ on them.
        this.categoryId = null;
        this.imageUrl = imageUrl;
        this.contentType = null;
        this.saleUrl = saleUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TopMenuItem)) {
            return false;
        }
        TopMenuItem topMenuItem = (TopMenuItem) other;
        // Nullable fields match when both are null; kind is compared by reference, which is enough
        // for enum constants.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.title, topMenuItem.title) && this.kind == topMenuItem.kind && kotlin.jvm.internal.Intrinsics.areEqual(this.bundleId, topMenuItem.bundleId) && kotlin.jvm.internal.Intrinsics.areEqual(this.categoryId, topMenuItem.categoryId) && kotlin.jvm.internal.Intrinsics.areEqual(this.imageUrl, topMenuItem.imageUrl) && kotlin.jvm.internal.Intrinsics.areEqual(this.contentType, topMenuItem.contentType) && kotlin.jvm.internal.Intrinsics.areEqual(this.saleUrl, topMenuItem.saleUrl);
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier fold in field order, with each null field adding 0. With every
        // optional field null, the result is (kind hash + 31 × title hash) × 31^5, wrapping
        // silently on int overflow.
        int hashCode = (this.kind.hashCode() + (this.title.hashCode() * 31)) * 31;
        Long l = this.bundleId;
        int hashCode2 = (hashCode + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.categoryId;
        int hashCode3 = (hashCode2 + (l2 == null ? 0 : l2.hashCode())) * 31;
        String str = this.imageUrl;
        int hashCode4 = (hashCode3 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.contentType;
        int hashCode5 = (hashCode4 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.saleUrl;
        return hashCode5 + (str3 != null ? str3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "TopMenuItem(title=" + this.title + ", kind=" + this.kind + ", bundleId=" + this.bundleId + ", categoryId=" + this.categoryId + ", imageUrl=" + this.imageUrl + ", contentType=" + this.contentType + ", saleUrl=" + this.saleUrl + ")";
    }
}
