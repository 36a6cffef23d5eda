/*
 * Immutable song-list filter with a required label plus optional language, category id, regions
 * and gender. Equality and hashing cover all five fields, so two filters built from the same
 * values are equal and hash alike.
 */
package com.dralera.client.ui.ktv;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SongFilter {
    public final Long categoryId;
    public final List regions;
    public final String gender;

    public final String label;

    public final String language;

    /**
     * defaultMask clears fields to null: bit 2 language, 4 categoryId, 8 regions, 16 gender. Bit 1
     * has no effect, so label is always kept as passed. A mask of 6 gives a filter with only
     * label, regions and gender as passed.
     */
    public SongFilter(String label, String language, Long categoryId, List regions, String gender, int defaultMask) {
        language = (defaultMask & 2) != 0 ? null : language;
        categoryId = (defaultMask & 4) != 0 ? null : categoryId;
        regions = (defaultMask & 8) != 0 ? null : regions;
        gender = (defaultMask & 16) != 0 ? null : gender;
        this.label = label;
        this.language = language;
        this.categoryId = categoryId;
        this.regions = regions;
        this.gender = gender;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SongFilter(label=").append(this.label).append(", language=").append(this.language).append(", categoryId=").append(this.categoryId).append(", regions=").append(this.regions).append(", gender=");
        return sb.append(this.gender).append(")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SongFilter)) {
            return false;
        }
        SongFilter songFilter = (SongFilter) other;
        // regions compare by List equality, so the same elements in a different order make the
        // filters unequal.
        if (!Intrinsics.areEqual(this.label, songFilter.label) || !Intrinsics.areEqual(this.language, songFilter.language) || !Intrinsics.areEqual(this.categoryId, songFilter.categoryId) || !Intrinsics.areEqual(this.regions, songFilter.regions) || !Intrinsics.areEqual(this.gender, songFilter.gender)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // label is hashed directly, so hashCode requires a non-null label; each nullable field
        // adds 0 when null before the next multiply by 31.
        int result = this.label.hashCode();
        int result2 = result * 31;
        String str = this.language;
        int result3 = str == null ? 0 : str.hashCode();
        int i = (result2 + result3) * 31;
        Long l = this.categoryId;
        int result4 = i + (l == null ? 0 : l.hashCode());
        int result5 = result4 * 31;
        List list = this.regions;
        int result6 = result5 + (list == null ? 0 : list.hashCode());
        int result7 = result6 * 31;
        String str2 = this.gender;
        return result7 + (str2 != null ? str2.hashCode() : 0);
    }
}
