/*
 * Immutable snapshot of a loaded detail, holding the detail, its episode list and its similar
 * items. equals compares all three fields, in the manner of a data class.
 */
package app.vod;

import app.model.VodDetail;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class VodDetailState {
    public final VodDetail detail;
    public final List episodes;
    public final List similarItems;

    public VodDetailState(VodDetail detail, List episodes, List list) {
        Intrinsics.checkNotNullParameter(detail, "detail");
        Intrinsics.checkNotNullParameter(episodes, "episodes");
        this.detail = detail;
        this.episodes = episodes;
        this.similarItems = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VodDetailState)) {
            return false;
        }
        VodDetailState vodDetailState = (VodDetailState) obj;
        return Intrinsics.areEqual(this.detail, vodDetailState.detail) && Intrinsics.areEqual(this.episodes, vodDetailState.episodes) && Intrinsics.areEqual(this.similarItems, vodDetailState.similarItems);
    }

    /**
     * Combines the three field hashes with factor 31 in the order detail, episodes, similarItems,
     * so states that compare equal also hash equally.
     */
    public final int hashCode() {
        return this.similarItems.hashCode() + ((this.episodes.hashCode() + (this.detail.hashCode() * 31)) * 31);
    }

    public final String toString() {
        // The text is labeled Detail, not with the class name.
        return "Detail(detail=" + this.detail + ", episodes=" + this.episodes + ", similarItems=" + this.similarItems + ")";
    }
}
