package com.dralera.client.ui.ktv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.model.TrackInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * On storage removal, the path is excluded, queued tracks whose filePath lies under it are
 * removed, and the player is stopped if the current or pending track lives there.
 */
public final class PlaybackStorageRemovalReceiver extends BroadcastReceiver {

    final KtvPlayback playback;

    public PlaybackStorageRemovalReceiver(KtvPlayback ktvPlayback) {
        this.playback = ktvPlayback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        k5.Intrinsics.e(context, "context");
        k5.Intrinsics.e(intent, "intent");
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String path = data.getPath();
        if (path == null) {
            return;
        }
        KtvPlayback ktvPlayback = this.playback;
        ktvPlayback.repository.excludePath(path);
        String strF = m.JsonStringJoiner.concat(s5.h.Z0(path, '/'), "/");
        // Matching runs over a snapshot, so removing entries from items later does not disturb
        // this loop.
        ArrayList<TrackInfo> arrayListI = ktvPlayback.playQueue.list.snapshot();
        ArrayList<TrackInfo> arrayList = new ArrayList<>();
        for (Object obj : arrayListI) {
            String str = ((TrackInfo) obj).filePath;
            if (str != null && s5.p_2.p0(str, strF, false)) {
                arrayList.add((TrackInfo) obj);
            }
        }
        String str2 = ktvPlayback.pendingName;
        boolean zA = false;
        if (str2 != null) {
            String path2 = Uri.parse(str2).getPath();
            // pendingName is parsed as a URI. A URI with no path counts as not on the removed
            // storage.
            zA = k5.Intrinsics.a(path2 != null ? Boolean.valueOf(s5.p_2.p0(path2, strF, false)) : null, Boolean.TRUE);
        }
        // Nothing to do when no queued or pending track is affected.
        if (arrayList.isEmpty() && !zA) {
            return;
        }
        arrayList.size();
        boolean removesCurrent = false;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            long j = ((TrackInfo) it.next()).id;
            Long l = ktvPlayback.currentTrackId;
            if (l != null && j == l.longValue()) {
                removesCurrent = true;
                break;
            }
        }
        // Playback stops before the queue entries are removed.
        if (removesCurrent || zA) {
            u5.w0_2 job = ktvPlayback.loadJob;
            if (job != null) {
                u5.D_2.g(job);
            }
            ktvPlayback.player.Y();
            ktvPlayback.player.a();
        }
        for (TrackInfo trackInfo : arrayList) {
            E5.KtvQueueList ktvQueueList = ktvPlayback.playQueue.list;
            long j2 = trackInfo.id;
            X4.r_2.s(ktvQueueList.items, new K4.ProgramFilter(j2, 1));
        }
        if (!arrayList.isEmpty()) {
            ktvPlayback.playQueue.save();
            // The toast and the save happen only when queue entries were actually removed.
            Toast.makeText(ktvPlayback.appContext, ktvPlayback.appContext.getString(2131952033), 1).show();
        }
        // Affected playback is restarted through playTrack; otherwise listeners are only told that
        // the queue changed.
        if (removesCurrent || zA) {
            ktvPlayback.playTrack(-9223372036854775807L, false, true);
        } else {
            ktvPlayback.notifyListeners();
        }
    }
}
