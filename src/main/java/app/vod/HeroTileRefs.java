/*
 * Value object holding the six views of one hero tile; equals, hashCode and toString cover all six
 * fields in the same order.
 */
package app.vod;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class HeroTileRefs {

    public final ImageView image;

    public final View metaGradient;

    public final TextView title;

    public final TextView meta;

    public final View root;

    public final View focusRing;

    /**
     * The constructor does no null checks, yet hashCode calls hashCode on every field, so a null
     * view makes hashing throw a NullPointerException.
     */
    public HeroTileRefs(View view, ImageView imageView, TextView textView, TextView textView2, View view2, View view3) {
        this.root = view;
        this.image = imageView;
        this.title = textView;
        this.meta = textView2;
        this.metaGradient = view2;
        this.focusRing = view3;
    }

    /**
     * Two instances are equal only if each of the six views is equal under its own equals, checked
     * from root through focusRing.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeroTileRefs)) {
            return false;
        }
        HeroTileRefs heroTileRefs = (HeroTileRefs) obj;
        if (!Intrinsics.areEqual(this.root, heroTileRefs.root)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.image, heroTileRefs.image)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, heroTileRefs.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.meta, heroTileRefs.meta)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.metaGradient, heroTileRefs.metaGradient)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.focusRing, heroTileRefs.focusRing)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields as ((((root*31 + image)*31 + title)*31 + meta)*31 + metaGradient)*31 +
     * focusRing, the usual 31-based chain.
     */
    @Override
    public final int hashCode() {
        return this.focusRing.hashCode() + ((this.metaGradient.hashCode() + ((this.meta.hashCode() + ((this.title.hashCode() + ((this.image.hashCode() + (this.root.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "HeroTileRefs(root=" + this.root + ", image=" + this.image + ", title=" + this.title + ", meta=" + this.meta + ", metaGradient=" + this.metaGradient + ", focusRing=" + this.focusRing + ')';
    }
}
