/*
 * Value object holding a row's horizontal scroll view and the FlexboxLayout inside it, with
 * equals, hashCode and toString over both.
 */
package app.vod;

import android.widget.HorizontalScrollView;

import com.google.android.flexbox.FlexboxLayout;
import kotlin.jvm.internal.Intrinsics;

public final class SecondaryRowRefs {

    public final HorizontalScrollView scroll;

    public final FlexboxLayout row;

    /**
     * Neither argument is null-checked, yet hashCode dereferences both, so a null view makes
     * hashing throw.
     */
    public SecondaryRowRefs(HorizontalScrollView horizontalScrollView, FlexboxLayout flexboxLayout) {
        this.scroll = horizontalScrollView;
        this.row = flexboxLayout;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SecondaryRowRefs)) {
            return false;
        }
        SecondaryRowRefs secondaryRowRefs = (SecondaryRowRefs) obj;
        if (!Intrinsics.areEqual(this.scroll, secondaryRowRefs.scroll)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.row, secondaryRowRefs.row)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes scroll.hashCode()*31 + row.hashCode(), the two-field form of the 31-based
        // chain.
        return this.row.hashCode() + (this.scroll.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "SecondaryRowRefs(scroll=" + this.scroll + ", row=" + this.row + ')';
    }
}
