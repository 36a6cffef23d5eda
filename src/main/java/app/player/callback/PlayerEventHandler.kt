/*
 * Acts as one object that, chosen by an integer kind and an untyped delegate, serves many callback
 * roles: it forwards codec calls to a MediaCodec, reads a ContentInfo, filters DNS results to
 * IPv4, merges track groups, builds typefaces, and drives the player activity through first-frame,
 * prepared, buffering, ended and error events. Each method casts delegate to the type it expects,
 * so a method called on a handler built with another kind throws ClassCastException. The player
 * callbacks share state held on the activity: a() can set pendingHideLoadingUntilReady, and
 * onPlaybackPrepared later reads and clears it. The error path classifies the failure from the
 * cause chain and then runs exactly one recovery step. The companion holds a volatile shared
 * instance and the weight and italic matching used by the font methods.
 */
package app.player.callback

import G0.e0_2
import G0.f0_2
import G0.p0_2
import Q.O0_2
import Q.f_2
import Q.y_2
import V1.q
import a.a_2
import android.content.ClipData
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.media.MediaCodec
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.SparseArray
import android.view.ContentInfo
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.exoplayer.D_2
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.login.LoginActivity
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Collections
import java.util.Objects
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import playback.GiveUpReason
import playback.HistorySessionStart
import playback.PlaybackErrorInfo
import playback.PlaybackFailure
import playback.PlaybackFailureKind
import playback.PlayerTask
import playback.UrlRedactor
import playerapi.CueListener
import playerimpl.PlayerSession
import q0.I_2
import q0.K_2
import q0.X_2
import q0.r_2
import qrlogin.QrLoginParser
import retry.RetryAfterHeader
import app.remote.fetch.DetailKey
import app.remote.fetch.EmptyRequest
import app.remote.fetch.EpisodeKey
import app.remote.fetch.ObjectRequest
import app.remote.fetch.RangeRequest

/**
 * Implements many interfaces at once, but only the methods that match the delegate installed for a
 * given kind work. The others fail on their cast or do nothing.
 */
class PlayerEventHandler : e0_2, C0.c_2, y_2, D0.n_2, I0.c_2, K2.j_2, L0.G_2, E5.m_2, CueListener, S4.a_2, f_2 {
    /**
     * Fixed at construction. a(), toString and the one-argument constructor branch on it. The
     * values handled here are 2, 4, 5, 9, 10, 12, 13, 14, 17, 21, 22, 26 and 27.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the object every method casts to. It is public and mutable through JvmField, so
     * outside code can replace it after construction.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Pairs the given kind with the given delegate without checking that they match; the caller
     * must pass the type that the used methods cast to.
     */
    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    // The kind decides which object this handler wraps.
    constructor(kind: Int) {
        this.kind = kind
        // Kind 14 leaves delegate null. Any kind not listed, for example 0 or 1, gets a HashSet,
        // and snapshotSet depends on that.
        when (kind) {
            2 -> delegate = A0.d_2(5)
            4 -> delegate = SparseArray<Any?>()
            5 -> delegate = A0.n_2(1)
            9 -> delegate = E5.b_2.o
            10 -> delegate = LinkedHashSet<Any?>()
            12 -> delegate = ConcurrentHashMap<Long, H.f_2>()
            13 -> delegate = h0.e_2()
            14 -> {
            }
            17 -> delegate = CopyOnWriteArrayList<Any?>()
            22 -> {
                val systemDns = E5.m_2.d
                delegate = systemDns
            }
            26 -> {
                // Two core threads, two maximum, no keep-alive and an unbounded queue. Capacity
                // never rejects a task; tasks simply wait in the queue.
                val executor = ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
                delegate = executor
            }
            else -> delegate = HashSet<Any?>()
        }
    }

    /**
     * Kind 27 marks a ContentInfo wrapper, so c, d, e, o and toString read from the wrapped
     * object.
     */
    constructor(info: ContentInfo) {
        kind = 27
        delegate = info
    }

    /**
     * Delegates to selectClosest with a scorer built from S2.e_2(6). The result is null only when
     * arr is empty.
     */
    fun pickBest(arr: Array<N.h>, style: Int): N.h? =
        selectClosest(
            arr,
            style,
            S2.e_2(6),
        ) as N.h?

    @Suppress("UNCHECKED_CAST")
    fun snapshotSet(): Set<Any?> =
        synchronized(delegate as HashSet<Any?>) {
            // Copies the set while holding its monitor, so callers can iterate the snapshot
            // without the lock. The view is read-only and does not show later changes. Requires a
            // HashSet delegate, which the default constructor branch supplies.
            Collections.unmodifiableSet(HashSet<Any?>(delegate as HashSet<Any?>))
        }

    fun sendSessionQuality(quality: Q3.F_2) {
        // Fetches the factory through the delegate's get() on every call. It opens a transport
        // under the fixed name with a value built from "json" and a D0.A_2 that wraps this
        // handler, then sends the quality object with S1.c_2.DEFAULT and an A0.n_2(26).
        val transportFactory = (delegate as H3.b_2).get() as S1.e_2
        (transportFactory as q)
            .a(
                "FIREBASE_APPQUALITY_SESSION",
                S1.b_2("json"),
                D0.A_2(10, this),
            ).a(
                S1.a_2(quality, S1.c_2.DEFAULT),
                A0.n_2(26),
            )
    }

