/*
 * Value pairing a TopMenuItem with an int position, with field-wise equality, hashing and a
 * readable toString. Two SaleMenu objects are equal only when both the position and the menu are
 * equal.
 */
package app.nav;

import kotlin.jvm.internal.Intrinsics;

public final class SaleMenu {
    public final TopMenuItem menu;
    public final int position;

    public SaleMenu(int position, TopMenuItem menu) {
        this.position = position;
        this.menu = menu;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SaleMenu)) {
            return false;
        }
        SaleMenu saleMenu = (SaleMenu) other;
        if (this.position != saleMenu.position) {
            return false;
        }
        // areEqual treats two null menus as equal and does not throw on null.
        return Intrinsics.areEqual(this.menu, saleMenu.menu);
    }

    @Override
    public final int hashCode() {
        // Position 2 with a menu hash of 100 gives 100 + 62 = 162.
        return this.menu.hashCode() + (this.position * 31);
    }

    @Override
    public final String toString() {
        return "SaleMenu(position=" + this.position + ", menu=" + this.menu + ")";
    }
}
