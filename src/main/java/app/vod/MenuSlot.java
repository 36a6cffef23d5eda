/*
 * Immutable value for one menu cell, with equality, hashing and text form written out field by
 * field in the style of a Kotlin data class; two slots are equal when title, image URL, bundle id
 * and category id all match.
 */
package app.vod;

import kotlin.jvm.internal.Intrinsics;

/**
 * reason: описывает одну ячейку верхнего меню: заголовок, картинку, bundle и категорию.
 */
public final class MenuSlot {
    public final String title;
    public final String imageUrl;
    public final long bundleId;
    public final Long categoryId;

    /**
     * title is checked for null at once; imageUrl and categoryId may be null and then hash as 0.
     */
    public MenuSlot(long bundleId, Long categoryId, String title, String imageUrl) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.imageUrl = imageUrl;
        this.bundleId = bundleId;
        this.categoryId = categoryId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuSlot)) {
            return false;
        }
        MenuSlot menuSlot = (MenuSlot) obj;
        return Intrinsics.areEqual(this.title, menuSlot.title) && Intrinsics.areEqual(this.imageUrl, menuSlot.imageUrl) && this.bundleId == menuSlot.bundleId && Intrinsics.areEqual(this.categoryId, menuSlot.categoryId);
    }

    public final int hashCode() {
        int categoryHash;
        int titleHash = this.title.hashCode() * 31;
        String imageUrl = this.imageUrl;
        int imageUrlHash = imageUrl == null ? 0 : imageUrl.hashCode();
        long bundleId = this.bundleId;
        // Folds fields in the order title, image URL, bundle id, category id with the usual
        // multiply-by-31 step; the long becomes an int by XOR of its high and low halves, as
        // Long.hashCode does.
        int hash = (((titleHash + imageUrlHash) * 31) + ((int) (bundleId ^ (bundleId >>> 32)))) * 31;
        Long categoryId = this.categoryId;
        if (categoryId == null) {
            categoryHash = 0;
        } else {
            categoryHash = categoryId.hashCode();
        }
        return hash + categoryHash;
    }

    public final String toString() {
        return "MenuSlot(title=" + this.title + ", imageUrl=" + this.imageUrl + ", bundleId=" + this.bundleId + ", categoryId=" + this.categoryId + ")";
    }
}