    /**
     * Runs only on the call that brings the pending counter F down to zero or below. For example,
     * with F = 3 the first two calls return early and the third merges. It makes two passes over
     * H: the first sums each period's group count, the second copies the groups in order into one
     * flat array. Periods with 2 and 3 groups fill indices 0–1 and 2–4 of a 5-slot array.
     * period.u() is called before every read of U.
     */
    fun onItemLoaded() {
        val mergingPeriod = delegate as A0.o_2
        if (--mergingPeriod.F > 0) return
        var total = 0
        for (period in mergingPeriod.H) {
            period.u()
            total += period.U.a
        }
        // The array size comes from the first pass, so the second pass must see the same counts.
        // Otherwise it writes past the end or leaves null slots.
        val groups = arrayOfNulls<X_2>(total)
        var groupIndex = 0
        for (period in mergingPeriod.H) {
            period.u()
            val count = period.U.a
            var index = 0
            while (index < count) {
                period.u()
                groups[groupIndex] = period.U.a(index)
                index++
                groupIndex++
            }
        }
        // Stores the merged groups in G before notifying E.q, so the notified code can read them.
        mergingPeriod.G = p0_2(*groups)
        mergingPeriod.E.q(mergingPeriod)
    }

    /**
     * Returns A1.b_2.e with first argument 0, 1 or 4. It is 0 for a null mime type or one that
     * fails I_2.i, 4 for a supported image format, and 1 otherwise. AVIF needs SDK 34 or later and
     * HEIC/HEIF need 26 or later; JPEG, WebP, BMP and PNG always give 4.
     */
    fun getImageFormatFlags(videoFormat: r_2): Int {
        val mimeType = videoFormat.n
        if (mimeType != null && I_2.i(mimeType)) {
            val sdkInt = androidx.media3.common.util.A_2.a
            // A branch whose if has no else produces nothing and falls through to the value-1
            // return. For example, HEIC on SDK 24 gives 1.
            when (mimeType) {
                "image/avif" ->
                    if (sdkInt >= 34) {
                        return A1.b_2.e(4, 0, 0, 0)
                    }
                "image/heic", "image/heif" ->
                    if (sdkInt >= 26) {
                        return A1.b_2.e(4, 0, 0, 0)
                    }
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> return A1.b_2.e(4, 0, 0, 0)
            }
            return A1.b_2.e(1, 0, 0, 0)
        }
        return A1.b_2.e(0, 0, 0, 0)
    }

    override fun a() {
        when (kind) {
            // For kind 21 the delegate is an L0.o_2. The surface e1 is first passed to b_2.l. A
            // task carrying the surface and the current elapsed time is posted only if the
            // dispatcher has a handler, but h1 becomes true either way.
            21 ->
                (delegate as L0.o_2).apply {
                    androidx.media3.common.util.b_2.l(e1)
                    val surface = e1
                    val eventDispatcher = T0
                    val handler = eventDispatcher.b
                    if (handler != null) {
                        handler.post(
                            H4.B_2(eventDispatcher, surface, SystemClock.elapsedRealtime(), 1),
                        )
                    }
                    h1 = true
                }

            else ->
                (delegate as PlayerActivity).apply {
                    liveSurfaceFrameCache?.onFirstFrameRendered()
                    val liveTarget = target as? ObjectRequest
                    val currentLiveChannelId = liveTarget?.channelId
                    // The safe cast yields null for non-live targets, so readyChannelId and the
                    // recovery history are cleared then.
                    livePlaybackRecovery.readyChannelId = currentLiveChannelId
                    debugLiveRecoveryHistory?.apply {
                        record(currentLiveChannelId)
                        tracking = currentLiveChannelId != null
                    }
                    // Keeps the last frame on player reset only while a live channel is the
                    // target.
                    b.playerView.setKeepContentOnPlayerReset(currentLiveChannelId != null)
                    waitingFirstFrame = false
                    pendingStartPositionMs = 0L
                    // Live-window targets schedule the welcome-cover hide and start background
                    // preloading. Every other target drops the keep flag and hides the cover at
                    // once.
                    if (isLiveWindowTarget()) {
                        scheduleLaunchWelcomeHideForLiveWindow()
                        preloadChannelsInBackground()
                    } else {
                        keepLaunchWelcomeCoverUntilEnterLiveWindow = false
                        setLaunchWelcomeCoverVisible(false)
                    }
                    if (isVodTarget()) {
                        vodPlaybackFirstFrameSeen = true
                        if (vodHideLoadingOverlayEnabled) {
                            hideLoadingOverlay()
                        }
                        diagnosticReadyTarget = target
                        // Posts PlayerTask steps 4, 5 and 6 at 300, 1000 and 2000 ms. This happens
                        // only while no VOD frame path has been recorded.
                        if (latestVodFramePath == null) {
                            b.playerView.postDelayed(PlayerTask(this, 4), 300L)
                            b.playerView.postDelayed(PlayerTask(this, 5), 1000L)
                            b.playerView.postDelayed(PlayerTask(this, 6), 2000L)
                        }
                    }
                    val player = b.playerView.player
                    // With no player, overlays are hidden at once. If a player exists and F()
                    // returns anything but 3, hiding is deferred through
                    // pendingHideLoadingUntilReady, which onPlaybackPrepared consumes.
                    if (player != null && (player as D_2).F() != 3) {
                        pendingHideLoadingUntilReady = true
                    } else {
                        hideVideoTransitionMask()
                        hideLoadingOverlay()
                    }
                    // The timeshift window applies only to object-request targets with a positive
                    // live channel id.
                    if (target is ObjectRequest && liveChannelId > 0L) {
                        ensureTimeshiftWindow()
                    }
                    // Uses the one-shot flag only outside picture-in-picture. A menu that is
                    // already visible just restarts its auto-hide; a hidden menu is shown.
                    if (liveChannelId > 0L && shouldShowBottomMenuOnNextReady && !isInPipCompat()) {
                        shouldShowBottomMenuOnNextReady = false
                        if (b.bottomMenu.visibility == View.VISIBLE) {
                            scheduleBottomMenuAutoHide()
                        } else {
                            showBottomMenu(true)
                        }
                    }
                    if (b.channelOverlay.visibility == View.VISIBLE) {
                        scheduleChannelOverlayAutoHideAfterPlaybackReady()
                    }
                    // One-shot VOD menu handling after the first frame. It ends by arming
                    // pendingVodMenuHideAfterPlayReady and reposting the hide runnable. The
                    // runnable is removed first, so at most one copy is queued.
                    if (shouldShowVodBottomMenuOnNextReady && !isInPipCompat()) {
                        shouldShowVodBottomMenuOnNextReady = false
                        if (b.vodBottomMenu?.visibility == View.VISIBLE) {
                            if (vodEpisodeEntryPinned) {
                                updateVodMenuEntryVisibility(false)
                                enforceVodEpisodeSlotsAfterExpand()
                            } else {
                                b.vodMenuEntry?.post(PlayerTask(this, 7))
                            }
                            cancelBottomMenuAutoHide()
                        } else {
                            showVodBottomMenu(false)
                        }
                        pendingVodMenuHideAfterPlayReady = true
                        overlayAutoHideHandler.removeCallbacks(vodMenuHideAfterPlayReadyRunnable)
                        overlayAutoHideHandler.post(vodMenuHideAfterPlayReadyRunnable)
                    }
                    // Restarts the VOD menu auto-hide whenever that menu is visible for a VOD
                    // target, including right after it was shown above.
                    if (isVodTarget() && b.vodBottomMenu?.visibility == View.VISIBLE) {
                        scheduleVodBottomMenuAutoHide()
                    }
                }
        }
    }

