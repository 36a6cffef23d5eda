/*
 * Responds to a storage volume going away during KTV playback. It excludes the volume from
 * downloads and finds the queued songs whose file path lies under it. It also checks whether the
 * pending item's URI path lies under it, and stops there if neither matches. Otherwise it stops
 * the player when the current track or pending item is affected, removes the matching songs from
 * the queue, and saves the queue with a toast. It then either calls playTrack or only notifies
 * listeners.
 */
package com.dralera.client.ui.ktv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dralera.client.data.KtvSong;

import java.util.ArrayList;
import java.util.Iterator;

public final class PlaybackStorageRemovalReceiver extends BroadcastReceiver {

    final KtvPlayback playback;

    public PlaybackStorageRemovalReceiver(KtvPlayback ktvPlayback) {
        this.playback = ktvPlayback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String path = data.getPath();
        if (path == null) {
            return;
        }
        KtvPlayback ktvPlayback = this.playback;
        ktvPlayback.downloadManager.excludePath(path);
        // The trailing slash keeps "/storage/A" from matching files under "/storage/AB". Both
        // "/storage/A" and "/storage/A/" become "/storage/A/".
        String strF = kotlin.text.StringsKt.trimEnd(path, '/') + "/";
        ArrayList<KtvSong> arrayListI = ktvPlayback.playQueue.queue.songs();
        ArrayList<KtvSong> arrayList = new ArrayList<>();
        for (Object obj : arrayListI) {
            String str = ((KtvSong) obj).path;
            if (str != null && str.startsWith(strF)) {
                arrayList.add((KtvSong) obj);
            }
        }
        String str2 = ktvPlayback.pendingName;
        boolean zA = false;
        if (str2 != null) {
            // pendingName is parsed as a URI, so only its path part is compared with the volume
            // prefix.
            String path2 = Uri.parse(str2).getPath();
            zA = path2 != null && path2.startsWith(strF);
        }
        if (arrayList.isEmpty() && !zA) {
            return;
        }
        arrayList.size();
        boolean removesCurrent = false;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            long j = ((KtvSong) it.next()).id;
            Long l = ktvPlayback.currentTrackId;
            // Checks whether any removed song is the track currently loaded.
            if (l != null && j == l.longValue()) {
                removesCurrent = true;
                break;
            }
        }
        if (removesCurrent || zA) {
            // The in-flight load is cancelled before the player is stopped and emptied.
            kotlinx.coroutines.Job job = ktvPlayback.loadJob;
            if (job != null) {
                job.cancel(null);
            }
            ktvPlayback.player.stop();
            ktvPlayback.player.clearMediaItems();
        }
        for (KtvSong trackInfo : arrayList) {
            KtvQueueList ktvQueueList = ktvPlayback.playQueue.queue;
            long j2 = trackInfo.id;
            // Removes every queue entry with this song id, including duplicates.
            kotlin.collections.CollectionsKt.removeAll(ktvQueueList.entries, entry -> entry.song.id == j2);
        }
        // The queue is saved, and the user told, only when songs were actually removed.
        if (!arrayList.isEmpty()) {
            ktvPlayback.playQueue.saveQueue();
            Toast.makeText(ktvPlayback.app, ktvPlayback.app.getString(2131952033), 1).show();
        }
        // An affected player gets a new item through playTrack. Otherwise listeners are only told
        // that the queue changed.
        if (removesCurrent || zA) {
            ktvPlayback.playTrack(-9223372036854775807L, false, true);
        } else {
            ktvPlayback.notifyListeners();
        }
    }
}
