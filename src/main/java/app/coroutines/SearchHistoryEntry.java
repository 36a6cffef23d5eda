/*
 * Value pairing a non-null search keyword with an optional secondary label, equal when both match.
 * SearchHistory.record removes duplicates by its own rule rather than through equals.
 */
package app.coroutines;

import kotlin.jvm.internal.Intrinsics;

public final class SearchHistoryEntry {

    public final String keyword;

    public final String secondaryLabel;

    /**
     * Only the keyword is checked; a null label marks an entry without one, and SearchHistory.save
     * writes it as an empty string.
     */
    public SearchHistoryEntry(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "keyword");
        this.keyword = str;
        this.secondaryLabel = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchHistoryEntry)) {
            return false;
        }
        SearchHistoryEntry searchHistoryEntry = (SearchHistoryEntry) obj;
        return Intrinsics.areEqual(this.keyword, searchHistoryEntry.keyword) && Intrinsics.areEqual(this.secondaryLabel, searchHistoryEntry.secondaryLabel);
    }

    @Override
    public final int hashCode() {
        // For a null label the hash is just keyword.hashCode() * 31.
        int hashCode = this.keyword.hashCode() * 31;
        String str = this.secondaryLabel;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return "Entry(keyword=" + this.keyword + ", secondaryLabel=" + this.secondaryLabel + ")";
    }
}