    /**
     * Valid only when the delegate is a MediaCodec.
     */
    override fun b(params: Bundle) {
        (delegate as MediaCodec).setParameters(params)
    }

    /**
     * Accessors for the ContentInfo wrapper built by the kind-27 constructor.
     */
    override fun c(): ClipData = (delegate as ContentInfo).clip

    override fun d(): Int = (delegate as ContentInfo).flags

    override fun e(): ContentInfo = delegate as ContentInfo

    override fun flush() {
    }

    /**
     * Ignored entirely while ecoController is active. Otherwise it marks history ended, clears the
     * first-frame and buffering flags, cancels the pending delayed overlay and hides overlays,
     * then acts on the target type.
     */
    override fun onPlaybackEnded() {
        val activity = delegate as PlayerActivity
        if (activity.ecoController.active) {
            return
        }
        activity.playbackHistoryTracker.markEnded()
        activity.waitingFirstFrame = false
        activity.isPlaybackBuffering = false
        activity.loadingSpeedHandler.removeCallbacks(activity.delayedBufferingOverlayRunnable)
        activity.hideVideoTransitionMask()
        activity.hideLoadingOverlay()
        // Episodes advance to the next episode, single details replay, and range requests move to
        // the next catch-up program. An empty request depends on timeshift availability; anything
        // else only shows a status text.
        when (val ended = activity.target) {
            is EpisodeKey -> activity.playNextEpisodeFromVodMenu(true)
            is DetailKey -> activity.replaySingleVodFromEnd()
            is RangeRequest -> activity.playNextCatchupProgram()
            is EmptyRequest ->
                if (activity.timeshiftLiveAvailable) {
                    if (activity.shouldAutoReturnLiveOnTimeshiftEnded()) {
                        activity.returnToLiveFromTimeshift()
                    } else {
                        activity.b.statusText.text = "时移播放结束"
                    }
                } else {
                    activity.b.statusText.text = "ended"
                }
            else -> activity.b.statusText.text = "ended"
        }
    }

    override fun g(index: Int, cryptoInfo: x0.c_2, presentationTimeUs: Long, flags: Int) {
        // Passes the framework crypto object held in cryptoInfo.i. The buffer offset is always 0.
        val frameworkCryptoInfo = cryptoInfo.i
        (delegate as MediaCodec).queueSecureInputBuffer(index, 0, frameworkCryptoInfo, presentationTimeUs, flags)
    }

    /**
     * Queues count bytes from offset 0 of the input buffer at index.
     */
    override fun h(index: Int, count: Int, presentationTimeUs: Long, flags: Int) {
        (delegate as MediaCodec).queueInputBuffer(index, 0, count, presentationTimeUs, flags)
    }

    /**
     * When buffering starts before the first frame, the overlay and VOD menu are shown at once.
     * After the first frame, the overlay runnable is delayed 2000 ms, and it is removed first so
     * repeated events restart the delay instead of stacking. For example, a buffering spell that
     * ends within 2 s never shows the overlay.
     */
    override fun onBufferingChanged(isBuffering: Boolean) {
        val activity = delegate as PlayerActivity
        if (isBuffering) {
            activity.isPlaybackBuffering = true
            activity.b.bufferingText?.text = "buffering..."
            if (activity.waitingFirstFrame) {
                activity.showVodBottomMenuForBuffering()
                activity.showLoadingOverlay()
            } else {
                activity.loadingSpeedHandler.removeCallbacks(activity.delayedBufferingOverlayRunnable)
                activity.loadingSpeedHandler.postDelayed(
                    activity.delayedBufferingOverlayRunnable,
                    2000L,
                )
            }
        } else {
            // Read before clearing. Status text and overlay are reset only when the first frame
            // was already seen and buffering had actually been flagged.
            val wasBuffering = activity.isPlaybackBuffering
            activity.isPlaybackBuffering = false
            activity.loadingSpeedHandler.removeCallbacks(activity.delayedBufferingOverlayRunnable)
            if (!activity.waitingFirstFrame) {
                if (wasBuffering) {
                    activity.b.statusText.text = ""
                    activity.hideLoadingOverlay()
                    if (activity.isVodTarget()) {
                        activity.scheduleVodBottomMenuAutoHide()
                    }
                }
            }
        }
    }

