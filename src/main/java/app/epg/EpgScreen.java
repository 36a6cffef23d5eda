/*
 * Immutable EPG screen state, holding the list of days and the key of the selected day, compared
 * by value.
 */
package app.epg;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class EpgScreen {
    public final List days;
    public final String selectedDayKey;

    /**
     * Takes selectedDayKey first, the reverse of the field order, and throws NullPointerException
     * if either argument is null.
     */
    public EpgScreen(String selectedDayKey, List days) {
        Intrinsics.checkNotNullParameter(days, "days");
        Intrinsics.checkNotNullParameter(selectedDayKey, "selectedDayKey");
        this.days = days;
        this.selectedDayKey = selectedDayKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpgScreen)) {
            return false;
        }
        EpgScreen other = (EpgScreen) obj;
        List otherDays = other.days;
        if (!Intrinsics.areEqual(this.days, otherDays)) {
            return false;
        }
        if (!Intrinsics.areEqual(selectedDayKey, other.selectedDayKey)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes days hash times 31 plus the key hash; for example, hashes 1 and 2 give 33.
        int hash = days.hashCode() * 31;
        return selectedDayKey.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "EpgScreen(days=" + days + ", selectedDayKey=" + selectedDayKey + ")";
    }
}
