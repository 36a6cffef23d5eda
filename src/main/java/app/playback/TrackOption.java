/*
 * Value object for one selectable track: a media3 track group, the track's index within it, a
 * display label, and whether the track is selected.
 */
package app.playback;

import androidx.media3.common.Tracks;
import kotlin.jvm.internal.Intrinsics;

public final class TrackOption {

    public final Tracks.Group group;
    public final int trackIndex;
    public final String label;
    public final boolean selected;
    /**
     * label must not be null, because hashCode calls label.hashCode directly, while equals
     * compares labels null-safely.
     */
    public TrackOption(Tracks.Group c0Var, int i, String str, boolean z) {
        this.group = c0Var;
        this.trackIndex = i;
        this.label = str;
        this.selected = z;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrackOption)) {
            return false;
        }
        TrackOption trackOption = (TrackOption) o;
        // Two options are equal only when all four fields match, so the same track with a
        // different selected flag counts as a different option.
        return Intrinsics.areEqual(group, trackOption.group) && trackIndex == trackOption.trackIndex && Intrinsics.areEqual(label, trackOption.label) && selected == trackOption.selected;
    }

    /**
     * Covers the same four fields as equals. A null group contributes 0, and selected adds 1231 or
     * 1237, the same values Boolean.hashCode uses. The label is folded in after the index.
     */
    public final int hashCode() {
        Tracks.Group c0Var = group;
        int baseHash = (c0Var == null ? 0 : c0Var.hashCode());
        // For a null group, index 2, label "a" (hash 97) and selected true, the result is
        // ((0*31+2)*31+97)*31+1231, which is 6160.
        return (selected ? 1231 : 1237) + ((((baseHash * 31) + Integer.hashCode(trackIndex)) * 31) + label.hashCode()) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("VodTrackOption(group=");
        sb.append(group);
        sb.append(", trackIndex=");
        sb.append(trackIndex);
        sb.append(", label=");
        sb.append(label);
        sb.append(", selected=");
        sb.append(selected);
        sb.append(")");
        return sb.toString();
    }
}
