/*
 * Immutable value record of one downloaded song's metadata and playback counts, with
 * field-by-field equality and hashing, so two records with the same values match in sets and maps.
 * withPlayback derives a copy with a new play time and play count and leaves the original
 * unchanged.
 */
package com.dralera.client.ui.ktv;

import app.model.VocalChannel;

import java.util.List;

public final class DownloadedSong {
    public final long songId;
    public final String title;
    public final List artistNames;
    /**
     * Null means an unknown duration; the store writes null as 0, and reads 0 or less back as
     * null.
     */
    public final Integer durationSeconds;
    public final VocalChannel vocalChannel;
    public final long bytes;
    public final long downloadedAt;
    public final long lastPlayedAt;
    public final int playCount;

    public DownloadedSong(long songId, String title, List artistNames, Integer durationSeconds,
                   VocalChannel vocalChannel, long bytes, long downloadedAt, long lastPlayedAt, int playCount) {
        this.songId = songId;
        this.title = title;
        this.artistNames = artistNames;
        this.durationSeconds = durationSeconds;
        this.vocalChannel = vocalChannel;
        this.bytes = bytes;
        this.downloadedAt = downloadedAt;
        this.lastPlayedAt = lastPlayedAt;
        this.playCount = playCount;
    }

    /**
     * Returns a new record instead of mutating, so anyone holding the old instance keeps the old
     * play time and count.
     */
    public static DownloadedSong withPlayback(DownloadedSong song, long lastPlayedAt, int playCount) {
        return new DownloadedSong(song.songId, song.title, song.artistNames, song.durationSeconds, song.vocalChannel,
                song.bytes, song.downloadedAt, lastPlayedAt, playCount);
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by xoring its high half into its low half; for songId
        // 4294967297 (high half 1, low half 1) the halves cancel and the fold gives 0.
        long songId = this.songId;
        // title, artistNames and vocalChannel are hashed with no null check, so they must be
        // non-null; only durationSeconds may be null, and then it adds 0.
        int result = ((int) (songId ^ songId >>> 32) * 31 + title.hashCode()) * 31;
        result = (artistNames.hashCode() + result) * 31;
        result = (result + (durationSeconds == null ? 0 : durationSeconds.hashCode())) * 31;
        result = (vocalChannel.hashCode() + result) * 31;
        return (((result + (int) (bytes ^ bytes >>> 32)) * 31 + (int) (downloadedAt ^ downloadedAt >>> 32)) * 31
                + (int) (lastPlayedAt ^ lastPlayedAt >>> 32)) * 31 + playCount;
    }

    /**
     * The text labels the record Entry and the id field id, not songId, so searches in logs must
     * use those names.
     */
    @Override
    public final String toString() {
        return new StringBuilder("Entry(id=").append(songId).append(", title=").append(title)
                .append(", artistNames=").append(artistNames).append(", durationSeconds=").append(durationSeconds)
                .append(", vocalChannel=").append(vocalChannel).append(", bytes=").append(bytes)
                .append(", downloadedAt=").append(downloadedAt).append(", lastPlayedAt=").append(lastPlayedAt)
                .append(", playCount=").append(playCount).append(")").toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadedSong)) {
            return false;
        }
        DownloadedSong other = (DownloadedSong) o;
        if (songId != other.songId) {
            return false;
        }
        if (!java.util.Objects.equals(title, other.title)) {
            return false;
        }
        if (!java.util.Objects.equals(artistNames, other.artistNames)) {
            return false;
        }
        if (!java.util.Objects.equals(durationSeconds, other.durationSeconds)) {
            return false;
        }
        // Identity comparison is enough here because VocalChannel values are enum constants, which
        // the store builds with valueOf.
        if (vocalChannel != other.vocalChannel) {
            return false;
        }
        if (bytes != other.bytes) {
            return false;
        }
        if (downloadedAt != other.downloadedAt) {
            return false;
        }
        if (lastPlayedAt != other.lastPlayedAt) {
            return false;
        }
        return playCount == other.playCount;
    }
}
