/*
 * Holds an artist's id and name as a value whose equality, hash and text form all use both fields,
 * and either field may be null.
 */
package com.dralera.client.ui.ktv;

public final class Artist extends KtvEvent {
    public final Long id;
    public final String name;

    public Artist(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Artist)) {
            return false;
        }
        Artist artist = (Artist) obj;
        if (!java.util.Objects.equals(this.id, artist.id)) {
            return false;
        }
        return java.util.Objects.equals(this.name, artist.name);
    }

    @Override
    public final int hashCode() {
        Long id = this.id;
        // Combines the field hashes with the multiplier 31, treating a null as 0: id 7 and a null
        // name give 7 * 31 + 0 = 217.
        int iHashCode = (id == null ? 0 : id.hashCode()) * 31;
        String str = this.name;
        return iHashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Artist(id=" + this.id + ", name=" + this.name + ")";
    }
}
