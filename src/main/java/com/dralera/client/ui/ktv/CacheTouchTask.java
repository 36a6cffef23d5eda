/*
 * Records a playback of a downloaded song. It finds the first usable storage whose master playlist
 * file for mediaId, as a file URI string, equals url, and then raises that entry's play count and
 * last-played time and rewrites its metadata. invoke runs a fresh copy made by create and returns
 * Unit. Nothing changes when no storage matches or the matching store has no entry for mediaId.
 */
package com.dralera.client.ui.ktv;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;

public final class CacheTouchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final KtvDownloadManager cache;
    public final long mediaId;
    public final String url;

    public CacheTouchTask(KtvDownloadManager downloadManager, long j2, String str, Continuation continuation) {
        super(2, continuation);
        this.cache = downloadManager;
        this.mediaId = j2;
        this.url = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CacheTouchTask task = (CacheTouchTask) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CacheTouchTask(this.cache, this.mediaId, this.url, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        ResultKt.throwOnFailure(obj);
        // Linear search: obj2 ends as the first match, or null once the iterator is exhausted.
        // Objects.equals compares the strings, so a null url matches no storage.
        Iterator it = this.cache.getStorages(false).iterator();
        while (true) {
            if (!it.hasNext()) {
                obj2 = null;
                break;
            }
            obj2 = it.next();
            if (this.cache.isStorageUsable((StoreState) obj2) && java.util.Objects.equals(Uri.fromFile(((StoreState) obj2).store.masterPlaylistFile(this.mediaId)).toString(), this.url)) {
                break;
            }
        }
        StoreState storeState = (StoreState) obj2;
        if (storeState != null) {
            SongDownloadStore songDownloadStore = storeState.store;
            if (songDownloadStore != null) {
                long j2 = this.mediaId;
                long jCurrentTimeMillis = System.currentTimeMillis();
                // Locking on the store keeps the read, the replacement in entries and the metadata
                // write together, so two touches of the same song in this code cannot both read
                // the old playCount. Example: playCount 3 is stored as 4, with the current time.
                synchronized (songDownloadStore) {
                    DownloadedSong downloadedSong = (DownloadedSong) songDownloadStore.entries.get(j2);
                    if (downloadedSong != null) {
                        DownloadedSong downloadedSongB = DownloadedSong.withPlayback(downloadedSong, jCurrentTimeMillis, downloadedSong.playCount + 1);
                        songDownloadStore.entries.put(j2, downloadedSongB);
                        try {
                            SongDownloadStore.writeMeta(songDownloadStore.songDir(j2), downloadedSongB);
                        } catch (IOException e) {
                            Log.w("KtvLocalStore", "KTV meta update failed", e);
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
