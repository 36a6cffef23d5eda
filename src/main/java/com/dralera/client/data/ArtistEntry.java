package com.dralera.client.data;

/**
 * An artist of the KTV song browser's artist list: the name and how many songs the server has.
 */
public final class ArtistEntry {
    public final String name;
    public final int songCount;

    public ArtistEntry(String name, int songCount) {
        this.name = name;
        this.songCount = songCount;
    }
}
