/*
 * Value type for a filter choice whose equality, hash and string form are built from label and
 * country.
 */
package app.vod;

import kotlin.jvm.internal.Intrinsics;

/**
 * A selectable filter chip with an optional country.
 */
public final class FilterOption {

    public final String label;
    public final String country;

    public FilterOption(String label, String country) {
        Intrinsics.checkNotNullParameter(label, "label");
        this.label = label;
        this.country = country;
    }

    @Override
    public String toString() {
        // The categoryId slot is always printed as null, since no such field is held.
        return "Option(label=" + this.label + ", categoryId=null, country=" + this.country + ")";
    }

    @Override
    public int hashCode() {
        // The constant 0 fills the categoryId position in the hash, so the result depends only on
        // label and country.
        return ((this.label.hashCode() * 31) + 0) * 31 + (this.country == null ? 0 : this.country.hashCode());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilterOption)) {
            return false;
        }
        FilterOption option = (FilterOption) other;
        // The middle term compares null to null and is always true, so equality rests on label and
        // country alone.
        return Intrinsics.areEqual(this.label, option.label) && Intrinsics.areEqual((Object) null, (Object) null) && Intrinsics.areEqual(this.country, option.country);
    }
}
