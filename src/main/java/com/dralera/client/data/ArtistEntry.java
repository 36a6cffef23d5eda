package com.dralera.client.data;

/**
 * An artist of the KTV song browser's artist list: the id, the name and how many songs the server
 * has.
 */
public final class ArtistEntry {
    public final long id;
    public final String name;
    public final int songCount;

    public ArtistEntry(long id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }
}
