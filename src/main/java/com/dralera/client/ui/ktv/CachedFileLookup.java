/*
 * Looks up a locally stored playlist for mediaId and returns a TrackSelection with its file URI
 * and the stored vocal channel, or null. It returns null when the manager is paused, when the id
 * is in excludedIds, when the preferences do not allow offline use for the current user, or when
 * no usable storage has an entry with an existing playlist file. invoke returns whatever
 * invokeSuspend of a fresh copy returns, unlike the sibling tasks, which return Unit.
 */
package com.dralera.client.ui.ktv;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.util.List;

public final class CachedFileLookup extends SuspendLambda implements Function2<Object, Object, Object> {

    public final KtvDownloadManager cache;
    public final long mediaId;

    public CachedFileLookup(KtvDownloadManager cache, long mediaId, Continuation continuation) {
        super(2, continuation);
        this.cache = cache;
        this.mediaId = mediaId;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        return ((CachedFileLookup) create(scope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CachedFileLookup(cache, mediaId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (!cache.paused) {
            boolean excluded;
            synchronized (cache.stateLock) {
                // excludedIds is read under stateLock. The lock is released before the preference
                // and file checks.
                excluded = cache.excludedIds.contains(Long.valueOf(mediaId));
            }
            if (!excluded) {
                String uid = cache.currentUserKey();
                String knownKey = uid + ":known";
                SharedPreferences preferences = cache.prefs;
                boolean offlineReady;
                // Offline use requires the user's known flag; when it is missing or false, the
                // lookup ends with null.
                if (preferences.getBoolean(knownKey, false)) {
                    long currentTime = System.currentTimeMillis();
                    long validatedAt = preferences.getLong(uid + ":seen", 0L);
                    // Allow at most one hour of clock skew before the last recorded visit.
                    if (3600000L + currentTime >= validatedAt) {
                        // This only moves the stored visit time forward. Example: seen is 10:00
                        // and now is 9:30, which is within the hour of skew, so the check passes
                        // and seen stays at 10:00.
                        if (currentTime > validatedAt) {
                            preferences.edit().putLong(uid + ":seen", currentTime).apply();
                        }
                        String expiresKey = uid + ":expires";
                        String expiry = "";
                        // A null stored value keeps expiry as the empty string, which counts as
                        // having no expiry.
                        String stored = preferences.getString(expiresKey, "");
                        if (stored != null) {
                            expiry = stored;
                        }
                        if (!expiry.trim().isEmpty()) {
                            Integer remaining = cache.remainingDays(expiry);
                            // When remainingDays returns null, the code uses 1, so an expiry that
                            // cannot be turned into a day count still allows offline use; zero or
                            // negative days block it.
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
                            // A storage without an entry is skipped. A storage with an entry but
                            // no playlist file also falls through to the next storage.
                            DownloadedSong song = state.store.find(mediaId);
                            if (song == null) {
                                continue;
                            }
                            final File playlist = state.store.masterPlaylistFile(mediaId);
                            // Usability, pause and exclusion are checked again here, so a pause or
                            // exclusion set while the store was being searched still yields no
                            // result.
                            if (playlist.isFile() && cache.isStorageUsable(state) && !cache.paused) {
                                boolean allowed;
                                synchronized (cache.stateLock) {
                                    allowed = !cache.excludedIds.contains(Long.valueOf(mediaId));
                                }
                                if (allowed) {
                                    String uri = Uri.fromFile(playlist).toString();
                                                                        return new TrackSelection(uri, song.vocalChannel);
                                }
                            }
                        }
                    }
                    // Reached when no storage supplied a playable result.
                    return null;
                }
            }
        }
        return null;
    }
}
