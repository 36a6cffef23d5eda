/*
 * Immutable section-header entry in the search result list. Its equality, hash and string form are
 * based only on its title, which must not be null.
 */
package app.coroutines;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderItem implements SearchListItem {
    public final String title;

    public HeaderItem(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeaderItem)) {
            return false;
        }
        HeaderItem other = (HeaderItem) obj;
        String title = other.title;
        // Two headers are equal exactly when their titles are equal, which matches hashCode being
        // the title's hash.
        if (!Intrinsics.areEqual(this.title, title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return title.hashCode();
    }

    @Override
    public final String toString() {
        return "Header(title=" + title + ")";
    }
}
