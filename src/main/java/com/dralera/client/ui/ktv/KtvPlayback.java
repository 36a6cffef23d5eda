package com.dralera.client.ui.ktv;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns one player, its channel selector and the per-account queue. Screens call retain and release
 * in pairs, and state changes end in notifyListeners.
 */
public final class KtvPlayback {

    /**
     * Volatile so a value written on one thread is seen by others.
     */
    public static volatile KtvPlayback instance;
    public static final S2.e_2 Companion = new S2.e_2(24);

    public final Context app;
    public final z5.e_2 scope;
    public final KtvDownloadManager downloadManager;
    public final SharedPreferences prefs;
    public final CopyOnWriteArrayList listeners;
    public final StereoChannelSelector channelSelector;
    public final u4.j_2 tracker;
    public final androidx.media3.exoplayer.D_2 player;
    public final v4.c_2 stateListener;
    public u5.w0_2 loadJob;
    public KtvQueueStore playQueue;
    public String pendingName;
    public Long pendingTrackId;
    public int volumeStep;
    public int pitchSteps;
    public String statusText;
    public Long currentSongId;
    public String currentKey;
    public app.model.VocalChannel vocalChannel;
    public boolean fillScreen;
    public boolean channelSwapped;
    public List availableChannels;
    public Pick pick;
    public IndexedGroup selectedChannel;
    public int retainCount;
    public boolean resumeOnRetain;
    public boolean sessionReady;
    public long lastSwitchTime;

    public KtvPlayback(Context context) {
        this.app = context.getApplicationContext();
        u5.x0_2 job = u5.D_2.b();
        this.scope = u5.D_2.a(Z1.a_2.O(job, z5.o_2.a.r));
        this.downloadManager = KtvDownloadManager.Companion.f(this.app);
        this.prefs = this.app.getSharedPreferences("ktv_playback", 0);
        this.listeners = new CopyOnWriteArrayList();
        this.channelSelector = new StereoChannelSelector();
        G3.e_2 dataSourceCompanion = KtvDataSourceFactory.Companion;
        this.tracker = dataSourceCompanion.g(this.app).tracker;
        app.model.PreferenceStore preferences = r3.l0_2.t(this.app).a;
        String accountId = preferences.getAccountId();
        String profileId = preferences.getProfileId();
        // The queue is keyed by "accountId:profileId", with an empty profile part when profileId
        // is null. retain rebuilds it the same way.
        this.playQueue = new KtvQueueStore(this.app, m.d_2.g(accountId, ":", profileId == null ? "" : profileId));
        // volume_step defaults to 10, with 0 and 10 passed as bounds. Player volume is step / 10,
        // so 7 gives 0.7.
        this.volumeStep = k5.h.k(this.prefs.getInt("volume_step", 10), 0, 10);
        this.fillScreen = this.prefs.getBoolean("fill_screen", false);
        this.vocalChannel = app.model.VocalChannel.NONE;
        this.availableChannels = X4.t_2.b;
        androidx.media3.exoplayer.m_2 renderersFactory = new PlaybackRenderersFactory(this, this.app);
        androidx.fragment.app.G_2 upstreamFactory = new androidx.fragment.app.G_2(this.app, 27);
        G0.r_2 mediaSourceFactory = new G0.r_2(upstreamFactory);
        KtvDataSourceFactory ktvDataSourceFactory = dataSourceCompanion.g(this.app);
        KtvCacheKeyFactory cacheKeyFactory = new KtvCacheKeyFactory(ktvDataSourceFactory);
        androidx.fragment.app.G_2 dataSourceFactory = new androidx.fragment.app.G_2(ktvDataSourceFactory.context, cacheKeyFactory);
        mediaSourceFactory.b = dataSourceFactory;
        G0.p_2 delegateLoader = mediaSourceFactory.a;
        // The two collections are cleared only when the data source factory actually changes.
        if (dataSourceFactory != delegateLoader.d) {
            delegateLoader.d = dataSourceFactory;
            delegateLoader.b.clear();
            delegateLoader.c.clear();
        }
        A1.y_2 codecFactory = new A1.y_2(22, this);
        renderersFactory.c = ((Boolean) AudioMimeTypes.audioFilter.getValue()).booleanValue() ? 1 : 0;
        renderersFactory.f = new D0.A_2(28, codecFactory);
        androidx.media3.exoplayer.p_2 playerBuilder = new androidx.media3.exoplayer.p_2(this.app, renderersFactory);
        androidx.media3.common.util.b_2.k(!playerBuilder.v);
        playerBuilder.d = new G0.o_2(1, mediaSourceFactory);
        androidx.media3.common.util.b_2.k(!playerBuilder.v);
        playerBuilder.v = true;
        this.player = new androidx.media3.exoplayer.D_2(playerBuilder);
        this.stateListener = new v4.c_2(this.player);
        this.player.o(new F4.b_2(1, this));
        this.player.X(this.volumeStep / 10.0f);
        this.channelSelector.formatHandler = FormatHandlerLambda.formatInstance;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_EJECT");
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        filter.addAction("android.intent.action.MEDIA_REMOVED");
        filter.addAction("android.intent.action.MEDIA_SHARED");
        // Media mount broadcasts carry file: URIs, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("file");
        Y3.a_2.Z(this.app, new KtvPlayback$watchStorageRemoval$receiver$1(this), filter);
        F4.c_2 playbackEventHandler = new F4.c_2(2, this);
        this.player.l.a(playbackEventHandler);
    }

