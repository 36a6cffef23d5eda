package app.playback;

import java.util.Comparator;

import app.data.DataEntry;
import app.model.OrderedEntry;
import app.model.RankedEntry;
import W4.f_2;
import X4.E_2;

/**
 * variant picks the sort key. 0 compares pairs by whether their DataEntry has a badge, 1 compares
 * by rank, and any other value compares by order.
 */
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
                DataEntry entry = (DataEntry) ((f_2) obj).n;
                DataEntry entry2 = (DataEntry) ((f_2) obj2).n;
                boolean z2 = entry.badge != null;
                if (entry2.badge != null) {
                    z = true;
                }
                return E_2.n(z2, z);
            case 1:
                return E_2.n(((RankedEntry) obj).rank, ((RankedEntry) obj2).rank);
            default:
                return E_2.n(((OrderedEntry) obj).order, ((OrderedEntry) obj2).order);
        }
    }
}
