package com.dralera.client.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One KTV song: a server song (path null) or a local or USB file (path set). The queue, the
 * favourites, the song lists and the downloads all carry this type.
 */
public final class KtvSong {
    public final long id;
    public final String title;
    public final List<String> artistNames;
    public final Integer durationSeconds;
    public final String path;

    public KtvSong(long id, String title, List<String> artistNames, Integer durationSeconds, String path) {
        this.id = id;
        this.title = title;
        this.artistNames = artistNames;
        this.durationSeconds = durationSeconds;
        this.path = path;
    }

    /**
     * Reads the fields the server and the stored queue and favourites write: id, title,
     * artist_names, duration (0 or absent is none) and path (absent for server songs).
     */
    public static KtvSong fromJson(JSONObject json) {
        JSONArray names = json.optJSONArray("artist_names");
        List<String> artistNames = new ArrayList<>();
        if (names != null) {
            for (int i = 0; i < names.length(); i++) {
                artistNames.add(names.optString(i));
            }
        }
        int duration = json.optInt("duration", 0);
        String path = json.optString("path", "");
        return new KtvSong(json.optLong("id"), json.optString("title"), Collections.unmodifiableList(artistNames),
                duration > 0 ? duration : null, path.isEmpty() ? null : path);
    }

    public String artistLabel() {
        return android.text.TextUtils.join(" / ", artistNames);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KtvSong)) {
            return false;
        }
        KtvSong song = (KtvSong) other;
        return id == song.id && java.util.Objects.equals(title, song.title) && artistNames.equals(song.artistNames)
                && java.util.Objects.equals(durationSeconds, song.durationSeconds) && java.util.Objects.equals(path, song.path);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, title, artistNames, durationSeconds, path);
    }

    @Override
    public String toString() {
        return "KtvSong(id=" + id + ", title=" + title + ", artistNames=" + artistNames + ", path=" + path + ")";
    }
}
