/*
 * Comparator that mostly wraps another comparator and adds a tie-break chosen by the variant. On
 * ties, 0 falls back to the DataEntry ids of paired values in descending order, 3 to VodItem
 * titles and 4 to CatalogEntry keys. Any other value falls back to DetailSource order. Variants 1
 * and 2 are identical: they apply the wrapped comparator to IndexedItem indexes rather than to the
 * items themselves.
 */
package app.playback;

import java.util.Comparator;

import app.catalog.CatalogEntry;
import app.data.DataEntry;
import app.model.DetailSource;
import app.model.IndexedItem;
import app.model.VodItem;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class OrderComparator implements Comparator {
    public final int variant;
    public final Comparator comparator;

    public OrderComparator(Comparator comparator, int i) {
        this.variant = i;
        this.comparator = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                int compare = this.comparator.compare(obj, obj2);
                if (compare == 0) {
                    Pair pair = (Pair) obj2;
                    Pair pair2 = (Pair) obj;
                    // The arguments are swapped, so equal entries put the larger id first; ids 3
                    // and 7 give compareValues(7, 3) > 0, so 7 sorts ahead.
                    compare = ComparisonsKt.compareValues(Long.valueOf(((DataEntry) pair.getSecond()).id), Long.valueOf(((DataEntry) pair2.getSecond()).id));
                }
                return compare;
            case 1:
                return this.comparator.compare(((IndexedItem) obj).index, ((IndexedItem) obj2).index);
            case 2:
                return this.comparator.compare(((IndexedItem) obj).index, ((IndexedItem) obj2).index);
            case 3:
                int compare2 = this.comparator.compare(obj, obj2);
                // Only a zero from the wrapped comparator reaches the title comparison, so titles
                // never override its order.
                return compare2 == 0 ? ComparisonsKt.compareValues(((VodItem) obj).title, ((VodItem) obj2).title) : compare2;
            case 4:
                int compare3 = this.comparator.compare(obj, obj2);
                return compare3 == 0 ? ComparisonsKt.compareValues(((CatalogEntry) obj).key, ((CatalogEntry) obj2).key) : compare3;
            default:
                int compare4 = this.comparator.compare(obj, obj2);
                return compare4 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((DetailSource) obj).order), Integer.valueOf(((DetailSource) obj2).order)) : compare4;
        }
    }
}
