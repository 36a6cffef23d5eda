/*
 * Value holding a titled list of items plus a person-bucket flag, compared and hashed by all three
 * fields.
 */
package app.coroutines;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CrossScreenSection {

    public final String title;

    public final boolean isPersonBucket;

    public final List items;

    /**
     * The list passed in is stored itself, not copied, so later changes to it show in items and in
     * equals and hashCode.
     */
    public CrossScreenSection(String str, boolean isPersonBucket, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(str, "title");
        this.title = str;
        this.isPersonBucket = isPersonBucket;
        this.items = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CrossScreenSection)) {
            return false;
        }
        CrossScreenSection crossScreenSection = (CrossScreenSection) obj;
        return Intrinsics.areEqual(this.title, crossScreenSection.title) && this.isPersonBucket == crossScreenSection.isPersonBucket && Intrinsics.areEqual(this.items, crossScreenSection.items);
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are Boolean's true and false hashes, so a person bucket gives
        // items.hashCode() + (title.hashCode() * 31 + 1231) * 31.
        return this.items.hashCode() + (((this.title.hashCode() * 31) + (this.isPersonBucket ? 1231 : 1237)) * 31);
    }

    @Override
    public final String toString() {
        return "CrossScreenSection(title=" + this.title + ", isPersonBucket=" + this.isPersonBucket + ", items=" + this.items + ")";
    }
}
