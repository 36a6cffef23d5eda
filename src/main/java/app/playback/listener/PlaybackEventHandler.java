/*
 * Dispatches callbacks of the O_2 interface to one of three owners, chosen by the kind given to
 * the constructor and cast from target on every call: kind 0 drives an ExoPlayerEngine's
 * controller, kind 1 refreshes a PlayerActivity's playback UI and retry state, and any other kind
 * drives a KtvPlayback. Only x, L, b, R, F and e do any work, and every other callback falls into
 * an empty default branch. For KtvPlayback, F rebuilds the audio track list and a keyword-based
 * pairing of two tracks, b advances on state 4, R publishes the playing flag and schedules a play
 * report, and e either marks the failed track and reloads or shows an error status. For
 * ExoPlayerEngine, F clears pending track types by writing selection overrides back to the player.
 * The handler holds only its two constructor values, and all mutable state lives on the owners.
 */
package app.playback.listener;

import app.repo.PlaybackTarget;

import app.databinding.PlayerLayoutBinding;

import J0.j_2;
import J0.k_2;

import app.player.RefreshMode;


import android.util.Log;
import android.view.View;

import com.dralera.client.ui.ktv.IndexedGroup;
import com.dralera.client.ui.ktv.KtvFormatLambda;
import com.dralera.client.ui.ktv.Pick;
import com.dralera.client.ui.ktv.PlayReportScheduler;
import com.dralera.client.ui.ktv.KtvPlayback;
import com.dralera.client.ui.ktv.Track;
import com.dralera.client.ui.ktv.TrackKeywords;
import com.dralera.client.ui.live.PlayerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;


import q0.C_2;
import q0.F_2;
import q0.H_2;
import q0.K_2;
import q0.L;
import q0.M_2;
import q0.N_2;
import q0.O_2;
import q0.P_2;
import q0.Tracks;
import q0.W_2;
import q0.Y_2;
import q0.b0_2;
import q0.c0;
import q0.g0_2;

import app.di.AppContainer;

import u4.PlaybackController;


import app.model.VocalChannel;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.IntIterator;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Player listener shared by three owners; {@code kind} selects which owner type {@code target} holds.
 */
public final class PlaybackEventHandler implements O_2 {

    /**
     * Selects the owner type: 0 means target is an ExoPlayerEngine, 1 means a PlayerActivity, and
     * any other value means a KtvPlayback, as the casts in each switch show.
     */
    public final int kind;
    /**
     * Cast without a check in each active callback, so a kind that does not match the owner type
     * fails with ClassCastException on the first callback that casts it.
     */
    public final Object target;

    /**
     * Stores both values as given, with no validation; the kind/owner pairing is the caller's
     * responsibility.
     */
    public PlaybackEventHandler(final int callbackKind, final Object owner) {
        kind = callbackKind;
        target = owner;
    }

    @Override
    public void M(final float volume) {
        // Every kind reaches the empty default, so this callback is ignored for all three owners.
        switch (kind) {
            default -> {
            }
        }
    }

    private void onVolumeChanged(final float volume) {
    }

    @Override
    public void B(final boolean muted) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onMutedChanged(final boolean muted) {
    }

    @Override
    public void x() {
        // Kind 0 reports the first frame once per engine, kind 1 ignores the callback, and
        // KtvPlayback records the time since its last switch.
        switch (kind) {
            case 0 -> {
                final ExoPlayerEngine engine = (ExoPlayerEngine) target;
                // The flag is set before the timer and controller calls, so later invocations skip
                // the whole block and the first-frame time is recorded at most once until the
                // engine clears the flag.
                if (!engine.firstFrameReported) {
                    engine.firstFrameReported = true;
                    final long start = ExoPlayerEngine.elapsedSinceStart(engine);
                    engine.firstFrameTimer.record(start);
                    final String id = engine.mediaId;
                    final PlaybackController controller = engine.controller;
                    if (controller != null) {
                        controller.onFirstFrame();
                    }
                }
            }
            case 1 -> {
            }
            default -> {
                final KtvPlayback player = (KtvPlayback) target;
                // A value of 0 or less means no switch has been stamped, so nothing is recorded.
                // For example, a switch stamped at 10000 ms and a callback at 10450 ms of
                // elapsedRealtime record 450 ms. The clock is monotonic, so the difference is not
                // affected by wall-clock changes.
                if (player.lastSwitchTime > 0L) {
                    long sessionMs = android.os.SystemClock.elapsedRealtime() - player.lastSwitchTime;
                    player.sessionBridge.record(sessionMs);
                }
            }
        }
    }

