/*
 * Pairs a media3 Tracks.Group, which must not be null, with an int index, so a group can travel
 * with its position.
 */
package com.dralera.client.ui.ktv;

public final class IndexedGroup {
    public final androidx.media3.common.Tracks.Group group;
    public final int index;

    public IndexedGroup(androidx.media3.common.Tracks.Group group, int index) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(group, "group");
        this.group = group;
        this.index = index;
    }
}
