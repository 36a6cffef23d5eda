/*
 * Shows the playback queue in the song list controller and applies row actions to it. rebuildRows
 * snapshots the queue, records each song's state from Y3.a_2.f0 with the download manager, and
 * shows either the empty message or one SongRow per entry. refreshIfChanged recomputes those
 * states and rebuilds when any differs from the cached map. applyAction changes the queue at a
 * position, then saves it and refreshes playback.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.dralera.client.R;

import model.TrackInfo;
import playlist.KtvQueueList;

public final class KtvQueuePresenter {
    public final Context context;
    public final KtvDownloadManager downloads;
    public final KtvPlayback playback;
    /**
     * Maps song id to the state last shown; it is replaced as a whole by rebuildRows and compared
     * against by refreshIfChanged.
     */
    public Map itemStates;
    public final KtvSongListController table;

    public KtvQueuePresenter(Context context, KtvSongListController ktvSongListController, KtvPlayback ktvPlayback, KtvDownloadManager downloadManager) {
        k5.h.e(context, "context");
        k5.h.e(ktvSongListController, "table");
        k5.h.e(ktvPlayback, "playback");
        k5.h.e(downloadManager, "downloads");
        this.context = context;
        this.table = ktvSongListController;
        this.playback = ktvPlayback;
        this.downloads = downloadManager;
        this.itemStates = X4.u_2.b;
    }

    public final void applyAction(int i, KtvQueueAction ktvQueueAction) {
        k5.h.e(ktvQueueAction, "action");
        KtvPlayback ktvPlayback = this.playback;
        KtvQueueList ktvQueueList = ktvPlayback.playQueue.queue;
        // Positions outside the current snapshot of entries are ignored.
        if (i < 0 || i >= X4.k_2.S(ktvQueueList.entries).size()) {
            return;
        }
        // Ordinals 3 and 4, PICK and FAVORITE, match no branch and leave the queue unchanged.
        int ordinal = ktvQueueAction.ordinal();
        if (ordinal == 0) {
            ktvPlayback.playAt(i);
        } else if (ordinal == 1) {
            // The reorder is saved before refreshQueue, so the stored queue already matches what
            // gets refreshed.
            ktvQueueList.prioritize(i);
            ktvPlayback.playQueue.saveQueue();
            ktvPlayback.refreshQueue();
        } else if (ordinal == 2) {
            if (i >= 0) {
                ArrayList arrayList = ktvQueueList.entries;
                if (i < arrayList.size()) {
                    arrayList.remove(i);
                }
            }
            ktvPlayback.playQueue.saveQueue();
            ktvPlayback.refreshQueue();
        }
    }

    /**
     * With a null id every song is checked, otherwise only the song with that id. For example,
     * with cached {7: A}, a current state B for song 7 and l = 7, it rebuilds; with l = 9, song 7
     * is skipped.
     */
    public final void refreshIfChanged(Long l) {
        ArrayList songs = this.playback.playQueue.queue.songs();
        // An empty queue returns here, so this method never redraws the list for an emptied queue.
        if (songs.isEmpty()) {
            return;
        }
        Iterator iterator = songs.iterator();
        while (iterator.hasNext()) {
            TrackInfo trackInfo = (TrackInfo) iterator.next();
            if ((l != null && trackInfo.id != l.longValue()) || k5.h.a(this.itemStates.get(Long.valueOf(trackInfo.id)), Y3.a_2.f0(trackInfo, this.downloads))) {
                continue;
            }
            // At most one rebuild happens, and it passes false, whatever the earlier calls passed.
            rebuildRows(false);
            return;
        }
    }

    public final void rebuildRows(boolean z) {
        List entries = X4.k_2.S(this.playback.playQueue.queue.entries);
        int capacity = X4.x_2.a0(X4.n_2.n(entries));
        // The map keeps queue order and starts with at least 16 slots.
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            KtvQueueEntry ktvQueueEntry = (KtvQueueEntry) iterator.next();
            linkedHashMap.put(Long.valueOf(ktvQueueEntry.song.id), Y3.a_2.f0(ktvQueueEntry.song, this.downloads));
        }
        this.itemStates = linkedHashMap;
        // The same count text goes to showEmpty or to every row.
        String string = this.context.getString(R.string.ktv_queue_count, Integer.valueOf(entries.size()));
        k5.h.d(string, "getString(...)");
        if (entries.isEmpty()) {
            this.table.showEmpty(R.string.ktv_queue_empty, string);
            return;
        }
        ArrayList arrayList = new ArrayList(X4.n_2.n(entries));
        Iterator rowIterator = entries.iterator();
        while (rowIterator.hasNext()) {
            KtvQueueEntry ktvQueueEntry2 = (KtvQueueEntry) rowIterator.next();
            TrackInfo trackInfo = ktvQueueEntry2.song;
            long j = trackInfo.id;
            arrayList.add(new SongRow(trackInfo.title, trackInfo.artistLabel(), string, (QueueSource) X4.x_2.Z(this.itemStates, Long.valueOf(j)), Long.valueOf(j), false, ktvQueueEntry2.key, 32));
        }
        // z is forwarded unchanged to showRows.
        this.table.showRows(arrayList, z, true);
    }
}
