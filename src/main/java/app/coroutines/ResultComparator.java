/*
 * Comparator whose ordering is chosen by kind. Kind 0 orders person buckets by item count, and
 * every other kind orders VodItem entries by title.
 */
package app.coroutines;

import java.util.Comparator;

import app.model.VodItem;
import comparisons.CompareUtils;

public final class ResultComparator implements Comparator {
    public final int kind;

    public ResultComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                // The arguments are swapped here, so larger buckets come first; a bucket of 5
                // items sorts before a bucket of 2.
                return CompareUtils.compare(((PersonBucket) obj2).items.size(), ((PersonBucket) obj).items.size());
            case 1:
                return CompareUtils.compare(((VodItem) obj).title, ((VodItem) obj2).title);
            case 2:
                return CompareUtils.compare(((VodItem) obj).title, ((VodItem) obj2).title);
            case 3:
                return CompareUtils.compare(((VodItem) obj).title, ((VodItem) obj2).title);
            default:
                return CompareUtils.compare(((VodItem) obj).title, ((VodItem) obj2).title);
        }
    }
}