    /**
     * Resets per-track channel state before applyChannel, so it falls back to the vocalChannel
     * mapping. keepChannel keeps the swap and pitch, and the pitch is reapplied below.
     */
    public static final void startPlayback(KtvPlayback ktvPlayback, app.model.PlayRequest request, boolean keepChannel, long positionMs, boolean playWhenReady) {
        ktvPlayback.tracker.a();
        ktvPlayback.lastSwitchTime = SystemClock.elapsedRealtime();
        ktvPlayback.vocalChannel = request.vocalChannel;
        ktvPlayback.selectedChannel = null;
        ktvPlayback.availableChannels = X4.t_2.b;
        ktvPlayback.pick = null;
        if (!keepChannel) {
            ktvPlayback.channelSwapped = false;
            ktvPlayback.pitchSteps = 0;
        }
        ktvPlayback.applyChannel();
        // Pitch ratio for a shift of pitchSteps semitones.
        q0.L params = new q0.L(1.0f, (float) Math.pow(2.0d, ktvPlayback.pitchSteps / 12.0d));
        androidx.media3.exoplayer.D_2 player = ktvPlayback.player;
        player.T(params);
        q0.t_2 clippingBuilder = new q0.t_2();
        androidx.media3.exoplayer.audio.D_2 drmBuilder = new androidx.media3.exoplayer.audio.D_2();
        Object drmScheme = drmBuilder.d;
        List subtitles = Collections.emptyList();
        c3.g0_2 emptyTracks = c3.g0_2.q;
        q0.x_2 liveBuilder = new q0.x_2();
        q0.A_2 requestMetadata = q0.A_2.a;
        String str = request.url;
        Uri uri = str == null ? null : Uri.parse(str);
        androidx.media3.common.util.b_2.k(drmBuilder.e == null || drmScheme != null);
        q0.z_2 mediaItem;
        if (uri != null) {
            q0.w_2 drmConfiguration = drmScheme != null ? new q0.w_2(drmBuilder) : null;
            mediaItem = new q0.z_2(uri, null, drmConfiguration, subtitles, null, emptyTracks, null, -9223372036854775807L);
        } else {
            mediaItem = null;
        }
        q0.v_2 clipping = new q0.v_2(clippingBuilder);
        q0.y_2 liveConfiguration = new q0.y_2(liveBuilder);
        q0.F_2 metadata = q0.F_2.H;
        player.n(new q0.C_2("", clipping, mediaItem, liveConfiguration, metadata, requestMetadata));
        // -9223372036854775807L means no requested position. Any other value causes a seek.
        if (positionMs != -9223372036854775807L) {
            player.j(5, positionMs);
        }
        player.L();
        player.S(playWhenReady);
        ktvPlayback.notifyListeners();
    }

    public static void playCurrent(KtvPlayback ktvPlayback, boolean keepChannel) {
        ktvPlayback.playTrack(-9223372036854775807L, keepChannel, true);
    }

    /**
     * Only the first retain (0 to 1) rebuilds the queue for the current account and profile. It
     * restores play if release recorded that the player was playing.
     */
    public final void retain() {
        int count = this.retainCount + 1;
        this.retainCount = count;
        if (count != 1) {
            return;
        }
        Context app = this.app;
        app.model.PreferenceStore preferences = r3.l0_2.t(app).a;
        String accountId = preferences.getAccountId();
        String profileId = preferences.getProfileId();
        this.playQueue = new KtvQueueStore(app, m.d_2.g(accountId, ":", profileId == null ? "" : profileId));
        if (this.resumeOnRetain) {
            this.player.S(true);
        }
        this.resumeOnRetain = false;
        notifyListeners();
    }

