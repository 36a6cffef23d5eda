/*
 * Comparator whose key depends on the variant. 0 orders pairs by whether the DataEntry in their
 * second element has a badge. 1 orders RankedEntry values by rank, and any other value orders
 * OrderedEntry values by order.
 */
package app.playback;

import java.util.Comparator;

import app.data.DataEntry;
import app.model.OrderedEntry;
import app.model.RankedEntry;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class KindComparator implements Comparator {
    public final int variant;

    public KindComparator(int i) {
        this.variant = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        boolean z = false;
        switch (this.variant) {
            case 0:
                DataEntry entry = (DataEntry) ((Pair) obj).getSecond();
                DataEntry entry2 = (DataEntry) ((Pair) obj2).getSecond();
                boolean z2 = entry.badge != null;
                if (entry2.badge != null) {
                    z = true;
                }
                // compareValues on booleans puts false before true, so entries without a badge
                // sort first; (no badge, badge) gives a negative result.
                return ComparisonsKt.compareValues(z2, z);
            case 1:
                return ComparisonsKt.compareValues(((RankedEntry) obj).rank, ((RankedEntry) obj2).rank);
            default:
                return ComparisonsKt.compareValues(((OrderedEntry) obj).order, ((OrderedEntry) obj2).order);
        }
    }
}
