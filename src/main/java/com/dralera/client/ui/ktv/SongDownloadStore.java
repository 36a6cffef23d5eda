/*
 * Disk-backed index of downloaded songs. Each song lives in rootDir/<id> with meta.json and
 * master.m3u8, and rootDir/<id>.tmp holds a song before publish. The constructor rebuilds the map
 * from disk and deletes broken entries. publish moves a prepared temp dir into place, and
 * removeSong, evict and clearAll delete from disk and update the map to match. Every method that
 * reads or changes entries, except the constructor, locks on this.
 */
package com.dralera.client.ui.ktv;

import app.model.VocalChannel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SongDownloadStore {
    /**
     * Keyed by song id and kept in insertion order; when publish puts an id that is already there,
     * it keeps its original position.
     */
    public final LinkedHashMap<Long, DownloadedSong> entries;
    public final java.io.File rootDir;

    // Loads existing downloads, dropping stale temp dirs and song dirs with invalid metadata.
    public SongDownloadStore(java.io.File rootDir) {
        this.rootDir = rootDir;
        this.entries = new LinkedHashMap<>();

        java.io.File[] files = rootDir.listFiles();
        // listFiles returns null when rootDir is missing or cannot be read, which leaves the store
        // empty.
        if (files == null) return;
        // Temp dirs modified within the last 24 hours are kept and older ones are deleted; for
        // example, one last changed 25 hours ago is removed.
        long cutoff = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
        for (java.io.File file : files) {
            // Plain files in rootDir are neither loaded nor deleted.
            if (file.isDirectory()) {
                String name = file.getName();
                                if (name.endsWith(".tmp")) {
                    if (file.lastModified() < cutoff) kotlin.io.FilesKt.deleteRecursively(file);
                } else {
                    DownloadedSong entry = null;
                    try {
                        JSONObject metaJson = new JSONObject(readText(new java.io.File(file, "meta.json")));
                        long id = metaJson.getLong("id");
                        String title = metaJson.getString("title");
                        
                        JSONArray artistNamesJson = metaJson.getJSONArray("artist_names");
                        List artistNames = new ArrayList<>(artistNamesJson.length());
                        int j = 0;
                        int jLen = artistNamesJson.length();
                        while (j < jLen) {
                            artistNames.add(artistNamesJson.getString(j));
                            j++;
                        }

                        int dur = metaJson.optInt("duration", 0);
                        // A missing, zero or negative duration becomes null.
                        Integer durationSeconds = dur > 0 ? dur : null;

                        String vocalStr = metaJson.getString("vocal");
                        // An unknown vocal name throws IllegalArgumentException, which is caught
                        // below in the same way as a JSON error.
                        VocalChannel vocalChannel = VocalChannel.valueOf(vocalStr);

                        long bytes = metaJson.getLong("bytes");
                        long downloadedAt = metaJson.getLong("downloaded_at");
                        long lastPlayedAt = metaJson.optLong("last_played_at", 0L);
                        int playCount = metaJson.optInt("play_count", 0);

                        entry = new DownloadedSong(id, title, artistNames, durationSeconds, vocalChannel,
                                bytes, downloadedAt, lastPlayedAt, playCount);
                    } catch (JSONException | IOException | IllegalArgumentException e) {
                        // Ignore invalid meta
                    }

                    // A dir is kept only if its meta parsed, its name equals the id (dir 42 must
                    // hold id 42) and master.m3u8 exists; any other dir is deleted whole.
                    if (entry == null || !String.valueOf(entry.songId).equals(file.getName()) ||
                            !new java.io.File(file, "master.m3u8").isFile()) {
                        kotlin.io.FilesKt.deleteRecursively(file);
                    } else {
                        entries.put(entry.songId, entry);
                    }
                }
            }
        }
    }

    public List songs() {
        synchronized (this) {
            // Returns a copy, so callers can iterate over it while other threads publish or remove
            // songs.
            return new ArrayList<>(entries.values());
        }
    }

    public void clearAll() throws IOException {
        synchronized (this) {
            java.io.File[] files = rootDir.listFiles();
            if (files == null) {
                // A null listing while rootDir exists means listing failed, so nothing is cleared;
                // with no rootDir there are no downloads, so the map is emptied.
                if (rootDir.exists()) throw new IOException("cannot list KTV downloads");
                entries.clear();
                return;
            }

            List failedIds = new ArrayList<>();
            for (java.io.File file : files) {
                boolean deleted = kotlin.io.FilesKt.deleteRecursively(file);
                String name = file.getName();
                                // Temp dir names such as 42.tmp parse to null and never change the
                                // map.
                                Long id = kotlin.text.StringsKt.toLongOrNull(name);

                // A dir that failed to delete still loses its entry if its playlist is gone, which
                // matches the rule the constructor uses to drop dirs.
                if (id != null && (deleted || !masterPlaylistFile(id).isFile())) {
                    entries.remove(id);
                }

                if (!deleted) {
                    String fileName = file.getName();
                                        failedIds.add(fileName);
                }
            }

            // Deletion is tried for every child before this throws, and the message lists every
            // failure; if only 43.tmp fails, it reads "cannot remove KTV downloads: 43.tmp".
            if (!failedIds.isEmpty()) {
                String joined = android.text.TextUtils.join(", ", failedIds);
                throw new IOException("cannot remove KTV downloads: " + joined);
            }
        }
    }

    /**
     * Expects the song's files to be in tempFile(song.songId) already; this adds meta.json and
     * renames the dir into place.
     */
    public void publish(DownloadedSong song) throws IOException {
        synchronized (this) {
            java.io.File tempDir = tempFile(song.songId);
            // Meta is written before the rename, so the published dir always has the meta.json
            // that the constructor's scan requires.
            writeMeta(tempDir, song);
            java.io.File finalDir = songDir(song.songId);
            if (finalDir.exists()) {
                // The old copy is deleted first because renameTo may fail onto an existing
                // directory.
                kotlin.io.FilesKt.deleteRecursively(finalDir);
            }
            // On failure the map is unchanged and the temp dir stays, to be removed by the
            // constructor's 24-hour cleanup or replaced by a later publish.
            if (!tempDir.renameTo(finalDir)) {
                throw new IOException("cannot publish song " + song.songId);
            }
            entries.put(song.songId, song);
        }
    }

    public void removeSong(long songId) throws IOException {
        synchronized (this) {
            java.io.File finalDir = songDir(songId);
            java.io.File tempDir = tempFile(songId);
            // A missing dir counts as deleted.
            boolean finalDeleted = !finalDir.exists() || kotlin.io.FilesKt.deleteRecursively(finalDir);
            boolean tempDeleted = !tempDir.exists() || kotlin.io.FilesKt.deleteRecursively(tempDir);

            // The entry is dropped if the dir is gone or has lost its playlist, as the constructor
            // would do, even when an exception follows.
            if (finalDeleted || !masterPlaylistFile(songId).isFile()) {
                entries.remove(songId);
            }
            // Throws only after the map is updated, if either dir could not be removed.
            if (!finalDeleted || !tempDeleted) {
                throw new IOException("cannot remove KTV download " + songId);
            }
        }
    }

    public java.io.File songDir(long songId) {
        return new java.io.File(rootDir, String.valueOf(songId));
    }

    public DownloadedSong find(long songId) {
        synchronized (this) {
            return entries.get(songId);
        }
    }

    public void evict(long songId) throws IOException {
        synchronized (this) {
            java.io.File dir = songDir(songId);
            // Unlike removeSong, this deletes only the final dir, and on failure it throws before
            // removing the entry, so the map still lists the song.
            if (dir.exists() && !kotlin.io.FilesKt.deleteRecursively(dir)) {
                throw new IOException("cannot evict song " + songId);
            }
            entries.remove(songId);
        }
    }

    public boolean contains(long songId) {
        synchronized (this) {
            return entries.containsKey(songId);
        }
    }

    /**
     * For song 42 this gives rootDir/42/master.m3u8, while songDir and tempFile give rootDir/42
     * and rootDir/42.tmp.
     */
    public java.io.File masterPlaylistFile(long songId) {
        return new java.io.File(songDir(songId), "master.m3u8");
    }

    public java.io.File tempFile(long songId) {
        return new java.io.File(rootDir, songId + ".tmp");
    }

    /**
     * Sums the sizes recorded in the metadata, not sizes measured on disk.
     */
    public long totalBytes() {
        synchronized (this) {
            long sum = 0L;
            for (DownloadedSong song : entries.values()) {
                sum += song.bytes;
            }
            return sum;
        }
    }

    public static void writeMeta(java.io.File dir, DownloadedSong song) throws IOException {
        try {
            // A null duration is stored as 0, which the constructor reads back as null.
            JSONObject json = new JSONObject()
                    .put("id", song.songId)
                    .put("title", song.title)
                    .put("artist_names", new JSONArray(song.artistNames))
                    .put("duration", song.durationSeconds != null ? song.durationSeconds.intValue() : 0)
                    .put("vocal", song.vocalChannel.name())
                    .put("bytes", song.bytes)
                    .put("downloaded_at", song.downloadedAt)
                    .put("last_played_at", song.lastPlayedAt)
                    .put("play_count", song.playCount);

            // The text is written under the .part name and only then renamed, so an interrupted
            // write leaves just meta.json.part, which the constructor never reads.
            java.io.File tempMetaFile = new java.io.File(dir, "meta.json.part");
            String jsonStr = json.toString();
                        kotlin.io.FilesKt.writeText(tempMetaFile, jsonStr, StandardCharsets.UTF_8);

            if (!tempMetaFile.renameTo(new java.io.File(dir, "meta.json"))) {
                throw new IOException("cannot write meta");
            }
        } catch (Throwable error) {
            // Every error, including the IOException above, passes out unchanged through rethrow.
            throw rethrow(error);
        }
    }

    // The Kotlin file helper may throw IOException without declaring it.
    private static String readText(java.io.File file) throws IOException {
        return kotlin.io.FilesKt.readText(file, StandardCharsets.UTF_8);
    }

    // Rethrows any throwable, including checked ones such as JSONException, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
