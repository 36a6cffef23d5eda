/*
 * Lists the KTV screen's panes; the two checks below group them.
 */
package com.dralera.client.ui.ktv;

public enum KtvPane {
    TILES,
    LOCAL,
    DOWNLOAD,
    QUEUE,
    SEARCH,
    NEW,
    HOT,
    LANGUAGE,
    CATEGORY,
    ARTIST,
    ARTIST_SONGS,
    FAVORITE;

    public final boolean isFilterable() {
        return this == LANGUAGE || this == CATEGORY || this == ARTIST;
    }

    /**
     * True for the filterable panes plus ARTIST_SONGS, SEARCH, NEW and HOT; TILES, LOCAL,
     * DOWNLOAD, QUEUE and FAVORITE are neither.
     */
    public final boolean isSongList() {
        return isFilterable() || this == ARTIST_SONGS || this == SEARCH || this == NEW || this == HOT;
    }
}