    @Throws(UnknownHostException::class)
    override fun j(hostname: String): List<InetAddress> {
        // Resolves through the wrapped E5.m_2 and keeps only IPv4 results. Exceptions from that
        // lookup propagate unchanged.
        val ipv4 =
            (delegate as E5.m_2)
                .j(hostname)
                .filterIsInstance<Inet4Address>()
        // Also thrown when the lookup returns only IPv6 addresses.
        if (ipv4.isEmpty()) throw UnknownHostException("Public IP service has no IPv4 address")
        return ipv4
    }

    override fun onPlaybackPrepared() {
        // Clears any pending feedback target and prompt, and passes the startup fallback job, if
        // any, to u5.D_2.i.
        val activity = delegate as PlayerActivity
        activity.feedbackFailureTarget = null
        activity.dismissPlaybackFeedbackPrompt()
        activity.startupFallbackJob?.let { job -> u5.D_2.i(job) }
        if (activity.pendingHideLoadingUntilReady) {
            activity.pendingHideLoadingUntilReady = false
            activity.hideVideoTransitionMask()
            activity.hideLoadingOverlay()
        }
        // A new history session starts when there is no session id or the identity differs. A live
        // session with another identity is stopped, flushed and reset first. The same identity
        // with an existing session starts nothing, so no stats report is sent.
        val historyIdentity = activity.buildPlaybackHistoryIdentity()
        var historySessionStarted = false
        historyIdentity?.let { identity ->
            val tracker = activity.playbackHistoryTracker
            val nameForHistory = activity.b.titleText.text?.toString()?.trim()
            val durationSec = activity.resolveHistoryDurationSeconds(identity)
            val currentIdentity = tracker.identity
            if (tracker.sessionId == null || currentIdentity != identity) {
                if (tracker.sessionId != null && currentIdentity != identity) {
                    tracker.stop()
                    tracker.flush(true, true)
                    tracker.sessionId = null
                    tracker.identity = null
                    tracker.completed = false
                    tracker.progressTicker.running = false
                    tracker.startedAtMs = 0L
                    tracker.watchedMs = 0L
                    tracker.lastReport = null
                }
                // Each session gets a random UUID. startedAtMs uses elapsedRealtime, so wall-clock
                // changes do not affect watch time.
                val sid = UUID.randomUUID().toString()
                tracker.sessionId = sid
                tracker.identity = identity
                tracker.completed = false
                tracker.startedAtMs = SystemClock.elapsedRealtime()
                tracker.watchedMs = 0L
                tracker.lastReport = null
                val sessionReq = HistorySessionStart(tracker, sid, identity, nameForHistory, durationSec, null)
                // Launches the session-start request on the tracker's scope through r3.l0_2.B.
                r3.l0_2.B(tracker.scope, 0L, sessionReq, 3)
                historySessionStarted = true
            }
            if (historySessionStarted) {
                activity.reportPlaybackForStatsIfNeeded()
            }
            // Copies whichever session id the tracker now holds, whether new or unchanged.
            activity.feedbackWatchSessionId = activity.playbackHistoryTracker.sessionId
        }
        activity.scheduleVodTitleAutoHide(historySessionStarted)
        if (activity.liveChannelId > 0L) {
            activity.hasReadyLivePlayback = true
        }
        activity.b.statusText.text = ""
        // For VOD targets, marks readiness and binds the feedback prompt to the current feedback
        // key before flagging it ready.
        if (activity.isVodTarget()) {
            activity.vodPlaybackReadySeen = true
            activity.diagnosticReadyTarget = activity.target
            val prompt = activity.feedbackPrompt
            val key = activity.feedbackKey()
            prompt.bind(key)
            prompt.ready = true
        }
        activity.schedulePipTicketRefreshIfNeeded()
        SystemClock.elapsedRealtime()
        if (activity.lastPrepareStartedAtMs > 0L) {
            activity.lastPrepareStartedAtMs
        }
        if (activity.openTriggeredAtMs > 0L) {
            activity.openTriggeredAtMs
        }
        val readyTarget = activity.target
        activity.edgeIdx
        activity.candidates.size
        Objects.toString(readyTarget)
    }

    override fun l(v: View, insets: O0_2): O0_2 {
        // Acts only when the new insets differ from the stored ones, compared with Objects.equals.
        // Otherwise it returns them untouched.
        val layout = delegate as CoordinatorLayout
        if (!Objects.equals(layout.z, insets)) {
            layout.z = insets
            val hasInsets = insets.d() > 0
            layout.A = hasInsets
            // The layout skips drawing only when it has neither insets nor a background.
            layout.setWillNotDraw(!hasInsets && layout.background == null)
            val insetsImpl = insets.a
            if (!insetsImpl.m()) {
                val count = layout.childCount
                var index = 0
                while (index < count) {
                    val child = layout.getChildAt(index)
                    Q.g0_2.a
                    if (child.fitsSystemWindows &&
                        (child.layoutParams as D.f_2).a != null &&
                        insetsImpl.m()
                    ) {
                        break
                    }
                    index++
                }
            }
            // Requests layout after storing the new insets, so children are measured against them.
            // The same insets object is returned unchanged.
            layout.requestLayout()
        }
        return insets
    }

