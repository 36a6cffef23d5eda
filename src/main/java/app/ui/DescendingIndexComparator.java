/*
 * Orders HistoryItem objects by updatedAtMs newest first, by comparing the second argument's
 * timestamp against the first's.
 */
package app.ui;

import app.history.HistoryItem;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class DescendingIndexComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((HistoryItem) second).updatedAtMs, ((HistoryItem) first).updatedAtMs);
    }
}
