/*
 * Immutable holder of a song list that must not be null, a position index, and a track list that
 * may be null.
 */
package com.dralera.client.ui.ktv;

import java.util.List;

public final class SongResult {
    public final int index;
    public final List songs;
    public final List tracks;

    public SongResult(List list, int i2, List list2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "songs");
        this.songs = list;
        this.tracks = list2;
        this.index = i2;
    }
}
