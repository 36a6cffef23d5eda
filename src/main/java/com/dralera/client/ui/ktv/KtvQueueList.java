package com.dralera.client.ui.ktv;

import com.dralera.client.data.KtvSong;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one KTV queue in play order; the head is the song playing or about to play.
 */
public final class KtvQueueList {
    public final ArrayList<KtvQueueEntry> entries;

    public KtvQueueList() {
        this(new ArrayList<>());
    }

    public KtvQueueList(ArrayList<KtvQueueEntry> entries) {
        this.entries = entries;
    }

    /** The songs of the entries, in queue order. */
    public ArrayList<KtvSong> songs() {
        ArrayList<KtvSong> songs = new ArrayList<>(entries.size());
        for (KtvQueueEntry entry : entries) {
            songs.add(entry.song);
        }
        return songs;
    }

    /** Moves the entry at index to play next, right after the head. */
    public void prioritize(int index) {
        if (index > 1 && index < entries.size()) {
            entries.add(1, entries.remove(index));
        }
    }
}
