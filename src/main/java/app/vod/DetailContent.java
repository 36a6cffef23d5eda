/*
 * Immutable value holder that bundles a VOD detail record with its episode list and a list of
 * similar items. equals and hashCode both use all three fields, so two instances match only when
 * all three lists and records compare equal.
 */
package app.vod;

import app.model.VodDetail;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DetailContent {

    public final VodDetail detail;

    public final List episodes;

    public final List similarItems;

    /**
     * detail and episodes must be non-null, or checkNotNullParameter throws; similarItems is
     * stored as given without a check.
     */
    public DetailContent(VodDetail vodDetail, List list, List list2) {
        Intrinsics.checkNotNullParameter(vodDetail, "detail");
        Intrinsics.checkNotNullParameter(list, "episodes");
        this.detail = vodDetail;
        this.episodes = list;
        this.similarItems = list2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DetailContent)) {
            return false;
        }
        DetailContent detailContent = (DetailContent) obj;
        return Intrinsics.areEqual(this.detail, detailContent.detail) && Intrinsics.areEqual(this.episodes, detailContent.episodes) && Intrinsics.areEqual(this.similarItems, detailContent.similarItems);
    }

    public final int hashCode() {
        // Combines the field hashes with the usual multiplier 31: (hash(detail) * 31 +
        // hash(episodes)) * 31 + hash(similarItems). It uses the same fields that equals compares.
        return this.similarItems.hashCode() + ((this.episodes.hashCode() + (this.detail.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "Detail(detail=" + this.detail + ", episodes=" + this.episodes + ", similarItems=" + this.similarItems + ")";
    }
}