    override fun m(list: List<*>) {
    }

    /**
     * Returns at once in eco mode, after playback was stopped, when the retry policy is exhausted,
     * or when a retry job exists whose a() is true. Otherwise it turns the error into a
     * PlaybackFailure of HTTP code, kind and retry delay, records diagnostics, and runs exactly
     * one step. The steps, in order, are: give up when unclassified, one in-place live re-prepare,
     * rate-limit retry, 404 edge switch, ticket retry, delayed retry, generic edge switch, and a
     * final retry.
     */
    override fun onPlaybackError(videoId: String?, error: Throwable?) {
        val activity = delegate as PlayerActivity
        if (activity.ecoController.active || activity.playbackStopped) {
            return
        }
        if (!activity.playbackRetryPolicy.isExhausted()) {
            val existingRetryJob = activity.playbackRetryJob
            if (existingRetryJob == null || !existingRetryJob.a()) {
                // For live targets, stops pending frame captures by bumping captureGeneration and
                // removing the runnable. It then shows the last captured frame on the cover view.
                // The scale type follows resizeMode: 3 maps to FIT_XY, 4 to CENTER_CROP, anything
                // else to FIT_CENTER.
                if (activity.target is ObjectRequest) {
                    val frameCache = activity.liveSurfaceFrameCache
                    if (frameCache != null) {
                        frameCache.capturing = false
                        frameCache.captureGeneration++
                        frameCache.handler.removeCallbacks(frameCache.captureRunnable)
                        val lastFrame = frameCache.lastFrame
                        if (lastFrame != null) {
                            val playerView = frameCache.playerView
                            val params = FrameLayout.LayoutParams(playerView.layoutParams)
                            val coverView = frameCache.coverView
                            coverView.layoutParams = params
                            val resizeMode = playerView.resizeMode
                            coverView.scaleType =
                                when (resizeMode) {
                                    3 -> ImageView.ScaleType.FIT_XY
                                    4 -> ImageView.ScaleType.CENTER_CROP
                                    else -> ImageView.ScaleType.FIT_CENTER
                                }
                            coverView.setImageBitmap(lastFrame)
                            coverView.visibility = View.VISIBLE
                        }
                    }
                }
                activity.ensurePlaybackRetryTarget()
                activity.startupFallbackJob?.let { job -> u5.D_2.i(job) }
                activity.b.playerView.removeCallbacks(activity.launchWelcomeHideRunnable)
                activity.keepLaunchWelcomeCoverUntilEnterLiveWindow = false
                activity.setLaunchWelcomeCoverVisible(false)
                activity.waitingFirstFrame = false
                activity.isPlaybackBuffering = false
                activity.loadingSpeedHandler.removeCallbacks(activity.delayedBufferingOverlayRunnable)
                activity.hideLoadingOverlay()
                val engine = activity.playerEngine
                // Saves the engine player's y() as the resume position, or 0 when no engine
                // exists.
                activity.lastPositionMs = if (engine != null) (engine as PlayerSession).player.y() else 0L
                // Walk the cause chain once, stopping if a cause repeats.
                val stack = LinkedHashSet<Throwable>()
                // takeWhile stops at the first throwable the set already holds. A cycle A → B → A
                // yields [A, B], and a null error yields an empty list.
                val causes =
                    generateSequence(error) { throwable -> throwable.cause }
                        .takeWhile { throwable -> stack.add(throwable) }
                        .toList()
                // Uses the first v0.v_2 in the chain. Its p is the response code and q the header
                // map, searched case-insensitively for Retry-After; only the first value is used.
                val errorCode = causes.filterIsInstance<v0.v_2>().firstOrNull()
                val responseCode = errorCode?.p
                val retryAfterRaw =
                    errorCode?.q?.entries
                        ?.firstOrNull { entry -> entry.key.equals("Retry-After", ignoreCase = true) }
                        ?.value
                        ?.firstOrNull()
                // With an HTTP code: 429 maps to RATE_LIMITED, 401/403/410 to TICKET, and 404, 408
                // and 500–599 to TRANSIENT. Others, such as 400, map to null. The delay comes from
                // RetryAfterHeader.parseMs with a Long.MAX_VALUE bound, or 0 when it yields null.
                val action =
                    if (responseCode != null) {
                        val type =
                            when (responseCode) {
                                429 -> PlaybackFailureKind.RATE_LIMITED
                                401, 403, 410 -> PlaybackFailureKind.TICKET
                                404, 408 -> PlaybackFailureKind.TRANSIENT
                                in 500..599 -> PlaybackFailureKind.TRANSIENT
                                else -> null
                            }
                        PlaybackFailure(
                            responseCode,
                            type,
                            RetryAfterHeader.parseMs(Long.MAX_VALUE, retryAfterRaw) ?: 0L,
                        )
                    } else {
                        // Without an HTTP code, a K_2 in the chain decides alone: codes 1002, 1003
                        // and 2000–2002 are transient, and any other code is null even if an
                        // IOException is present. With no K_2, any IOException makes the failure
                        // transient. The delay here is always 0.
                        val mediaError = causes.filterIsInstance<K_2>().firstOrNull()
                        val type =
                            if (mediaError != null) {
                                when (mediaError.b) {
                                    1002, 1003, 2000, 2001, 2002 -> PlaybackFailureKind.TRANSIENT
                                    else -> null
                                }
                            } else if (causes.any { throwable -> throwable is IOException }) {
                                PlaybackFailureKind.TRANSIENT
                            } else {
                                null
                            }
                        PlaybackFailure(null, type, 0L)
                    }
                // Host of the current edge candidate, or empty when edgeIdx is out of range.
                val failedHost = activity.candidates.getOrNull(activity.edgeIdx)?.let(activity::hostOf) ?: ""
                // Unlike the chain search above, only the top-level error is cast here. A K_2
                // found deeper gives errorName "UNKNOWN" and does not reach the 1002 branch below.
                val mediaError = error as? K_2
                val errorName = if (mediaError != null) mediaError.a() else "UNKNOWN"
                val errorClassName = error?.javaClass?.simpleName ?: "null"
                val errorSummary = (error?.message ?: "").take(160)
                val httpCode = action.httpCode
                activity.reportPlaybackDiagnostic(error, "playback_error", httpCode, errorName)
                val playbackTarget = activity.target
                // Takes the deepest message in the chain. URLs are replaced with "<url>", the
                // result is trimmed, blank results become null, and the rest is cut to 255
                // characters.
                val lastCauseMessage =
                    generateSequence(error) { throwable -> throwable.cause }
                        .mapNotNull { throwable -> throwable.message }
                        .lastOrNull()
                val failureUrl =
                    if (lastCauseMessage != null) {
                        UrlRedactor.urlRegex
                            .replace(lastCauseMessage, "<url>")
                            .trim()
                            .takeIf { it.isNotEmpty() }
                            ?.take(255)
                    } else {
                        UrlRedactor.urlRegex
                        null
                    }
                // The host is stored as null when blank. The edge is labelled "primary" only for
                // index 0.
                activity.lastPlaybackError =
                    PlaybackErrorInfo(
                        playbackTarget,
                        errorName,
                        failureUrl,
                        httpCode,
                        failedHost.takeIf { !it.isBlank() },
                        if (activity.edgeIdx == 0) "primary" else "backup",
                    )
                val failureKind = action.kind
                val ticketFailure = failureKind == PlaybackFailureKind.TICKET
                // Ticket failures and 429 responses withdraw any feedback prompt.
                if (ticketFailure || httpCode == 429) {
                    activity.feedbackFailureTarget = null
                    activity.dismissPlaybackFeedbackPrompt()
                }
                Log.w(
                    "PlayerActivity",
                    "playback-error sessionSeq=${activity.playSessionSeq} edge=${activity.edgeIdx} host=$failedHost code=$httpCode errorCode=$errorName type=$errorClassName message=$errorSummary",
                    error,
                )
                // Unclassified failures give up before recordPlaybackFailure, so they are never
                // recorded as failures.
                if (failureKind == null) {
                    activity.showPlaybackGiveUp(videoId, GiveUpReason.MEDIA_UNRECOVERABLE)
                    return
                }
                activity.recordPlaybackFailure(failureKind)
                // Suffix for the notices below: a fixed marker when a host is known, then the code
                // in brackets, for example " [404]".
                val edgeSuffix =
                    buildString {
                        if (failedHost.isNotBlank()) {
                            append(" @domai_url")
                        }
                        httpCode?.let { append(" [").append(it).append(']') }
                    }
                // In-place recovery for media code 1002 on a live channel runs once per channel,
                // guarded by recoveredChannelId. A second 1002 on the same channel, or a missing
                // engine, falls through to the normal steps.
                if (mediaError?.b == 1002) {
                    val recoveryTracker = activity.livePlaybackRecovery
                    val liveChannelId = (activity.target as? ObjectRequest)?.channelId
                    if (liveChannelId != null && recoveryTracker.recoveredChannelId != liveChannelId) {
                        recoveryTracker.recoveredChannelId = liveChannelId
                        if (activity.playbackRetryPolicy.isExhausted()) {
                            activity.showPlaybackGiveUp()
                            return
                        }
                        val playbackWarmupSession = activity.playerEngine
                        if (playbackWarmupSession != null) {
                            activity.lastPositionMs = 0L
                            activity.pendingStartPositionMs = 0L
                            activity.waitingFirstFrame = true
                            activity.pendingHideLoadingUntilReady = false
                            activity.hideVideoTransitionMask()
                            activity.showLoadingOverlay()
                            activity.liveChannelId
                            activity.edgeIdx
                            activity.recordLivePlaybackRecovery()
                            val session = playbackWarmupSession as PlayerSession
                            // Detaches the analytics listener and resets the session's start time,
                            // first-frame flag and stall monitor before re-preparing. Monitoring
                            // and the watchdog restart under the current playSessionSeq.
                            session.analytics.detach(session.eventListener)
                            session.startedAtMs = SystemClock.elapsedRealtime()
                            session.firstFrameSeen = false
                            session.stallMonitor.reset(true)
                            val player = session.player
                            // Seek to the default position of the current item, then prepare again.
                            player.j(player.w(), -9223372036854775807L, false)
                            player.O()
                            session.startMonitoring()
                            activity.startPlaybackWatchdog(activity.playSessionSeq)
                            return
                        }
                    }
                }
                // Reached by every classified failure that was not recovered in place.
                activity.markBadHostIfNetworkTimeout(error)
                if (httpCode == 429) {
                    Log.w("PlayerActivity", "fallback-trigger reason=media-rate-limited host=$failedHost")
                    // Waits at least 10 s. A Retry-After of 30 s gives 30000 ms, and a missing
                    // header gives 10000 ms. The retry also forces a remote refresh.
                    val rateLimitDelay = maxOf(10_000L, action.retryDelayMs)
                    activity.schedulePlaybackRetry(
                        rateGuard = false,
                        delayMsOverride = rateLimitDelay,
                        messageOverride = activity.getString(R.string.error_rate_limited_playback),
                        forceRemoteRefresh = true,
                    )
                    return
                }
                // A 404 with a spare candidate penalizes the current host for 120000 ms and
                // restarts on the next one. A 404 on the last candidate falls through to the final
                // retry, since its delay is 0.
                if (httpCode == 404 && activity.edgeIdx + 1 < activity.candidates.size) {
                    activity.penalizeCurrentHost(120000L, "http-404")
                    activity.edgeIdx++
                    Log.w(
                        "PlayerActivity",
                        "fallback-trigger reason=http-404 nextEdge=${activity.edgeIdx} candidates=${activity.candidates.size}",
                    )
                    activity.showPlaybackNotice("\u4e3b\u7ebf\u8def404\uff0c\u5c1d\u8bd5\u5907\u7528\u8fb9\u7f18\u2026" + edgeSuffix)
                    activity.startPlayback(activity.candidates[activity.edgeIdx], true)
                    return
                }
                // Prefers a fresh resolve of this host for 300000 ms. At most two ticket retries
                // are allowed; each raises both ticketRetries and retries, and the third ticket
                // failure gives up.
                if (ticketFailure) {
                    activity.markPreferFreshResolveCurrentHost(5 * 60 * 1000L)
                    val retryPolicy = activity.playbackRetryPolicy
                    if (!retryPolicy.isExhausted()) {
                        val ticketRetries = retryPolicy.ticketRetries
                        if (ticketRetries < 2) {
                            retryPolicy.ticketRetries = ticketRetries + 1
                            activity.retries = activity.retries + 1
                            activity.schedulePlaybackRetry(
                                rateGuard = true,
                                messageOverride = "\u7968\u636e\u8fc7\u671f",
                            )
                            return
                        }
                    }
                    activity.showPlaybackGiveUp(reason = GiveUpReason.TICKET_RECOVERY_EXHAUSTED)
                    return
                }
                // A positive delay can only come from a parsed Retry-After on a non-ticket,
                // non-429 code, such as 503. The feedback prompt is shown only for non-VOD targets
                // already on the last candidate.
                if (action.retryDelayMs > 0L) {
                    val rateGuard = activity.playbackRetryPolicy.nextRateGuard()
                    val defaultMsg =
                        httpCode?.let { statusCode -> A1.b_2.p("\u64ad\u653e\u5931\u8d25 [", statusCode, "]") }
                            ?: "\u7f51\u7edc\u4e0d\u7a33\u5b9a"
                    activity.schedulePlaybackRetry(rateGuard, action.retryDelayMs, defaultMsg)
                    if (!activity.isVodTarget() && activity.edgeIdx + 1 >= activity.candidates.size) {
                        activity.maybeShowPlaybackFeedbackPrompt()
                    }
                    return
                }
                // A failure with zero delay switches to the next candidate while one remains,
                // using the same 120000 ms penalty as the 404 path.
                if (activity.edgeIdx + 1 < activity.candidates.size) {
                    activity.penalizeCurrentHost(120000L, "fallback-error")
                    activity.edgeIdx++
                    Log.w(
                        "PlayerActivity",
                        "fallback-trigger reason=generic-error nextEdge=${activity.edgeIdx} candidates=${activity.candidates.size}",
                    )
                    activity.showPlaybackNotice(
                        "\u4e3b\u7ebf\u8def\u5f02\u5e38\uff0c\u5207\u6362\u5907\u7528\u8fb9\u7f18\u2026" + edgeSuffix,
                    )
                    activity.startPlayback(activity.candidates[activity.edgeIdx], true)
                    return
                }
                // With no candidates left, retries with the next rate guard and always offers the
                // feedback prompt.
                val rateGuard = activity.playbackRetryPolicy.nextRateGuard()
                activity.schedulePlaybackRetry(
                    rateGuard = rateGuard,
                    messageOverride = httpCode?.let { statusCode -> A1.b_2.p("\u64ad\u653e\u5931\u8d25 [", statusCode, "]") }
                        ?: "\u7f51\u7edc\u4e0d\u7a33\u5b9a",
                )
                activity.maybeShowPlaybackFeedbackPrompt()
                return
            }
        }
    }

