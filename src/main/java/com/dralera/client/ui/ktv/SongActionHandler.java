/*
 * A two-argument callback taking (row index, KtvQueueAction) that handles row actions for four
 * home-activity lists, chosen by kind. Kind 0 is downloaded songs, 1 is favorites, 2 is local
 * video files, and any other value is the home song list. Each case looks the row up, does nothing
 * when that gives null, and dispatches on the action ordinal: 0 plays and 3 picks. The
 * list-specific ordinals are 2 to remove a download, 2 to remove a favorite, and 4 to toggle a
 * favorite. Download removal is the involved path, as it may stop and later resume the player and
 * updates KtvDownloadManager under several locks.
 */
package com.dralera.client.ui.ktv;

import android.util.Log;
import android.widget.Toast;

import app.model.PreferenceStore;
import app.model.TrackInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SongActionHandler extends k5.i_2 implements j5.Function2 {

    public final int kind;
    public final KtvHomeActivity activity;

    public SongActionHandler(KtvHomeActivity ktvHomeActivity, int i) {
        super(2);
        this.kind = i;
        this.activity = ktvHomeActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        KtvHomeActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int iIntValue = ((Number) obj).intValue();
                KtvQueueAction action = (KtvQueueAction) obj2;
                k5.Intrinsics.e(action, "action");
                // When the lookup gives null, no action is taken and Unit is returned.
                TrackInfo trackInfo = (TrackInfo) X4.k_2.E(activity.downloadSongs, iIntValue);
                if (trackInfo != null) {
                    KtvPlayback ktvPlayback = activity.playback;
                    long j = trackInfo.id;
                    int iOrdinal = action.ordinal();
                    if (iOrdinal == 0) {
                        activity.playSong(trackInfo);
                    } else if (iOrdinal == 2) {
                        // Removal cannot go ahead without playback, so the call ends with an
                        // exception.
                        if (ktvPlayback == null) {
                            k5.Intrinsics.s("playback");
                            throw null;
                        }
                        // Completion callback for the removal. It is handed both to the rejection
                        // runnable and to RemoveKtvDownloadTask.
                        KtvHomeErrorHandler ktvHomeErrorHandler = new KtvHomeErrorHandler(activity, 2);
                        Long oValueOf = j;
                        // The player is stopped and restarted afterwards when the removed song is the one loaded
                        boolean restart = false;
                        // restart needs all of the following: a current track id, a queue head
                        // whose track has no filePath, the removed id being the current track, and
                        // either a pending name or player.E() returning 1.
                        if (ktvPlayback.currentTrackId != null) {
                            QueueEntry queueEntry = (QueueEntry) X4.k_2.D(ktvPlayback.playQueue.list.items);
                            TrackInfo current = queueEntry != null ? queueEntry.track : null;
                            restart = (current != null ? current.filePath : null) == null
                                    && oValueOf.equals(ktvPlayback.currentTrackId)
                                    && (ktvPlayback.pendingName != null || ktvPlayback.player.E() == 1);
                        }
                        // Both player values are read before any stop and passed back to playTrack
                        // once the removal has been started.
                        long jX = ktvPlayback.player.x();
                        boolean zD = ktvPlayback.player.D();
                        // Clears pendingName and started so the later playTrack begins from a
                        // clean state.
                        if (restart) {
                            u5.w0_2 job = ktvPlayback.loadJob;
                            if (job != null) {
                                u5.D_2.g(job);
                            }
                            ktvPlayback.player.Y();
                            ktvPlayback.player.a();
                            ktvPlayback.pendingName = null;
                            ktvPlayback.started = false;
                        }
                        KtvDownloadManager ktvDownloadManager = ktvPlayback.repository;
                        ktvDownloadManager.getClass();
                        boolean removing = false;
                        u5.g0_2 coroutineJob = null;
                        // queueLock is taken inside stateLock here, and streamLock only after
                        // stateLock is released. Keeping this order avoids nesting them the other
                        // way round elsewhere.
                        synchronized (ktvDownloadManager.stateLock) {
                            // A paused manager, or an id already in wantedSongIds, is rejected.
                            // The error reaches the callback later on the main handler, and
                            // nothing else changes.
                            if (ktvDownloadManager.paused || !ktvDownloadManager.wantedSongIds.add(j)) {
                                ktvDownloadManager.mainHandler.post(new CompletionErrorRunnable(ktvHomeErrorHandler, 1));
                            } else {
                                removing = true;
                                // loadState runs before storedSongIds, clearedQueue and clearedAll
                                // are read.
                                ktvDownloadManager.loadState();
                                // Only ids with stored data are queued. add returning false means
                                // the id is already queued, so no save is needed.
                                if (ktvDownloadManager.storedSongIds.contains(j) && ktvDownloadManager.clearedQueue.add(j)) {
                                    ktvDownloadManager.saveClearedQueue();
                                }
                                // clearedAll is saved only when the id was actually in it.
                                if (ktvDownloadManager.clearedAll.remove(j)) {
                                    ktvDownloadManager.saveClearedAll();
                                }
                                synchronized (ktvDownloadManager.queueLock) {
                                    // Drops the song's pending queue entry and status so it is not
                                    // picked up again.
                                    ktvDownloadManager.pendingQueue.remove(Long.valueOf(j));
                                    ktvDownloadManager.statusBySong.remove(Long.valueOf(j));
                                    AuthSession authSession = (AuthSession) ktvDownloadManager.sessionTokens.get(j);
                                    if (authSession != null) {
                                        u5.G_2 request = authSession.job;
                                        if (request != null) {
                                            u5.D_2.g(request);
                                        }
                                    }
                                    // The active job is kept in coroutineJob and passed to
                                    // RemoveKtvDownloadTask.
                                    u5.g0_2 coroutineJob2 = (u5.g0_2) ktvDownloadManager.activeJobs.get(j);
                                    if (coroutineJob2 != null) {
                                        u5.D_2.g(coroutineJob2);
                                        coroutineJob = coroutineJob2;
                                    }
                                }
                            }
                        }
                        // Runs only when the removal was accepted. A rejected request touches no
                        // streams and sends no notification.
                        if (removing) {
                            synchronized (ktvDownloadManager.streamLock) {
                                Map map = ktvDownloadManager.openStreams;
                                // Streams for this song are gathered into a separate map first, so
                                // openStreams is not changed while its entries are iterated.
                                LinkedHashMap linkedHashMap = new LinkedHashMap();
                                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                    if (((DownloadStream) entry.getValue()).songId == j) {
                                        linkedHashMap.put(entry.getKey(), entry.getValue());
                                    }
                                }
                                for (OutputStream outputStream : (List<OutputStream>) X4.k_2.S(linkedHashMap.keySet())) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        Log.w("KtvDownload", "KTV download close failed", e);
                                    }
                                }
                            }
                            // Listeners learn of the change before the removal task is started.
                            ktvDownloadManager.notifyChanged(j);
                            u5.D_2.v(ktvDownloadManager.scope, null, null, new RemoveKtvDownloadTask(coroutineJob, ktvDownloadManager, j, ktvHomeErrorHandler), 3);
                        }
                        // Resumes playback with the values captured before the stop, but only when
                        // it was stopped above.
                        if (restart) {
                            ktvPlayback.playTrack(jX, true, zD);
                        }
                    } else if (iOrdinal == 3) {
                        activity.pickSong(trackInfo);
                    }
                }
                return W4.Unit.a;
            case 1:
                int iIntValue2 = ((Number) obj).intValue();
                KtvQueueAction action2 = (KtvQueueAction) obj2;
                k5.Intrinsics.e(action2, "action");
                // Favorites case, with the same null-row rule as downloads.
                TrackInfo trackInfo2 = (TrackInfo) X4.k_2.E(activity.favoriteSongs, iIntValue2);
                if (trackInfo2 != null) {
                    KtvHomeActivity context = activity;
                    int iOrdinal2 = action2.ordinal();
                    if (iOrdinal2 == 0) {
                        activity.playSong(trackInfo2);
                    } else if (iOrdinal2 == 2) {
                        k5.Intrinsics.e(context, "context");
                        // Favorites are stored per account and profile. The key joins the account
                        // id, ":" and the profile id, and a null profile id becomes an empty
                        // string.
                        PreferenceStore preferenceStore = r3.AppContainer.from(context).preferences;
                        String strC = preferenceStore.getAccountId();
                        String strE = preferenceStore.getProfileId();
                        if (strE == null) {
                            strE = "";
                        }
                        KtvFavorites ktvFavorites = new KtvFavorites(context, m.JsonStringJoiner.join(strC, ":", strE));
                        // toggleFavorite is called only for a song already present, so here it can
                        // only remove. The toast uses the same message the home case shows when a
                        // toggle returns false.
                        if (ktvFavorites.containsSong(trackInfo2.id)) {
                            ktvFavorites.toggleFavorite(trackInfo2);
                            Toast.makeText(context, context.getString(2131951961, trackInfo2.title), 0).show();
                        }
                        // The favorites view is refreshed even when the song was not a favorite.
                        context.refreshFavorites(false);
                    } else if (iOrdinal2 == 3) {
                        activity.pickSong(trackInfo2);
                    }
                }
                return W4.Unit.a;
            // Local files have no remove or toggle action. Play wraps the file with localSong, and
            // pick uses pickLocalFile.
            case 2:
                int iIntValue3 = ((Number) obj).intValue();
                KtvQueueAction action3 = (KtvQueueAction) obj2;
                k5.Intrinsics.e(action3, "action");
                File file = (File) X4.k_2.E(activity.localVideos, iIntValue3);
                if (file != null) {
                    int iOrdinal3 = action3.ordinal();
                    if (iOrdinal3 == 0) {
                        activity.playSong(activity.localSong(file));
                    } else if (iOrdinal3 == 3) {
                        activity.pickLocalFile(file);
                    }
                }
                return W4.Unit.a;
            default:
                int iIntValue4 = ((Number) obj).intValue();
                KtvQueueAction action4 = (KtvQueueAction) obj2;
                k5.Intrinsics.e(action4, "action");
                KtvHomeSongList homeSongList = activity.homeSongs;
                // Nothing happens until the home song list and its songs exist.
                if (homeSongList != null && homeSongList.songs != null) {
                    TrackInfo trackInfo3 = (TrackInfo) X4.k_2.E(homeSongList.songs, iIntValue4);
                    if (trackInfo3 != null) {
                        int iOrdinal4 = action4.ordinal();
                        if (iOrdinal4 == 0) {
                            activity.playSong(trackInfo3);
                        } else if (iOrdinal4 == 3) {
                            activity.pickSong(trackInfo3);
                        } else if (iOrdinal4 == 4) {
                            KtvHomeActivity context2 = activity;
                            k5.Intrinsics.e(context2, "context");
                            PreferenceStore preferenceStore2 = r3.AppContainer.from(context2).preferences;
                            String strC2 = preferenceStore2.getAccountId();
                            String strE2 = preferenceStore2.getProfileId();
                            KtvFavorites ktvFavorites2 = new KtvFavorites(context2, m.JsonStringJoiner.join(strC2, ":", strE2 == null ? "" : strE2));
                            // The result of the toggle chooses between the two toast messages.
                            Toast.makeText(context2, context2.getString(ktvFavorites2.toggleFavorite(trackInfo3) ? 2131951960 : 2131951961, trackInfo3.title), 0).show();
                            KtvPane ktvPane = activity.pane;
                            // Only the NEW and HOT panes are re-rendered after a toggle.
                            if (ktvPane == KtvPane.NEW || ktvPane == KtvPane.HOT) {
                                activity.renderHomeSongs();
                            }
                        }
                    }
                }
                return W4.Unit.a;
        }
    }
}
