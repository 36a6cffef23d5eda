/*
 * Immutable value holding one day of programme-guide entries: a key, a display label and the list
 * of items, with value equality over all three.
 */
package app.epg;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class EpgDay {
    public final String dayKey;
    public final String dayLabel;
    public final List items;

    public EpgDay(String dayKey, String dayLabel, List items) {
        this.dayKey = dayKey;
        this.dayLabel = dayLabel;
        this.items = items;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two days are equal only when key, label and items are all equal, and Intrinsics.areEqual
        // treats two nulls as equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpgDay)) {
            return false;
        }
        EpgDay other = (EpgDay) obj;
        String otherDayKey = other.dayKey;
        if (!Intrinsics.areEqual(this.dayKey, otherDayKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dayLabel, other.dayLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.items, other.items)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Needs a non-null dayKey and items, because hashCode is called on them directly; the
        // label is folded in through addHash before the items hash is added.
        int combined = util.JsonStringJoiner.addHash(this.dayKey.hashCode() * 31, 31, this.dayLabel);
        return this.items.hashCode() + combined;
    }

    @Override
    public final String toString() {
        return "EpgDay(dayKey=" + this.dayKey + ", dayLabel=" + this.dayLabel + ", items=" + this.items + ")";
    }
}
