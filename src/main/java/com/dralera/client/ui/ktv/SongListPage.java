/*
 * Holds one page as two song lists and an int offset; totalSize counts both lists, so 20 songs and
 * 5 more songs give 25.
 */
package com.dralera.client.ui.ktv;

import java.util.List;

public final class SongListPage {
    public final int offset;
    public final List song;
    public final List moreSongs;

    public SongListPage(List song, int offset, List moreSongs) {
        this.song = song;
        this.moreSongs = moreSongs;
        this.offset = offset;
    }

    public final int totalSize() {
        return song.size() + moreSongs.size();
    }
}
