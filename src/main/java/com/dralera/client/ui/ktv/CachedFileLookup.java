package com.dralera.client.ui.ktv;

import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * Coroutine body that finds the local master playlist for mediaId and returns it as a
 * TrackSelection. It returns null when downloads are paused, the id is excluded, offline play is
 * not allowed, or no usable storage holds the song.
 */
public final class CachedFileLookup extends c5.i_2 implements j5.p_2 {

    public final DownloadManager cache;
    public final long mediaId;

    public CachedFileLookup(DownloadManager cache, long mediaId, a5.e_2 continuation) {
        super(2, continuation);
        this.cache = cache;
        this.mediaId = mediaId;
    }

    @Override
    public final Object k(Object p1, Object p2) {
        u5.B_2 scope = (u5.B_2) p1;
        return ((CachedFileLookup) p((a5.e_2) p2, scope)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new CachedFileLookup(cache, mediaId, continuation);
    }

    @Override
    public final Object r(Object obj) {
        k5.h.r(obj);
        if (!cache.paused) {
            boolean excluded;
            // excludedIds is only read under stateLock.
            synchronized (cache.stateLock) {
                excluded = cache.excludedIds.contains(Long.valueOf(mediaId));
            }
            if (!excluded) {
                String uid = cache.currentUserKey();
                String knownKey = m.d_2.f(uid, ":known");
                SharedPreferences preferences = cache.prefs;
                boolean offlineReady;
                // Offline play needs the ":known" flag for the current user key; without it the
                // result is null.
                if (preferences.getBoolean(knownKey, false)) {
                    long currentTime = System.currentTimeMillis();
                    long validatedAt = preferences.getLong(uid + ":seen", 0L);
                    // Allow at most one hour of clock skew before the last recorded visit.
                    if (3600000L + currentTime >= validatedAt) {
                        // The stored visit time only moves forward, so a clock set back by less
                        // than an hour never lowers it.
                        if (currentTime > validatedAt) {
                            preferences.edit().putLong(uid + ":seen", currentTime).apply();
                        }
                        String expiresKey = uid + ":expires";
                        String expiry = "";
                        String stored = preferences.getString(expiresKey, "");
                        if (stored != null) {
                            expiry = stored;
                        }
                        // A blank expiry means no limit. A value for which O returns null counts
                        // as 1, which still allows offline play.
                        if (!s5.p_2.l0(expiry)) {
                            Integer remaining = M1.a_2.O(expiry);
                            offlineReady = (remaining != null ? remaining.intValue() : 1) > 0;
                        } else {
                            offlineReady = true;
                        }
                    } else {
                        offlineReady = false;
                    }
                } else {
                    offlineReady = false;
                }
                if (offlineReady) {
                    for (StoreState state : (List<StoreState>) cache.getStorages(false)) {
                        if (cache.isStorageUsable(state)) {
                            DownloadedSong song = state.store.find(mediaId);
                            if (song == null) {
                                continue;
                            }
                            final File playlist = state.store.masterPlaylistFile(mediaId);
                            // Usability, pause and exclusion are checked again after the song is
                            // found, because they can change while the storages are being walked.
                            if (playlist.isFile() && cache.isStorageUsable(state) && !cache.paused) {
                                boolean allowed;
                                synchronized (cache.stateLock) {
                                    allowed = !cache.excludedIds.contains(Long.valueOf(mediaId));
                                }
                                if (allowed) {
                                    String uri = Uri.fromFile(playlist).toString();
                                    k5.h.d(uri, "toString(...)");
                                    return new TrackSelection(uri, song.vocalChannel);
                                }
                            }
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }
}