    /**
     * Reads the source value of the wrapped ContentInfo.
     */
    override fun o(): Int = (delegate as ContentInfo).source

    override fun p(request: S4.b_2) {
        // A null scan result is parsed as an empty string. Only 16-character ids that also pass
        // isValidSessionId are accepted; anything else is ignored without changing the login
        // activity.
        val scannedText = request.a.a
        val sessionId = QrLoginParser.extractSessionId(scannedText ?: "")
        if (sessionId.length != 16 || !QrLoginParser.isValidSessionId(sessionId)) {
            return
        }
        val loginActivity = delegate as LoginActivity
        loginActivity.scanLoginHandled = true
        // Reading the view binding fails when it has not been initialized.
        loginActivity.b
    }

    override fun r() {
        (delegate as L0.o_2).H0(0, 1)
    }

    override fun s() {
    }

    override fun shutdown() {
    }

    override fun start() {
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun removeItem(item: E5.F_2) {
        (delegate as LinkedHashSet<E5.F_2>).remove(item)
    }

    /**
     * Only the ContentInfo wrapper has a custom text; every other kind uses the default.
     */
    override fun toString(): String {
        return when (kind) {
            27 -> {
                "ContentInfoCompat{" + (delegate as ContentInfo) + "}"
            }

            else -> {
                super.toString()
            }
        }
    }

    /**
     * Ignores the loader and reports the merging period itself to E.u.
     */
    override fun u(loader: f0_2) {
        val mergingPeriod = delegate as A0.o_2
        mergingPeriod.E.u(mergingPeriod)
    }

    @Suppress("UNCHECKED_CAST")
    fun createTypeface(context: Context, family: H.f_2, resources: Resources?, style: Int): Typeface? {
        val file =
            selectClosest(
                family.a,
                style,
                G3.e_2(7, false),
            ) as H.g_2? ?: return null
        val typeface =
            I.g_2.a.createTypefaceFromResources(
                context,
                resources,
                file.f,
                file.a,
                style,
            )
        if (typeface != null) {
            val key = I.g_2.b(resources, file.f, file.a, 0, style)
            I.g_2.b.e(key, typeface)
        }
        val nativeInstance = getNativeInstance(typeface)
        if (nativeInstance != 0L) {
            val families = delegate as ConcurrentHashMap<Long, H.f_2>
            families[nativeInstance] = family
        }
        return typeface
    }

    /**
     * Returns null for an empty array, so best cannot be null afterwards. An IOException yields
     * null, and the stream is passed to a_2.c in every case, even when it was never opened.
     */
    fun createTypefaceFromUris(context: Context, fonts: Array<N.h>, style: Int): Typeface? {
        if (fonts.size < 1) return null
        val best = pickBest(fonts, style)
        var stream: InputStream? = null
        return try {
            stream = context.contentResolver.openInputStream(best!!.a)
            createTypefaceFromStream(context, stream)
        } catch (e: IOException) {
            null
        } finally {
            a_2.c(stream)
        }
    }

    /**
     * Copies the stream into a file from a_2.s and builds the typeface from that path. The file is
     * deleted in every case, and a RuntimeException yields null.
     */
    fun createTypefaceFromStream(context: Context, inputStream: InputStream?): Typeface? {
        val file = a_2.s(context) ?: return null
        return try {
            if (a_2.f(file, inputStream)) {
                Typeface.createFromFile(file.path)
            } else {
                null
            }
        } catch (e: RuntimeException) {
            null
        } finally {
            file.delete()
        }
    }

    /**
     * Same temp-file route, but the file is filled from the resource id through a_2.e.
     */
    fun createTypefaceFromResources(context: Context, resources: Resources?, resourceId: Int, fileName: String?, style: Int): Typeface? {
        val file = a_2.s(context) ?: return null
        return try {
            if (a_2.e(file, resources, resourceId)) {
                Typeface.createFromFile(file.path)
            } else {
                null
            }
        } catch (e: RuntimeException) {
            null
        } finally {
            file.delete()
        }
    }

    /**
     * Writes value through a D3.e_2 writer configured from the delegate's a, b, c and d. An
     * IOException is swallowed, so whatever was written so far is returned, possibly an empty
     * string.
     */
    fun serializeToString(value: Any?): String {
        val stringWriter = StringWriter()
        try {
            val gson = delegate as D3.d_2
            val jsonWriter = D3.e_2(stringWriter, gson.a, gson.b, gson.c, gson.d)
            jsonWriter.h(value)
            jsonWriter.j()
            jsonWriter.b.flush()
        } catch (e: IOException) {
        }
        return stringWriter.toString()
    }

    companion object {
        /**
         * Volatile, so a handler stored by one thread is visible to others.
         */
        @Volatile
        @JvmField
        var instance: PlayerEventHandler? = null

        // Picks the entry whose weight and italic flag are closest to the requested style.
        @JvmStatic
        fun selectClosest(
            arr: Array<out Any?>,
            style: Int,
            weightScorer: I.m_2,
        ): Any? {
            // Bit 0 selects target weight 700, otherwise 400; bit 1 requests italic. Score is
            // twice the weight distance plus 1 for an italic mismatch. For style 3, a 700 upright
            // entry scores 1 and beats a 600 italic entry at 200. Ties keep the earlier item
            // because only a strictly lower score replaces it, and an empty array returns null.
            val targetWeight = if ((style and 1) == 0) 400 else 700
            val italic = (style and 2) != 0
            var bestItem: Any? = null
            var bestScore = Int.MAX_VALUE
            for (item in arr) {
                val score =
                    kotlin.math.abs(weightScorer.m(item) - targetWeight) * 2 +
                        (if (weightScorer.n(item) == italic) 0 else 1)
                if (bestItem == null || bestScore > score) {
                    bestItem = item
                    bestScore = score
                }
            }
            return bestItem
        }

        @JvmStatic
        fun getNativeInstance(typeface: Typeface?): Long {
            // Reads the private native_instance field by reflection. It returns 0 for a null
            // typeface or a missing or inaccessible field; other exceptions are not caught.
            if (typeface == null) return 0L
            try {
                val field = Typeface::class.java.getDeclaredField("native_instance")
                field.isAccessible = true
                return (field.get(typeface) as Number).toLong()
            } catch (e: NoSuchFieldException) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e)
                return 0L
            } catch (e: IllegalAccessException) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e)
                return 0L
            }
        }
    }
}
