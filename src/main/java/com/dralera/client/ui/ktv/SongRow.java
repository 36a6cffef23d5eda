/*
 * Immutable display row for the song table, where name and heading are required and the rest is
 * optional. Equality and hashing cover all seven fields. The adapter appends a non-blank detail to
 * the name line, tints the star when favorite is set and shows a progress badge when source is
 * set.
 */
package com.dralera.client.ui.ktv;

import kotlin.jvm.internal.Intrinsics;

public final class SongRow {
    public final String detail;
    public final boolean favorite;
    public final String heading;

    public final Long id;

    public final String name;
    public final QueueSource source;

    /**
     * name and heading are checked first and throw when null. defaultMask then resets bit 8
     * source, 16 id, 32 favorite to false and 64 entryKey. Lower bits have no effect, so detail is
     * kept as passed. A mask of 48 yields a row with a null id and favorite false.
     */
    public SongRow(String name, String detail, String heading, QueueSource source, Long id, boolean favorite, String entryKey, int defaultMask) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(heading, "heading");
        source = (defaultMask & 8) != 0 ? null : source;
        id = (defaultMask & 16) != 0 ? null : id;
        favorite = (defaultMask & 32) != 0 ? false : favorite;
        entryKey = (defaultMask & 64) != 0 ? null : entryKey;
        this.name = name;
        this.detail = detail;
        this.heading = heading;
        this.source = source;
        this.id = id;
        this.favorite = favorite;
        this.entryKey = entryKey;
    }

    public final String entryKey;

    @Override
    public final int hashCode() {
        int result = ((this.name.hashCode() * 31 + java.util.Objects.hashCode(this.detail)) * 31 + java.util.Objects.hashCode(this.heading)) * 31;
        QueueSource queueSource = this.source;
        int result2 = (result + (queueSource == null ? 0 : queueSource.hashCode())) * 31;
        Long l = this.id;
        // favorite adds 1231 when true and 1237 when false, the same values Boolean.hashCode uses.
        int result3 = ((result2 + (l == null ? 0 : l.hashCode())) * 31 + (this.favorite ? 1231 : 1237)) * 31;
        String str3 = this.entryKey;
        return result3 + (str3 != null ? str3.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SongRow)) {
            return false;
        }
        SongRow songRow = (SongRow) other;
        if (!Intrinsics.areEqual(this.name, songRow.name) || !Intrinsics.areEqual(this.detail, songRow.detail) || !Intrinsics.areEqual(this.heading, songRow.heading) || !Intrinsics.areEqual(this.source, songRow.source) || !Intrinsics.areEqual(this.id, songRow.id) || this.favorite != songRow.favorite || !Intrinsics.areEqual(this.entryKey, songRow.entryKey)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // The text starts with Row( rather than the class name.
        StringBuilder sb = new StringBuilder("Row(name=").append(this.name).append(", detail=").append(this.detail).append(", heading=").append(this.heading).append(", source=").append(this.source).append(", id=").append(this.id).append(", favorite=").append(this.favorite).append(", entryKey=");
        return sb.append(this.entryKey).append(")").toString();
    }
}