    /**
     * Priority order: first a selectedChannel still in availableChannels, matched by group.b and
     * index. Then, with no pick, a mode from vocalChannel. Otherwise the pick's default or swapped
     * index.
     */
    public final void applyChannel() {
        IndexedGroup match;
        IndexedGroup selected = this.selectedChannel;
        AudioChannelMode mode = AudioChannelMode.STEREO;
        if (selected != null) {
            Iterator it = this.availableChannels.iterator();
            while (true) {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                match = (IndexedGroup) it.next();
                if (k5.h.a(match.group.b, selected.group.b) && match.index == selected.index) {
                    break;
                }
            }
            if (match != null) {
                this.channelSelector.mode = mode;
                q0.c0 group = match.group;
                int index = match.index;
                // Parameters are rebuilt only when group.e is false for that index.
                if (!group.e[index]) {
                    J0.j_2 parametersBuilder = new J0.j_2(this.player.G());
                    parametersBuilder.d(1, false);
                    parametersBuilder.c(new q0.Y_2(match.group.b, match.index));
                    this.player.V(parametersBuilder.f());
                }
                return;
            }
        }
        Pick pick = this.pick;
        if (pick == null) {
            // Maps by ordinal, so reordering VocalChannel changes the result. 0 and 3 give RIGHT
            // and 1 gives LEFT. A swap reverses both, and anything else stays STEREO.
            switch (this.vocalChannel.ordinal()) {
                case 0:
                case 3:
                    mode = this.channelSwapped ? AudioChannelMode.LEFT : AudioChannelMode.RIGHT;
                    break;
                case 1:
                    mode = this.channelSwapped ? AudioChannelMode.RIGHT : AudioChannelMode.LEFT;
                    break;
                default:
                    break;
            }
            this.channelSelector.mode = mode;
            return;
        }
        this.channelSelector.mode = mode;
        IndexedGroup channel = (IndexedGroup) X4.k_2.E(this.availableChannels, this.channelSwapped ? pick.swappedIndex : pick.defaultIndex);
        if (channel == null) {
            return;
        }
        if (channel.group.e[channel.index]) {
            return;
        }
        J0.j_2 parametersBuilder = new J0.j_2(this.player.G());
        parametersBuilder.d(1, false);
        parametersBuilder.c(new q0.Y_2(channel.group.b, channel.index));
        this.player.V(parametersBuilder.f());
    }

    public final void transpose(int delta) {
        // -3 and 3 are the bounds passed. An unchanged value skips the player update and the
        // listener call.
        int steps = k5.h.k(this.pitchSteps + delta, -3, 3);
        if (steps == this.pitchSteps) {
            return;
        }
        this.pitchSteps = steps;
        // Ratio is 2^(steps/12), so 3 gives about 1.189, -3 about 0.841, and 0 gives 1.
        q0.L params = new q0.L(1.0f, (float) Math.pow(2.0d, steps / 12.0d));
        this.player.T(params);
        notifyListeners();
    }

    public final void adjustVolume(int delta) {
        // Same pattern with bounds 0 and 10, and the new step is also saved with apply().
        int step = k5.h.k(this.volumeStep + delta, 0, 10);
        if (step == this.volumeStep) {
            return;
        }
        this.volumeStep = step;
        this.player.X(step / 10.0f);
        this.prefs.edit().putInt("volume_step", step).apply();
        notifyListeners();
    }