    private void onSeekingChanged() {
    }

    @Override
    public void a(final int mode) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onRepeatSet(final int mode) {
    }

    @Override
    public void J(final int pauseReason, final boolean looping) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onSuppressedChanged(final int pauseReason, final boolean looping) {
    }

    @Override
    public void L(final int reason, final boolean active) {
        // Kind 0 ignores this callback, kind 1 refreshes the paused UI and possibly the VOD
        // buttons, and KtvPlayback only notifies its listeners.
        switch (kind) {
            case 0 -> {
            }
            case 1 -> {
                final PlayerActivity activity = (PlayerActivity) target;
                activity.updatePausedPlaybackUi();
                if (activity.isVodTarget()) {
                    final PlayerLayoutBinding b = activity.b;
                    // b is a late-initialised binding; if it is still null, the Intrinsics call
                    // throws UninitializedPropertyAccessException, so the following throw is never
                    // reached.
                    if (b == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    final android.view.View view = b.bottomLayoutOne;
                    // The VOD buttons are refreshed only while bottomLayoutOne is shown, which
                    // avoids updating controls the user cannot see.
                    if (view != null && view.getVisibility() == android.view.View.VISIBLE) {
                        activity.refreshVodPlaybackButtons();
                    }
                }
            }
            default -> ((KtvPlayback) target).notifyListeners();
        }
    }

    @Override
    public void N(final W_2 timeline, final int reason) {
        switch (kind) {
            default -> {
            }
        }
    }

    @Override
    public void s(final int mode, final int shuffle) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onShuffleSet(final int mode, final int shuffle) {
    }

    @Override
    public void O(final N_2 params) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onParamsChanged(final N_2 params) {
    }

    @Override
    public void b(final int state) {
        // Same state integer, three reactions: the engine maps it to controller events, the
        // activity repeats the UI refresh used in L, and KtvPlayback only acts on state 4.
        switch (kind) {
            case 0 -> {
                final ExoPlayerEngine engine = (ExoPlayerEngine) target;
                switch (state) {
                    // State 2 turns buffering on and state 4 reports the end. Any other value,
                    // such as 1, produces no controller call.
                    case 2 -> {
                        final PlaybackController controller = engine.controller;
                        if (controller != null) {
                            controller.onBuffering(true);
                        }
                    }
                    // Buffering is cleared before onReady is sent, and controller is read again
                    // before the second call, so a controller that is swapped or nulled by
                    // onBuffering is honoured.
                    case 3 -> {
                        final PlaybackController controller = engine.controller;
                        if (controller != null) {
                            controller.onBuffering(false);
                        }
                        final PlaybackController controller2 = engine.controller;
                        if (controller2 != null) {
                            controller2.onReady();
                        }
                    }
                    case 4 -> {
                        final PlaybackController controller = engine.controller;
                        if (controller != null) {
                            controller.onEnded();
                        }
                    }
                    default -> {
                    }
                }
            }
            case 1 -> {
                final PlayerActivity activity = (PlayerActivity) target;
                activity.updatePausedPlaybackUi();
                if (activity.isVodTarget()) {
                    final PlayerLayoutBinding b = activity.b;
                    if (b == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    final android.view.View view = b.bottomLayoutOne;
                    if (view != null && view.getVisibility() == android.view.View.VISIBLE) {
                        activity.refreshVodPlaybackButtons();
                    }
                }
            }
            default -> {
                // Only state 4 moves the KTV queue forward through playNext; all other states are
                // ignored.
                if (state == 4) {
                    ((KtvPlayback) target).playNext();
                }
            }
        }
    }

    private void onStateChanged(final int state) {
    }

    @Override
    public void R(final boolean isPlaying) {
        // Only kind 1 and the KTV default do work here; kind 0 ignores play/pause changes.
        switch (kind) {
            case 1 -> {
                final PlayerActivity activity = (PlayerActivity) target;
                if (isPlaying) {
                    // Both title auto-hide and dismissal of the feedback prompt happen only when
                    // playback starts, never on pause.
                    activity.scheduleVodTitleAutoHide(false);
                }
                if (isPlaying) {
                    activity.dismissPlaybackFeedbackPrompt();
                }
                // Recovery bookkeeping is cleared only when playback resumes while the retry
                // policy is not idle, so a normal start leaves retry state untouched.
                if (isPlaying && !activity.playbackRetryPolicy.isIdle()) {
                    if (activity.playbackRetryPolicy.isRecovering()) {
                        final PlaybackTarget tgt = activity.target;
                        if (tgt == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("target");
                            throw null;
                        }
                        final RefreshMode policyState = activity.playbackRetryPolicy.mode;
                        Objects.toString(tgt);
                        Objects.toString(policyState);
                    }
                    // The pending recovery request is dropped before the policy is reset, so a
                    // stale request cannot be replayed after playback is working again.
                    activity.livePlaybackRecovery.pendingRequest = null;
                    activity.playbackRetryPolicy.reset();
                    // The retry count returns to 0, and the old retry job is handed to JobKt.cancel and
                    // dropped. A later failure then starts its own retry sequence.
                    activity.retries = 0;
                    final Job oldRetry = activity.playbackRetryJob;
                    if (oldRetry != null) {
                        JobKt.cancel(oldRetry, (java.util.concurrent.CancellationException) null);
                    }
                    activity.playbackRetryJob = null;
                    // The manual retry button is hidden only if it has been created; a null button
                    // is skipped.
                    final View retryBtn = activity.playbackRetryButton;
                    if (retryBtn != null) {
                        retryBtn.setVisibility(View.GONE);
                    }
                    // Runs only after a successful recovery, inside the non-idle branch.
                    activity.schedulePipTicketRefreshIfNeeded();
                }
                // The paused UI is refreshed on every call for kind 1, for both playing and paused
                // values.
                activity.updatePausedPlaybackUi();
            }
            case 0 -> {
            }
            default -> {
                final KtvPlayback playback = (KtvPlayback) target;
                final android.content.Context appCtx = playback.app;
                // The playing flag is published to the shared container before any early return,
                // so pauses and missing track ids are still recorded.
                AppContainer.get(appCtx).playbackState.setPlaying(isPlaying);
                if (!isPlaying) {
                    return;
                }
                final Long trackId = playback.currentTrackId;
                if (trackId == null) {
                    return;
                }
                long trackIdValue = trackId;
                // A null or negative currentTrackId stops here, so no play report is scheduled for
                // such tracks.
                if (trackIdValue < 0L) {
                    return;
                }
                final Long pending = playback.pendingTrackId;
                // Deduplicates reports: with pendingTrackId 42 and currentTrackId 42 nothing is
                // launched, while with currentTrackId 43 the pending id becomes 43 and one
                // PlayReportScheduler coroutine starts. The pending id is stored before launch, so
                // a repeated playing callback for the same track does not launch twice.
                if (pending == null || pending != trackIdValue) {
                    playback.pendingTrackId = trackId;
                    final PlayReportScheduler task = new PlayReportScheduler(playback, trackIdValue, null);
                    BuildersKt.launch(playback.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                }
            }
        }
    }

    private void onPlaybackChanged(final boolean playing) {
    }

    @Override
    public void F(final Tracks tracks) {
        // Kind 0 applies deferred per-type selections, kind 1 ignores track changes, and
        // KtvPlayback rebuilds its audio track model.
        switch (kind) {
            case 0 -> {
                Intrinsics.checkNotNullParameter(tracks, "tracks");
                final ExoPlayerEngine engine = (ExoPlayerEngine) target;
                final k_2 dc = engine.player.G();
                dc.getClass();
                // All changes go into one builder seeded from the player's current value, and it
                // is written back only once at the end.
                final j_2 builder = new j_2(dc);
                final Set hiddenIndices = engine.pendingTrackTypes;
                boolean changed = false;
                // Iterates over a copy of pendingTrackTypes because matched entries are removed
                // from the set inside the loop; iterating the live set would risk
                // ConcurrentModificationException.
                Iterator it = CollectionsKt.toList(hiddenIndices).iterator();
                nextType:
                while (it.hasNext()) {
                    final int trackIndex = ((Number) it.next()).intValue();
                    final Iterable groups = tracks.a;
                    Intrinsics.checkNotNullExpressionValue(groups, "getGroups(...)");
                    final Iterator iter = groups.iterator();
                    c0 targetGroup = null;
                    while (iter.hasNext()) {
                        final c0 grp = (c0) iter.next();
                        // A group is a candidate only when its b.c equals the pending type being
                        // resolved.
                        if (grp.b.c != trackIndex) {
                            continue;
                        }
                        final Iterable range = RangesKt.until(0, grp.a);
                        // Groups with a zero count in a have no indices to check and are skipped.
                        if (range instanceof Collection && ((Collection) range).isEmpty()) {
                            continue;
                        }
                        final IntIterator ri = ((IntProgression) range).iterator();
                        boolean anySelected = false;
                        while (ri.hasNext()) {
                            if (grp.e(ri.nextInt())) {
                                anySelected = true;
                                break;
                            }
                        }
                        // Takes the first group of that type that has at least one index for which
                        // e returns true; later groups are not examined.
                        if (anySelected) {
                            targetGroup = grp;
                            break;
                        }
                    }
                    // If no group matches, the type stays in pendingTrackTypes and is retried on a
                    // later tracks callback.
                    if (targetGroup != null) {
                        final IntIterator subRange = RangesKt.until(0, targetGroup.a).iterator();
                        while (subRange.hasNext()) {
                            final int subIdx = subRange.nextInt();
                            // Uses the first index where e is true: the type is removed from the
                            // pending set, builder.d is called with false, and a Y_2 built from
                            // the group's b and that index is added before moving to the next
                            // pending type.
                            if (targetGroup.e(subIdx)) {
                                hiddenIndices.remove(trackIndex);
                                builder.d(trackIndex, false);
                                builder.c(new Y_2(targetGroup.b, subIdx));
                                changed = true;
                                continue nextType;
                            }
                        }
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                }
                // The player receives new parameters only when at least one pending type was
                // resolved, so callbacks that change nothing do not trigger a reapply.
                if (changed) {
                    final k_2 finalDc = new k_2(builder);
                    engine.player.V(finalDc);
                }
            }
            case 1 -> {
            }
            default -> {
                Intrinsics.checkNotNullParameter(tracks, "tracks");
                final KtvPlayback playback = (KtvPlayback) target;
                playback.getClass();
                final Iterable groups = tracks.a;
                Intrinsics.checkNotNullExpressionValue(groups, "getGroups(...)");
                final ArrayList<c0> audioGroups = new ArrayList<>();
                for (final Object el : groups) {
                    // Keeps only groups whose b.c equals 1, in their original order.
                    if (((c0) el).b.c == 1) {
                        audioGroups.add((c0) el);
                    }
                }

                // Flattens the kept groups into one (group, index) list, so a position in
                // audioTracks equals the position of the matching Track below. For example, groups
                // with 2 and 1 entries give positions 0, 1 and 2.
                final ArrayList<IndexedGroup> allAudioTracks = new ArrayList<>();
                for (final c0 group : audioGroups) {
                    final IntProgression indicesRange = RangesKt.until(0, group.a);
                    final int sz = CollectionsKt.collectionSizeOrDefault(indicesRange, 10);
                    final ArrayList<IndexedGroup> items = new ArrayList<>(sz);
                    final IntIterator ii = indicesRange.iterator();
                    while (ii.hasNext()) {
                        items.add(new IndexedGroup(group, ii.nextInt()));
                    }
                    CollectionsKt.addAll(allAudioTracks, items);
                }
                // Stored before the pairing is computed, so applyChannel sees the same list that
                // the indices in channelMap refer to.
                playback.audioTracks = allAudioTracks;

                final int listSz = CollectionsKt.collectionSizeOrDefault(allAudioTracks, 10);
                final ArrayList<Track> trackInfos = new ArrayList<>(listSz);
                for (final IndexedGroup entry : allAudioTracks) {
                    final c0 grp = entry.group;
                    final int idx = entry.index;
                    // Each Track takes fields b and d from the format at that index, plus the e
                    // flag of its group.
                    final q0.r_2 fmt = grp.a(idx);
                    Intrinsics.checkNotNullExpressionValue(fmt, "getTrackFormat(...)");
                    final boolean isSupported = entry.group.e(idx);
                    trackInfos.add(new Track(fmt.b, fmt.d, isSupported));
                }

                final List<String> instKws = TrackKeywords.instrumentalKeywords;
                final ArrayList<IndexedValue> supportedTracks = new ArrayList<>();
                final Iterator<Track> trackIter = trackInfos.iterator();
                Intrinsics.checkNotNullParameter(trackIter, "iterator");
                int cnt = 0;
                while (trackIter.hasNext()) {
                    final int preIdx = cnt++;
                    // Kotlin's indexed-iteration overflow guard: it throws once the counter wraps
                    // past Int.MAX_VALUE.
                    if (preIdx < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    final Track trackObj = trackIter.next();
                    final IndexedValue newEntry = new IndexedValue(preIdx, trackObj);
                    // Only tracks with the flag set are candidates, but each keeps its position in
                    // the full list, so the indices stored in Pick stay valid for audioTracks.
                    if (trackObj.supported) {
                        supportedTracks.add(newEntry);
                    }
                }

                Pick chosenChannel;
                // With fewer than two usable tracks there is nothing to pair, so channelMap
                // becomes null.
                if (supportedTracks.size() < 2) {
                    chosenChannel = null;
                } else {
                    chosenChannel = null;
                    final Iterator<IndexedValue> instIter = supportedTracks.iterator();
                    IndexedValue matchedInst = null;
                    while (instIter.hasNext()) {
                        final IndexedValue candidate = instIter.next();
                        final Track candidateTrack = (Track) candidate.getValue();
                        final List<String> kws = instKws;
                        // The first supported track that matches any instrumental keyword becomes
                        // the instrumental side; if none matches, the positional fallback below is
                        // used.
                        if (TrackKeywords.containsAnyKeyword(candidateTrack, kws)) {
                            matchedInst = candidate;
                            break;
                        }
                    }
                    if (matchedInst != null) {
                        final ArrayList<IndexedValue> vocalCandidates = new ArrayList<>();
                        for (final IndexedValue vocalCand : supportedTracks) {
                            // Tracks are compared by position, so the instrumental track cannot
                            // also be chosen as the other side.
                            if (vocalCand.getIndex() != matchedInst.getIndex()) {
                                vocalCandidates.add(vocalCand);
                            }
                        }
                        final Iterator<IndexedValue> origIter = vocalCandidates.iterator();
                        IndexedValue origMatch = null;
                        while (origIter.hasNext()) {
                            final IndexedValue oc = origIter.next();
                            final Track oct = (Track) oc.getValue();
                            final List<String> origKws = TrackKeywords.originalKeywords;
                            // A track matching an original keyword is preferred; otherwise the
                            // first candidate that matches no instrumental keyword is taken.
                            if (TrackKeywords.containsAnyKeyword(oct, origKws)) {
                                origMatch = oc;
                                break;
                            }
                        }
                        if (origMatch == null) {
                            final Iterator<IndexedValue> vocalIter = vocalCandidates.iterator();
                            while (vocalIter.hasNext()) {
                                final IndexedValue vc = vocalIter.next();
                                final Track vct = (Track) vc.getValue();
                                final List<String> instKw = instKws;
                                if (!TrackKeywords.containsAnyKeyword(vct, instKw)) {
                                    origMatch = vc;
                                    break;
                                }
                            }
                        }
                        // Keyword pairs are stored as Pick(other, instrumental). For example, if
                        // track 1 matches an instrumental keyword and track 0 matches an original
                        // keyword, the result is Pick(0, 1).
                        if (origMatch != null) {
                            final int sndIdx = origMatch.getIndex();
                            final int fstIdx = matchedInst.getIndex();
                            chosenChannel = new Pick(sndIdx, fstIdx);
                        }
                    }
                    // Used when no instrumental track is found or no partner remains; it pairs the
                    // first two supported tracks in list order. For example, supported positions 0
                    // and 2 give Pick(0, 2).
                    if (chosenChannel == null) {
                        final IndexedValue first = supportedTracks.get(0);
                        final int fi = first.getIndex();
                        final IndexedValue second = supportedTracks.get(1);
                        final int si2 = second.getIndex();
                        chosenChannel = new Pick(fi, si2);
                    }
                }
                playback.channelMap = chosenChannel;

                final int logCount = trackInfos.size();
                final Pick chanLabel = playback.channelMap;
                final VocalChannel tones = playback.stereoMode;
                CollectionsKt.joinToString(allAudioTracks, null, "", "", -1, "...", KtvFormatLambda.s);
                Objects.toString(chanLabel);
                Objects.toString(tones);
                // The selection is applied before listeners are notified, so observers see the
                // updated channel state.
                playback.applyChannel();
                playback.notifyListeners();
            }
        }
    }

    private void onTracksChanged(final Tracks tracks) {
    }

    @Override
    public void h(final g0_2 frame) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onVideoSizeChanged(final g0_2 frame) {
    }

    @Override
    public void G(final M_2 events) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onPlaybackEvents(final M_2 events) {
    }

    @Override
    public void e(final K_2 error) {
        // Kind 0 forwards the error to the controller, kind 1 ignores it, and KtvPlayback retries
        // once or shows a status message.
        switch (kind) {
            case 0 -> {
                Intrinsics.checkNotNullParameter(error, "error");
                final PlaybackController controller = ((ExoPlayerEngine) target).controller;
                if (controller != null) {
                    String msg = error.getMessage();
                    // A null exception message is replaced with a fixed text, so the controller
                    // always receives a non-null string.
                    if (msg == null) msg = "Playback failed";
                    controller.onError(msg, error);
                }
            }
            case 1 -> {
            }
            default -> {
                Intrinsics.checkNotNullParameter(error, "error");
                final int code = error.b;
                Log.w("KtvPlayback", "KTV playback failed code=" + code, error);
                final KtvPlayback playback = (KtvPlayback) target;
                playback.player.Y();
                final Long trackId = playback.currentTrackId;
                // A retry is attempted only when retryPending is set and a current track id
                // exists. The flag is cleared first, so a second failure of the reloaded item
                // falls through to the status message instead of looping.
                if (playback.retryPending) {
                    if (trackId == null) {
                        // fall through
                    } else {
                        playback.retryPending = false;
                        final long checkedId = trackId;
                        final String pendingName = playback.pendingName;
                        // The failed id and pendingName go to the repository before reload, and
                        // the return skips the status text for this failure.
                        playback.repository.markFailed(checkedId, pendingName);
                        KtvPlayback.reloadPlayback(playback, false);
                        return;
                    }
                }
                final android.content.Context appCtx = playback.app;
                // Without a retry, a string resource becomes the status text and listeners are
                // told so the UI shows it.
                final String errMsg = appCtx.getString(2131952004);
                playback.statusText = errMsg;
                playback.notifyListeners();
            }
        }
    }

    private void onPlayerError(final K_2 error) {
    }

    /**
     * Ignored for every kind.
     */
    @Override
    public void n(final boolean shuffle) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onShuffleChanged(final boolean shuffle) {
    }

    @Override
    public void w(final boolean live) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onLastForwardingChanged(final boolean live) {
    }

    /**
     * Every kind reaches the empty default, so position discontinuities need no handling here.
     */
    @Override
    public void p(final int reason, final P_2 oldPos, final P_2 newPos) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onPositionDiscontinuity(final int reason, final P_2 oldPos, final P_2 newPos) {
    }

    @Override
    public void E(final List cueList) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onCues(final List cueList) {
    }

    @Override
    public void i(final s0.c_2 cue) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onCue(final s0.c_2 cue) {
    }

    /**
     * Changes passed as L are ignored by all three owners.
     */
    @Override
    public void j(final L commands) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onCommandsChanged(final L commands) {
    }

    @Override
    public void m(final H_2 info) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onDeviceInfoChanged(final H_2 info) {
    }

    @Override
    public void t(final int pbReason) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onMediaItemTransition(final int pbReason) {
    }

    @Override
    public void l(final b0_2 metadata) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onStreamMetadataChanged(final b0_2 metadata) {
    }

    /**
     * Both this callback and A receive errors but do nothing; only e reacts to playback failures.
     */
    @Override
    public void o(final F_2 error) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onErrorPushed(final F_2 error) {
    }

    @Override
    public void u(final C_2 item, final int reason) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onMediaItemInserted(final C_2 item, final int reason) {
    }

    @Override
    public void A(final K_2 error) {
        switch (kind) {
            default -> {
            }
        }
    }

    private void onErrorMutated(final K_2 error) {
    }

}
