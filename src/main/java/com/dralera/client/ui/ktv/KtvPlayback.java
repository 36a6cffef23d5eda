/*
 * Runs one process-wide KTV player: an ExoPlayer whose audio passes through a
 * StereoChannelSelector, playing the head of a queue saved per account and profile, with pitch,
 * volume and vocal channel kept as fields. Queue changes (playAt, playNext, clearQueue,
 * refreshQueue) lead to playTrack, which stops the old media and launches a PlaybackAuthorizer
 * job. startPlayback resets per-track channel state, sets pitch, and hands a request's URL to the
 * player. The nested Events listener feeds results back: audio tracks become a channelMap for
 * applyChannel, a finished song runs playNext, and a failing offline copy is retried online.
 * retain and release count users to pause and resume, and every state change ends with
 * notifyListeners.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.IndexedValue;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.core.content.ContextCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import app.model.PlayRequest;
import app.ui.AppSettings;
import app.ui.MenuItemAction;
import app.model.VocalChannel;

import com.dralera.client.data.KtvAccount;
import com.dralera.client.data.KtvBackend;
import com.dralera.client.data.KtvSong;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

public final class KtvPlayback {

    /**
     * Volatile, so the double-checked read in get sees a fully built instance.
     */
    public static volatile KtvPlayback instance;

    public final Context app;
    public final CoroutineScope scope;
    public final KtvDownloadManager downloadManager;
    public final SharedPreferences prefs;
    /**
     * Copy-on-write, so a callback added or removed while notifyListeners iterates does not
     * disturb that pass; every element is cast to CompletionCallback.
     */
    public final CopyOnWriteArrayList listeners;
    public final StereoChannelSelector channelSelector;
    public final TransferTracker tracker;
    public final ExoPlayer player;
    /** The player's decoder choice, in the order of the app's decoder setting. */
    public final MediaCodecSelector codecSelector;
    /**
     * Cancelled by playTrack and stopPlayback, so at most one load job is still meant to run.
     */
    public Job loadJob;
    /**
     * Keyed by account id and profile id, and rebuilt on the first retain so a changed account
     * gets its own queue.
     */
    public KtvQueueStore playQueue;
    /**
     * Passed to markFailed when an offline copy fails, and cleared by playTrack and stopPlayback.
     */
    public String pendingName;
    /**
     * Last track id a play report was scheduled for; playTrack clears it, so playing the same song
     * again schedules a new report.
     */
    public Long pendingTrackId;
    /**
     * Kept in 0..10 and persisted; the player volume is this divided by 10.
     */
    public int volumeStep;
    /**
     * Semitone shift, kept in -3..3 by transpose and reset to 0 by startPlayback unless the
     * channel is kept.
     */
    public int pitchSteps;
    /**
     * Null while a song loads or plays; set to a message on stop or on an error that is not
     * retried.
     */
    public String statusText;
    public Long currentTrackId;
    /**
     * Queue key of the entry being played, compared with the queue head to decide whether to
     * restart.
     */
    public String currentKey;
    public VocalChannel stereoMode;
    public boolean fillScreen;
    public boolean channelSwapped;
    /**
     * Flat (group, index) list of every audio track from the last onTracksChanged, and empty until
     * then or after startPlayback.
     */
    public List audioTracks;
    /**
     * Indexes into audioTracks of the original and accompaniment tracks, or null when fewer than
     * two supported tracks were found.
     */
    public Pick channelMap;
    /**
     * Cleared by onPlayerError before its single online retry.
     */
    public boolean usingOfflineCopy;
    /**
     * An explicit track choice that applyChannel prefers while it is still among audioTracks;
     * startPlayback clears it.
     */
    public IndexedGroup selectedChannel;
    /**
     * Never below 0; only the 0 to 1 and 1 to 0 steps do any work.
     */
    public int retainCount;
    /**
     * Set by the release that reaches 0 and read by the next first retain.
     */
    public boolean resumeOnRetain;
    public boolean sessionReady;
    /**
     * Set to elapsedRealtime at each startPlayback.
     */
    public long lastSwitchTime;
    /** The player's events: tracks, play state, end of song, errors (the KTV kind of PlaybackEventHandler). */
    public final Events events;

    /** The one playback of the process. */
    public static KtvPlayback get(Context context) {
        KtvPlayback playback = instance;
        if (playback == null) {
            // The second read under the lock keeps two racing callers from each building a player.
            synchronized (KtvPlayback.class) {
                playback = instance;
                if (playback == null) {
                    playback = new KtvPlayback(context);
                    instance = playback;
                }
            }
        }
        return playback;
    }

    public KtvPlayback(Context context) {
        this.app = context.getApplicationContext();
        // The player lives on the main thread, so its jobs start there.
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));
        this.downloadManager = KtvDownloadManager.get(this.app);
        // Mode 0 is private to the app.
        this.prefs = this.app.getSharedPreferences("ktv_playback", 0);
        this.listeners = new CopyOnWriteArrayList();
        this.channelSelector = new StereoChannelSelector();
        this.tracker = KtvDataSourceFactory.get(this.app).tracker;
        KtvAccount preferences = KtvBackend.account();
        String accountId = preferences.getAccountId();
        String profileId = preferences.getProfileId();
        // With no profile the key ends in the separator, as in "acct:", so each account and
        // profile pair has its own stored queue.
        this.playQueue = new KtvQueueStore(this.app, accountId + ":" + (profileId == null ? "" : profileId));
        // A stored value out of range is clamped; with none stored the default 10 gives full
        // volume.
        this.volumeStep = Math.max(0, Math.min(10, this.prefs.getInt("volume_step", 10)));
        this.fillScreen = this.prefs.getBoolean("fill_screen", false);
        this.stereoMode = VocalChannel.NONE;
        this.audioTracks = Collections.emptyList();
        PlaybackRenderersFactory renderersFactory = new PlaybackRenderersFactory(this, this.app);
        // The decoder setting (HW/SW) is read at each codec choice, so a restart picks up a change:
        // software decoders go first only for SOFTWARE_FIRST.
        this.codecSelector = (mimeType, secure, tunneling) -> {
            List<MediaCodecInfo> decoders = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, secure, tunneling);
            if (AppSettings.getDecoderMode(this.app) != MenuItemAction.SOFTWARE_FIRST) {
                return decoders;
            }
            ArrayList<MediaCodecInfo> softwareFirst = new ArrayList<>(decoders);
            // Boolean.compare puts false first, so non-hardware decoders lead, and the stable sort
            // keeps the default order within each group.
            softwareFirst.sort((a, b) -> Boolean.compare(a.hardwareAccelerated, b.hardwareAccelerated));
            return softwareFirst;
        };
        // The selector has to be set before the player is built, as the renderers read it when
        // they pick a codec.
        renderersFactory.setMediaCodecSelector(this.codecSelector);
        DefaultDataSource.Factory upstreamFactory = new DefaultDataSource.Factory(this.app);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(upstreamFactory);
        KtvDataSourceFactory ktvDataSourceFactory = KtvDataSourceFactory.get(this.app);
        KtvCacheKeyFactory cacheKeyFactory = new KtvCacheKeyFactory(ktvDataSourceFactory);
        // Local files and offline copies go to the file source, streams through the KTV cache.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(ktvDataSourceFactory.appContext, cacheKeyFactory);
        mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this.app, renderersFactory);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        this.player = playerBuilder.build();
        this.events = new Events(this);
        this.player.addListener(this.events);
        // Applies the restored step, so step 7 gives volume 0.7.
        this.player.setVolume(this.volumeStep / 10.0f);
        this.channelSelector.listener = FormatHandlerLambda.formatInstance;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_EJECT");
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        filter.addAction("android.intent.action.MEDIA_REMOVED");
        filter.addAction("android.intent.action.MEDIA_SHARED");
        // The media broadcasts carry file data, and an IntentFilter with no data scheme would not
        // match them.
        filter.addDataScheme("file");
        ContextCompat.registerReceiver(this.app, new PlaybackStorageRemovalReceiver(this), filter, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Resets per-track channel state before applyChannel, so it falls back to the stereoMode
     * mapping. keepChannel keeps the swap and pitch, and the pitch is reapplied below.
     */
    public static final void startPlayback(KtvPlayback ktvPlayback, PlayRequest request, boolean keepChannel, long positionMs, boolean playWhenReady) {
        ktvPlayback.tracker.reset();
        ktvPlayback.lastSwitchTime = SystemClock.elapsedRealtime();
        ktvPlayback.stereoMode = request.vocalChannel;
        ktvPlayback.selectedChannel = null;
        ktvPlayback.audioTracks = Collections.emptyList();
        ktvPlayback.channelMap = null;
        if (!keepChannel) {
            ktvPlayback.channelSwapped = false;
            ktvPlayback.pitchSteps = 0;
        }
        ktvPlayback.applyChannel();
        // Pitch ratio for a shift of pitchSteps semitones.
        PlaybackParameters params = new PlaybackParameters(1.0f, (float) Math.pow(2.0d, ktvPlayback.pitchSteps / 12.0d));
        ExoPlayer player = ktvPlayback.player;
        // Speed stays at 1.0 while only pitch moves: +2 steps gives about 1.122 and -3 about
        // 0.841.
        player.setPlaybackParameters(params);
        String str = request.url;
        // A request with no URL gives a media item with a null Uri.
        Uri uri = str == null ? null : Uri.parse(str);
        player.setMediaItem(new MediaItem.Builder().setUri(uri).build());
        // The value is the unset time, so only a real position seeks; the seek comes before
        // prepare so loading starts there.
        if (positionMs != -9223372036854775807L) {
            player.seekTo(positionMs);
        }
        player.prepare();
        player.setPlayWhenReady(playWhenReady);
        ktvPlayback.notifyListeners();
    }

    public static void playCurrent(KtvPlayback ktvPlayback, boolean keepChannel) {
        // Restarts the queue head from its default position and plays it as soon as it is ready.
        ktvPlayback.playTrack(-9223372036854775807L, keepChannel, true);
    }

    public final void retain() {
        int count = this.retainCount + 1;
        this.retainCount = count;
        if (count != 1) {
            return;
        }
        Context app = this.app;
        KtvAccount preferences = KtvBackend.account();
        String accountId = preferences.getAccountId();
        String profileId = preferences.getProfileId();
        this.playQueue = new KtvQueueStore(app, accountId + ":" + (profileId == null ? "" : profileId));
        // Resumes only if the release that reached 0 found the player playing, not idle or ended.
        if (this.resumeOnRetain) {
            this.player.setPlayWhenReady(true);
        }
        this.resumeOnRetain = false;
        notifyListeners();
    }

    /**
     * Priority order: first a selectedChannel still in audioTracks, matched by track group and
     * index. Then, with no channelMap, a mode from stereoMode. Otherwise the map's original or accompaniment
     * index.
     */
    public final void applyChannel() {
        IndexedGroup match;
        IndexedGroup selected = this.selectedChannel;
        // Explicit tracks and mapped tracks play in STEREO; only the stereoMode fallback isolates
        // one side.
        AudioChannelMode mode = AudioChannelMode.STEREO;
        if (selected != null) {
            Iterator it = this.audioTracks.iterator();
            while (true) {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                match = (IndexedGroup) it.next();
                if (java.util.Objects.equals(match.group.getMediaTrackGroup(), selected.group.getMediaTrackGroup()) && match.index == selected.index) {
                    break;
                }
            }
            if (match != null) {
                this.channelSelector.channelMode = mode;
                androidx.media3.common.Tracks.Group group = match.group;
                int index = match.index;
                // Parameters are rebuilt only when that track is not already selected.
                if (!group.isTrackSelected(index)) {
                    TrackSelectionParameters.Builder parametersBuilder = this.player.getTrackSelectionParameters().buildUpon();
                    // Audio is re-enabled in case it was disabled, and the override replaces any
                    // earlier audio override.
                    parametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false);
                    parametersBuilder.setOverrideForType(new TrackSelectionOverride(match.group.getMediaTrackGroup(), match.index));
                    this.player.setTrackSelectionParameters(parametersBuilder.build());
                }
                return;
            }
        }
        Pick pick = this.channelMap;
        if (pick == null) {
            // Ordinals 0 and 3 isolate the right side and 1 the left, with channelSwapped flipping
            // the side; any other ordinal stays STEREO.
            switch (this.stereoMode.ordinal()) {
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
            this.channelSelector.channelMode = mode;
            return;
        }
        this.channelSelector.channelMode = mode;
        // channelSwapped picks the accompaniment track; getOrNull turns an index past the current
        // track list into a no-op.
        IndexedGroup channel = (IndexedGroup) kotlin.collections.CollectionsKt.getOrNull(this.audioTracks, this.channelSwapped ? pick.accompanimentIndex : pick.originalIndex);
        if (channel == null) {
            return;
        }
        if (channel.group.isTrackSelected(channel.index)) {
            return;
        }
        TrackSelectionParameters.Builder parametersBuilder = this.player.getTrackSelectionParameters().buildUpon();
        parametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false);
        parametersBuilder.setOverrideForType(new TrackSelectionOverride(channel.group.getMediaTrackGroup(), channel.index));
        this.player.setTrackSelectionParameters(parametersBuilder.build());
    }

    public final void transpose(int delta) {
        // Clamped to -3..3, so from 3 a delta of +1 gives 3 again and the method returns without
        // notifying; unlike volume, pitch is not persisted.
        int steps = Math.max(-3, Math.min(3, this.pitchSteps + delta));
        if (steps == this.pitchSteps) {
            return;
        }
        this.pitchSteps = steps;
        PlaybackParameters params = new PlaybackParameters(1.0f, (float) Math.pow(2.0d, steps / 12.0d));
        this.player.setPlaybackParameters(params);
        notifyListeners();
    }

    public final void adjustVolume(int delta) {
        // From 9 a delta of +2 clamps to 10 and a volume of 1.0; the step is saved asynchronously
        // through apply.
        int step = Math.max(0, Math.min(10, this.volumeStep + delta));
        if (step == this.volumeStep) {
            return;
        }
        this.volumeStep = step;
        this.player.setVolume(step / 10.0f);
        this.prefs.edit().putInt("volume_step", step).apply();
        notifyListeners();
    }

    public final void notifyListeners() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((CompletionCallback) it.next()).onComplete();
        }
    }

    public final void refreshQueue() {
        // Reloads entries from storage before anything reads the queue, then sends the song list
        // to the download manager.
        this.playQueue.loadQueue();
        ArrayList songs = this.playQueue.queue.songs();
        this.downloadManager.setQueue(songs);
        KtvQueueEntry head = (KtvQueueEntry) kotlin.collections.CollectionsKt.firstOrNull(this.playQueue.queue.entries);
        if (head == null) {
            // An empty queue stops only if a track was current, so a repeated refresh does not
            // reset the status again.
            if (this.currentTrackId != null) {
                stopPlayback();
            }
        } else if (!java.util.Objects.equals(head.key, this.currentKey)) {
            playTrack(-9223372036854775807L, false, true);
        }
        notifyListeners();
    }

    /**
     * loadJob holds only the latest job, so the previous one is cancelled before being replaced.
     */
    public final void playTrack(long positionMs, boolean keepChannel, boolean playWhenReady) {
        Job job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        KtvQueueEntry head = (KtvQueueEntry) kotlin.collections.CollectionsKt.firstOrNull(this.playQueue.queue.entries);
        // An empty queue ends in stopPlayback instead of a load.
        if (head == null) {
            stopPlayback();
            return;
        }
        KtvSong song = head.song;
        this.currentTrackId = song.id;
        this.currentKey = head.key;
        this.pendingName = null;
        this.pendingTrackId = null;
        this.statusText = null;
        ExoPlayer player = this.player;
        // Old media is stopped and cleared at once, so the previous song does not keep playing
        // while the new one loads.
        player.stop();
        player.clearMediaItems();
        Long songId = song.id;
        KtvDownloadManager manager = this.downloadManager;
        // Written under the manager's lock, the same lock stopPlayback uses to clear it.
        synchronized (manager.lock) {
            manager.activeSongId = songId;
        }
        notifyListeners();
        this.loadJob = new PlaybackAuthorizer(song, this, keepChannel, positionMs, playWhenReady).launchIn(this.scope);
    }

    public final void playAt(int index) {
        boolean wasCurrent;
        // Computed before the entries move, and only for index 0, since a moved entry always
        // becomes a new head.
        if (index == 0) {
            KtvQueueEntry head = (KtvQueueEntry) kotlin.collections.CollectionsKt.firstOrNull(this.playQueue.queue.entries);
            wasCurrent = java.util.Objects.equals(head != null ? head.key : null, this.currentKey);
        } else {
            wasCurrent = false;
        }
        KtvQueueList queue = this.playQueue.queue;
        ArrayList entries = queue.entries;
        // An index outside the queue changes and saves nothing; index 2 of [A, B, C] gives [C, A,
        // B], and refreshQueue then starts C.
        if (index >= 0 && index < entries.size()) {
            if (index > 0) {
                entries.add(0, entries.remove(index));
            }
            this.playQueue.saveQueue();
            refreshQueue();
            // A new head is already started by refreshQueue. This branch handles only a head that
            // was current: it restarts when the player is idle (1) or ended (4), otherwise it plays on.
            if (wasCurrent) {
                ExoPlayer player = this.player;
                if (player.getPlaybackState() == 1 || player.getPlaybackState() == 4) {
                    playTrack(-9223372036854775807L, false, true);
                    return;
                } else {
                    player.setPlayWhenReady(true);
                    return;
                }
            }
            return;
        }
    }

    /**
     * The count never drops below 0, so an extra release is harmless. Only the release that
     * reaches 0 records resumeOnRetain, read from the player before it pauses.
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
        ExoPlayer player = this.player;
        this.resumeOnRetain = player.getPlayWhenReady() && player.getPlaybackState() != 1 && player.getPlaybackState() != 4;
        // Pausing keeps the media item, so a later retain can resume where playback stopped.
        player.setPlayWhenReady(false);
    }

    public final void stopPlayback() {
        // Clearing the current ids makes refreshQueue on an empty queue skip a second stop.
        this.currentTrackId = null;
        this.currentKey = null;
        this.pendingName = null;
        Job job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        ExoPlayer player = this.player;
        player.stop();
        player.clearMediaItems();
        KtvDownloadManager manager = this.downloadManager;
        synchronized (manager.lock) {
            manager.activeSongId = null;
        }
        Context app = this.app;
        this.statusText = app.getString(2131952007);
        notifyListeners();
    }

    /** Empties the queue; the playing song stops. */
    public final void clearQueue() {
        this.playQueue.queue.entries.clear();
        this.playQueue.saveQueue();
        refreshQueue();
    }

    public final void playNext() {
        KtvQueueList queue = this.playQueue.queue;
        ArrayList entries = queue.entries;
        // An empty queue is left as it is, and playTrack then ends in stopPlayback.
        if (!entries.isEmpty()) {
            entries.remove(0);
        }
        this.playQueue.saveQueue();
        ArrayList songs = this.playQueue.queue.songs();
        this.downloadManager.setQueue(songs);
        // Unlike refreshQueue this does not reload from storage, and it restarts even when the new
        // head has the same key.
        playTrack(-9223372036854775807L, false, true);
    }

    public final String getStatusText() {
        // The next song is the second queue entry, so a single-entry queue shows the no-next
        // message.
        KtvSong nextSong = (KtvSong) kotlin.collections.CollectionsKt.getOrNull(this.playQueue.queue.songs(), 1);
        KtvQueueEntry head = (KtvQueueEntry) kotlin.collections.CollectionsKt.firstOrNull(this.playQueue.queue.entries);
        KtvSong currentSong = head != null ? head.song : null;
        String title;
        if (currentSong == null || (title = currentSong.title) == null) {
            title = "-";
        }
        Context app = this.app;
        // Joins the current title, or "-" when there is none, and the next-song text with a fixed
        // run of spaces.
        return app.getString(2131951994, title) + "          " + (nextSong == null ? app.getString(2131951992) : app.getString(2131951991, nextSong.title));
    }

    /**
     * The KTV kind (2) of app/playback/listener/PlaybackEventHandler, whose other kinds belong to
     * the live player's engine and screen: the audio tracks give the vocal/backing pair, a song
     * that ends moves the queue on, playing a song schedules its play report, and an error of an
     * offline copy retries the song online once.
     */
    public static final class Events implements Player.Listener {
        public final KtvPlayback target;

        public Events(KtvPlayback target) {
            this.target = target;
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            target.notifyListeners();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // State 4 is the ended state, so a finished song drops out of the queue and the next
            // one starts.
            if (state == 4) {
                target.playNext();
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            final KtvPlayback playback = target;
            if (!isPlaying) {
                return;
            }
            final Long trackId = playback.currentTrackId;
            if (trackId == null) {
                return;
            }
            long trackIdValue = trackId;
            // A missing or negative track id never gets a play report.
            if (trackIdValue < 0L) {
                return;
            }
            final Long pending = playback.pendingTrackId;
            // Comparing with pendingTrackId keeps a pause and resume of the same track from
            // scheduling a second report.
            if (pending == null || pending != trackIdValue) {
                playback.pendingTrackId = trackId;
                final PlayReportScheduler task = new PlayReportScheduler(playback, trackIdValue);
                task.launchIn(playback.scope);
            }
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            final KtvPlayback playback = target;
            final ArrayList<Tracks.Group> audioGroups = new ArrayList<>();
            // Only audio groups are kept, and each of their tracks becomes one entry, so a group
            // of two gives two IndexedGroup items.
            for (final Tracks.Group el : tracks.getGroups()) {
                if (el.getType() == C.TRACK_TYPE_AUDIO) {
                    audioGroups.add(el);
                }
            }
            final ArrayList<IndexedGroup> allAudioTracks = new ArrayList<>();
            for (final Tracks.Group group : audioGroups) {
                for (int i = 0; i < group.length; i++) {
                    allAudioTracks.add(new IndexedGroup(group, i));
                }
            }
            playback.audioTracks = allAudioTracks;

            // Built in the same order as audioTracks, so an index into trackInfos is also an index
            // into audioTracks for applyChannel.
            final ArrayList<Track> trackInfos = new ArrayList<>(allAudioTracks.size());
            for (final IndexedGroup entry : allAudioTracks) {
                final Tracks.Group grp = entry.group;
                final int idx = entry.index;
                final androidx.media3.common.Format fmt = grp.getTrackFormat(idx);
                final boolean isSupported = entry.group.isTrackSupported(idx);
                trackInfos.add(new Track(fmt.label, fmt.language, isSupported));
            }

            final List<String> instKws = TrackKeywords.instrumentalKeywords;
            final ArrayList<IndexedValue<Track>> supportedTracks = new ArrayList<>();
            int cnt = 0;
            for (final Track trackObj : trackInfos) {
                final int preIdx = cnt++;
                final IndexedValue<Track> newEntry = new IndexedValue<>(preIdx, trackObj);
                if (trackObj.supported) {
                    supportedTracks.add(newEntry);
                }
            }

            Pick chosenChannel;
            // With fewer than two supported tracks there is no map, and applyChannel falls back to
            // stereoMode.
            if (supportedTracks.size() < 2) {
                chosenChannel = null;
            } else {
                chosenChannel = null;
                IndexedValue<Track> matchedInst = null;
                for (final IndexedValue<Track> candidate : supportedTracks) {
                    // The first supported track naming an instrumental keyword becomes the
                    // accompaniment.
                    if (TrackKeywords.containsAnyKeyword(candidate.getValue(), instKws)) {
                        matchedInst = candidate;
                        break;
                    }
                }
                if (matchedInst != null) {
                    final ArrayList<IndexedValue<Track>> vocalCandidates = new ArrayList<>();
                    for (final IndexedValue<Track> vocalCand : supportedTracks) {
                        if (vocalCand.getIndex() != matchedInst.getIndex()) {
                            vocalCandidates.add(vocalCand);
                        }
                    }
                    IndexedValue<Track> origMatch = null;
                    // The original is the first other track naming an original keyword, or else
                    // the first other track without an instrumental keyword.
                    for (final IndexedValue<Track> oc : vocalCandidates) {
                        final List<String> origKws = TrackKeywords.originalKeywords;
                        if (TrackKeywords.containsAnyKeyword(oc.getValue(), origKws)) {
                            origMatch = oc;
                            break;
                        }
                    }
                    if (origMatch == null) {
                        for (final IndexedValue<Track> vc : vocalCandidates) {
                            if (!TrackKeywords.containsAnyKeyword(vc.getValue(), instKws)) {
                                origMatch = vc;
                                break;
                            }
                        }
                    }
                    if (origMatch != null) {
                        final int sndIdx = origMatch.getIndex();
                        final int fstIdx = matchedInst.getIndex();
                        chosenChannel = new Pick(sndIdx, fstIdx);
                    }
                }
                if (chosenChannel == null) {
                    // With no keyword match, the first supported track is taken as the original
                    // and the second as the accompaniment: supported tracks 0, 2 and 3 give 0 and
                    // 2.
                    final IndexedValue<Track> first = supportedTracks.get(0);
                    final int fi = first.getIndex();
                    final IndexedValue<Track> second = supportedTracks.get(1);
                    final int si2 = second.getIndex();
                    chosenChannel = new Pick(fi, si2);
                }
            }
            // The new map goes through applyChannel at once, so the chosen track is selected
            // without waiting for a new song.
            playback.channelMap = chosenChannel;
            playback.applyChannel();
            playback.notifyListeners();
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            final int code = error.errorCode;
            Log.w("KtvPlayback", "KTV playback failed code=" + code, error);
            final KtvPlayback playback = target;
            playback.player.stop();
            final Long trackId = playback.currentTrackId;
            // A failing offline copy is retried once online: the flag is cleared first, so this
            // reload path runs at most once until an offline copy plays again.
            if (playback.usingOfflineCopy && trackId != null) {
                playback.usingOfflineCopy = false;
                final long checkedId = trackId;
                final String pendingName = playback.pendingName;
                playback.downloadManager.markFailed(checkedId, pendingName);
                KtvPlayback.playCurrent(playback, false);
                return;
            }
            // Any other error leaves the queue where it is and only shows a message, so playback
            // stays stopped until the queue changes.
            final Context appCtx = playback.app;
            playback.statusText = appCtx.getString(2131952004);
            playback.notifyListeners();
        }
    }
}