    public final void notifyListeners() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((PlaybackListener) it.next()).onComplete();
        }
    }

    /**
     * An empty queue stops playback only if a song was current. A head with a different key starts
     * from the beginning, and the same key leaves playback alone.
     */
    public final void refreshQueue() {
        this.playQueue.loadQueue();
        ArrayList songs = this.playQueue.queue.i();
        this.downloadManager.setQueue(songs);
        KtvQueueEntry head = (KtvQueueEntry) X4.k_2.D(this.playQueue.queue.a);
        if (head == null) {
            if (this.currentSongId != null) {
                stopPlayback();
            }
        } else if (!k5.h.a(head.key, this.currentKey)) {
            playTrack(-9223372036854775807L, false, true);
        }
        notifyListeners();
    }

    /**
     * loadJob holds only the latest job, so the previous one goes through u5.D_2.g before being
     * replaced.
     */
    public final void playTrack(long positionMs, boolean keepChannel, boolean playWhenReady) {
        u5.w0_2 job = this.loadJob;
        if (job != null) {
            u5.D_2.g(job);
        }
        KtvQueueEntry head = (KtvQueueEntry) X4.k_2.D(this.playQueue.queue.a);
        if (head == null) {
            stopPlayback();
            return;
        }
        model.TrackInfo song = head.song;
        this.currentSongId = song.id;
        this.currentKey = head.key;
        this.pendingName = null;
        this.pendingTrackId = null;
        this.statusText = null;
        androidx.media3.exoplayer.D_2 player = this.player;
        player.Y();
        player.a();
        Long songId = song.id;
        KtvDownloadManager manager = this.downloadManager;
        // activeSongId is written under manager.lock here and in stopPlayback.
        synchronized (manager.lock) {
            manager.activeSongId = songId;
        }
        notifyListeners();
        this.loadJob = u5.D_2.v(this.scope, null, null, new PlaybackAuthorizer(song, this, keepChannel, positionMs, playWhenReady, null), 3);
    }

    /**
     * Moves the entry at index to the front, so 2 in [A, B, C] gives [C, A, B]. An out-of-range
     * index does nothing and saves nothing. wasCurrent is true only for index 0 when that entry
     * already matches currentKey.
     */
    public final void playAt(int index) {
        boolean wasCurrent;
        if (index == 0) {
            KtvQueueEntry head = (KtvQueueEntry) X4.k_2.D(this.playQueue.queue.a);
            wasCurrent = k5.h.a(head != null ? head.key : null, this.currentKey);
        } else {
            wasCurrent = false;
        }
        E5.o_2 queue = this.playQueue.queue;
        ArrayList entries = queue.a;
        if (index >= 0 && index < entries.size()) {
            if (index > 0) {
                entries.add(0, entries.remove(index));
            }
            // Saved first because refreshQueue begins with playQueue.loadQueue().
            this.playQueue.saveQueue();
            refreshQueue();
            // A new head is already started by refreshQueue. This branch handles only a head that
            // was current: it restarts when player.E() is 1 or 4, otherwise it calls S(true).
            if (wasCurrent) {
                androidx.media3.exoplayer.D_2 player = this.player;
                if (player.E() == 1 || player.E() == 4) {
                    playTrack(-9223372036854775807L, false, true);
                    return;
                } else {
                    player.S(true);
                    return;
                }
            }
            return;
        }
    }

    /**
     * The count never drops below 0, so an extra release is harmless. Only the release that
     * reaches 0 records resumeOnRetain, read from the player before S(false).
     */
    public final void release() {
        int count = this.retainCount - 1;
        if (count < 0) {
            count = 0;
        }
        this.retainCount = count;
        if (count != 0) {
            return;
        }
        androidx.media3.exoplayer.D_2 player = this.player;
        this.resumeOnRetain = player.D() && player.E() != 1 && player.E() != 4;
        player.S(false);
        r3.l0_2.t(this.app).j.e(false);
    }

    /**
     * Clears the current ids so refreshQueue and playAt no longer treat any entry as current.
     */
    public final void stopPlayback() {
        this.currentSongId = null;
        this.currentKey = null;
        this.pendingName = null;
        u5.w0_2 job = this.loadJob;
        if (job != null) {
            u5.D_2.g(job);
        }
        androidx.media3.exoplayer.D_2 player = this.player;
        player.Y();
        player.a();
        KtvDownloadManager manager = this.downloadManager;
        synchronized (manager.lock) {
            manager.activeSongId = null;
        }
        Context app = this.app;
        this.statusText = app.getString(2131952007);
        r3.l0_2.t(app).j.e(false);
        notifyListeners();
    }

    /**
     * Drops the head if there is one, saves, and syncs downloads. playTrack then plays the new
     * head, or stops if the queue is now empty.
     */
    public final void playNext() {
        E5.o_2 queue = this.playQueue.queue;
        ArrayList entries = queue.a;
        if (!entries.isEmpty()) {
            entries.remove(0);
        }
        KtvQueueEntry next = (KtvQueueEntry) X4.k_2.D(queue.a);
        this.playQueue.saveQueue();
        ArrayList songs = this.playQueue.queue.i();
        this.downloadManager.setQueue(songs);
        playTrack(-9223372036854775807L, false, true);
    }

    /**
     * Shows the current title, or "-" when there is none. The next song is queue index 1, and the
     * two parts are separated by ten spaces.
     */
    public final String getStatusText() {
        model.TrackInfo nextSong = (model.TrackInfo) X4.k_2.E(this.playQueue.queue.i(), 1);
        KtvQueueEntry head = (KtvQueueEntry) X4.k_2.D(this.playQueue.queue.a);
        model.TrackInfo currentSong = head != null ? head.song : null;
        String title;
        if (currentSong == null || (title = currentSong.title) == null) {
            title = "-";
        }
        Context app = this.app;
        return m.d_2.g(app.getString(2131951994, title), "          ", nextSong == null ? app.getString(2131951992) : app.getString(2131951991, nextSong.title));
    }
}
