package com.dralera.client.ui.ktv;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;

/**
 * Records one playback of the cached song whose playlist URI equals url. It raises the play count
 * by one, sets the last-play time, and writes the metadata to disk.
 */
public final class CacheTouchTask extends c5.i_2 implements j5.p_2 {
    public final DownloadManager cache;
    public final long mediaId;
    public final String url;

    public CacheTouchTask(DownloadManager downloadManager, long j2, String str, a5.e_2 continuation) {
        super(2, continuation);
        this.cache = downloadManager;
        this.mediaId = j2;
        this.url = str;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        CacheTouchTask task = (CacheTouchTask) p((a5.e_2) obj2, (u5.B_2) obj);
        W4.m_2 unit = W4.m_2.a;
        task.r(unit);
        return unit;
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new CacheTouchTask(this.cache, this.mediaId, this.url, continuation);
    }

    @Override
    public final Object r(Object obj) {
        Object obj2;
        k5.h.r(obj);
        // Takes the first usable storage whose master playlist URI string equals url exactly. If
        // none matches, nothing is updated.
        Iterator it = this.cache.getStorages(false).iterator();
        while (true) {
            if (!it.hasNext()) {
                obj2 = null;
                break;
            }
            obj2 = it.next();
            if (this.cache.isStorageUsable((StoreState) obj2) && k5.h.a(Uri.fromFile(((StoreState) obj2).store.masterPlaylistFile(this.mediaId)).toString(), this.url)) {
                break;
            }
        }
        StoreState storeState = (StoreState) obj2;
        if (storeState != null) {
            SongDownloadStore songDownloadStore = storeState.store;
            if (songDownloadStore != null) {
                long j2 = this.mediaId;
                long jCurrentTimeMillis = System.currentTimeMillis();
                // The get, put and write happen under the store's lock, so two concurrent touches
                // cannot both read the old count and lose an increment.
                synchronized (songDownloadStore) {
                    DownloadedSong downloadedSong = (DownloadedSong) songDownloadStore.entries.get(j2);
                    if (downloadedSong != null) {
                        DownloadedSong downloadedSongB = DownloadedSong.withPlayback(downloadedSong, jCurrentTimeMillis, downloadedSong.playCount + 1);
                        songDownloadStore.entries.put(j2, downloadedSongB);
                        // A failed metadata write is only logged, and the in-memory entry keeps
                        // the new count.
                        try {
                            SongDownloadStore.writeMeta(songDownloadStore.songDir(j2), downloadedSongB);
                        } catch (IOException e) {
                            Log.w("KtvLocalStore", "KTV meta update failed", e);
                        }
                    }
                }
            }
        }
        return W4.m_2.a;
    }
}
