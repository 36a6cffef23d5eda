/*
 * Dispatches callbacks from playback, codec, media-period, window-inset, networking, font and
 * JSON-encoding components through one class, where the int kind given at construction decides
 * what payload holds. Most methods cast payload to the one type they need, so a method is only
 * usable on a dispatcher whose kind stored that type. The PlayerActivity callbacks share state
 * with one another. waitingFirstFrame separates buffering before the first frame from later
 * stalls. pendingHideLoadingUntilReady lets onFirstFrameRendered leave the loading overlay for
 * onPlaybackReady to hide. onPlaybackError sorts a failure into a kind and then picks in-place
 * live restart, delayed retry, a switch to the next edge candidate, or giving up.
 */
package app.oss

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
import androidx.media3.common.util.A_2
import androidx.media3.common.util.b_2
import androidx.media3.exoplayer.D_2
import async.TaskLauncher
import codec.BufferEnqueuer
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.login.LoginActivity
import coordinator.ChildLayoutParams
import datasource.HttpStatusException
import decoder.CryptoData
import encoding.ObjectEncoder
import engine.PlayerEngineListener
import app.playback.listener.ExoPlayerEngine
import fontprovider.ProviderFontInfo
import fontres.FontFamilyEntry
import fonts.StyleExtractor
import fonts.TypefaceHelper
import fontutil.FontFileUtil
import infostyle.InfoStyleExtractor
import inject.LazyProvider
import jsonenc.JsonEncoderConfig
import jsonenc.JsonEncodingContext
import mediacore.FormatInfo
import mediacore.MimeTypeUtil
import app.player.PlaybackError
import mediacore.TrackGroupInfo
import mediasource.LoaderCallback
import mediasource.SequenceLoader
import mediasource.TrackGroupList
import net.ConnectionRoute
import net.HostResolver
import net.SystemHostResolver
import period.CompositeMediaPeriod
import period.IndexedAction
import period.PeriodState
import period.SampleStreamWrapper
import playback.HistorySessionStart
import playback.PlaybackErrorRecord
import playback.PlaybackErrorText
import playback.PlaybackFailure
import playback.PlaybackFailureKind
import playback.PlaybackGiveUpReason
import playback.PlayerActivityAction
import registry.ListenerRegistry
import retry.RetryAfter
import scan.ScanCode
import scanner.ScanResult
import scanner.ScanResultListener
import session.JsonPayloadTransformer
import session.SessionListener
import sessions.SessionRecord
import styleextract.EntryStyleExtractor
import support.RendererSupport
import target.CatchupTarget
import app.repo.EpisodeTarget
import app.repo.LiveTarget
import target.SingleVodTarget
import target.TimeshiftTarget
import text.CueListener
import transport.EventPriority
import transport.PayloadEncoding
import transport.TransportEvent
import transport.TransportProvider
import transportimpl.DefaultTransportFactory
import video.VideoEventRunnable
import videorender.CodecVideoRenderer
import videorender.FrameRenderListener
import viewcompat.ApplyInsetsListener
import viewcompat.ContentInfoWrapper
import viewcompat.WindowInsetsState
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

class PlaybackDispatcher(
    @JvmField val kind: Int,
    @JvmField var payload: Any?
) : LoaderCallback, BufferEnqueuer, ApplyInsetsListener, SessionListener, CueListener, ObjectEncoder,
    FrameRenderListener, HostResolver, PlayerEngineListener, ScanResultListener, ContentInfoWrapper {

    // The payload each kind starts with.
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            // Kinds not listed below, and any unknown kind, fall to the else branch and get a
            // plain HashSet. snapshot relies on that HashSet.
            2 -> PeriodState(5)
            4 -> SparseArray<Any?>()
            5 -> IndexedAction(1)
            9 -> SystemHostResolver.DEFAULT
            // Kind 10 gets an insertion-ordered set, which is the type connected casts to when it
            // removes a route.
            10 -> LinkedHashSet<Any?>()
            12 -> ConcurrentHashMap<Any, Any>()
            13 -> ListenerRegistry()
            14 -> null
            17 -> CopyOnWriteArrayList<Any?>()
            22 -> HostResolver.SYSTEM
            // Kind 26 gets a pool with exactly two core and two maximum threads. Its
            // LinkedBlockingQueue has no capacity bound, so extra tasks wait in the queue instead
            // of being rejected.
            26 -> ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
            else -> HashSet<Any?>()
        }
    )

    /**
     * Wraps a ContentInfo as kind 27. That is the only kind toString prints specially, and it is
     * the payload expected by getClip, getFlags, getSource and getWrapped.
     */
    constructor(info: ContentInfo) : this(27, info)

    companion object {
        // A shared slot readable from any thread because of @Volatile. Nothing shown in this class
        // assigns it.
        @Volatile
        @JvmField
        var instance: PlaybackDispatcher? = null

        // Scores each font by its distance to the requested weight and italic flag.
        @JvmStatic
        fun <T> findBestFont(fonts: Array<T>, style: Int, extractor: StyleExtractor<T>): T? {
            // Bit 0 of style selects the target weight, 400 when clear and 700 when set. Bit 1
            // requests italic, so a style of 3 means weight 700 and italic.
            val targetWeight = if ((style and 1) == 0) 400 else 700
            val italic = (style and 2) != 0
            var best: T? = null
            var bestScore = Int.MAX_VALUE
            for (font in fonts) {
                // The weight gap counts double and an italic mismatch adds 1. For a 700-italic
                // request, a 600 upright font scores 100*2+1=201, while a 700 italic font scores
                // 0.
                val score = Math.abs(extractor.getWeight(font) - targetWeight) * 2 +
                    (if (extractor.isItalic(font) == italic) 0 else 1)
                // The comparison is strict, so among fonts with equal scores the first one in the
                // array wins. An empty array returns null.
                if (best == null || bestScore > score) {
                    best = font
                    bestScore = score
                }
            }
            return best
        }

        @JvmStatic
        fun getUniqueKey(typeface: Typeface?): Long {
            // A key of 0 means "no key". createFromFontFamilyEntry skips caching its entry in that
            // case.
            if (typeface == null) {
                return 0L
            }
            try {
                // Reads the private native handle of Typeface by reflection. A missing field or
                // blocked access is logged and turned into 0 instead of being thrown.
                val declaredField = Typeface::class.java.getDeclaredField("native_instance")
                declaredField.isAccessible = true
                return (declaredField.get(typeface) as Number).toLong()
            } catch (e: NoSuchFieldException) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e)
                return 0L
            } catch (e: IllegalAccessException) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e)
                return 0L
            }
        }
    }

    /**
     * Same scoring as findBestFont, using InfoStyleExtractor to read weight and italic from each
     * provider font entry.
     */
    fun findBestInfo(fonts: Array<ProviderFontInfo>, style: Int): ProviderFontInfo? {
        return findBestFont(fonts, style, InfoStyleExtractor(6))
    }

    /**
     * Expects a HashSet payload, the default for unlisted kinds. The unmodifiable wrapper is a
     * view over that same set, so it reflects later additions and removals.
     */
    fun snapshot(): Set<*> {
        val set = payload as HashSet<*>
        synchronized(set) {
            return Collections.unmodifiableSet(set)
        }
    }

    /**
     * The payload must be a LazyProvider whose value is a DefaultTransportFactory. The record is
     * scheduled as a JSON-encoded event at default priority, with this dispatcher passed to the
     * payload transformer.
     */
    fun logSession(event: SessionRecord) {
        val factory = (payload as LazyProvider<*>).get() as TransportProvider
        val encoding = PayloadEncoding("json")
        val transformer = JsonPayloadTransformer(10, this)
        (factory as DefaultTransportFactory).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
            .schedule(TransportEvent(event, EventPriority.DEFAULT), IndexedAction(26))
    }

    /**
     * Called once per sample stream wrapper when it finishes preparing. Because of the early
     * return, only the call that brings pendingPrepareCount down to 0 builds the period's track
     * groups and notifies its callback.
     */
    fun onPrepared() {
        val period = payload as CompositeMediaPeriod
        if (--period.pendingPrepareCount > 0) {
            return
        }
        // First pass sizes the array. With two wrappers holding 3 and 2 groups, total is 5.
        var total = 0
        for (wrapper in period.sampleStreamWrappers) {
            wrapper.assertPrepared()
            total += wrapper.trackGroups.length
        }
        val groups = arrayOfNulls<TrackGroupInfo>(total)
        var index = 0
        // Second pass copies the groups in wrapper order, so the first wrapper fills slots 0 to 2
        // and the second fills slots 3 and 4.
        for (wrapper in period.sampleStreamWrappers) {
            wrapper.assertPrepared()
            val count = wrapper.trackGroups.length
            for (i in 0 until count) {
                wrapper.assertPrepared()
                groups[index] = wrapper.trackGroups.get(i)
                index++
            }
        }
        // trackGroups must be set before callback.onPrepared runs, since the callback may read
        // them from the period.
        period.trackGroups = TrackGroupList(*groups)
        period.callback.onPrepared(period)
    }

    /**
     * Non-image or missing MIME types get 0 as the first create argument. Image types get 4 when
     * decodable on this SDK level and 1 otherwise.
     */
    fun supportsFormat(format: FormatInfo): Int {
        val mimeType = format.sampleMimeType
        if (mimeType != null && MimeTypeUtil.isImage(mimeType)) {
            val sdkInt = A_2.a
            when (mimeType) {
                "image/avif" -> if (sdkInt >= 34) return RendererSupport.create(4, 0, 0, 0)
                "image/heic", "image/heif" -> if (sdkInt >= 26) return RendererSupport.create(4, 0, 0, 0)
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> return RendererSupport.create(4, 0, 0, 0)
            }
            // Reached for image types outside the list, such as GIF, and for AVIF or HEIC/HEIF on
            // too old an SDK.
            return RendererSupport.create(1, 0, 0, 0)
        }
        return RendererSupport.create(0, 0, 0, 0)
    }

    override fun onFirstFrameRendered() {
        when (kind) {
            // Kind 21 wraps a CodecVideoRenderer. The event goes out only when its dispatcher has
            // a handler, but firstFrameReported is set either way.
            21 -> {
                val renderer = payload as CodecVideoRenderer
                b_2.l(renderer.displaySurface)
                val surface = renderer.displaySurface
                val dispatcher = renderer.eventDispatcher
                val handler = dispatcher.handler
                if (handler != null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    handler.post(VideoEventRunnable(dispatcher, surface, elapsedRealtime, 1))
                }
                renderer.firstFrameReported = true
            }
            else -> {
                // Every kind other than 21 treats payload as the PlayerActivity and updates its
                // live, VOD and overlay state for the first rendered frame.
                val activity = payload as PlayerActivity
                activity.liveSurfaceFrameCache?.onFirstFrame()
                val liveTarget = activity.target as? LiveTarget
                // channelId is null for non-live targets. That null clears the recovery channel,
                // turns the debug history inactive and stops the player view from keeping its
                // content across resets.
                val channelId: Long? = liveTarget?.channelId
                activity.livePlaybackRecovery.currentChannelId = channelId
                val history = activity.debugLiveRecoveryHistory
                if (history != null) {
                    history.record(channelId)
                    history.active = channelId != null
                }
                activity.b.playerView.setKeepContentOnPlayerReset(channelId != null)
                // From here on a buffering callback counts as a stall, not initial loading, and
                // pendingStartPositionMs is cleared because the start position has been used.
                activity.waitingFirstFrame = false
                activity.pendingStartPositionMs = 0L
                if (activity.isLiveWindowTarget()) {
                    activity.scheduleLaunchWelcomeHideForLiveWindow()
                    activity.preloadChannelsInBackground()
                } else {
                    activity.keepLaunchWelcomeCoverUntilEnterLiveWindow = false
                    activity.setLaunchWelcomeCoverVisible(false)
                }
                if (activity.isVodTarget()) {
                    activity.vodPlaybackFirstFrameSeen = true
                    if (activity.vodHideLoadingOverlayEnabled) {
                        activity.hideLoadingOverlay()
                    }
                    activity.diagnosticReadyTarget = activity.target
                    // Three delayed actions at 300, 1000 and 2000 ms are posted only while no VOD
                    // frame path is stored yet.
                    if (activity.latestVodFramePath == null) {
                        activity.b.playerView.postDelayed(PlayerActivityAction(activity, 4), 300L)
                        activity.b.playerView.postDelayed(PlayerActivityAction(activity, 5), 1000L)
                        activity.b.playerView.postDelayed(PlayerActivityAction(activity, 6), 2000L)
                    }
                }
                val player = activity.b.playerView.player
                // When a player is attached and its E() result is not 3, hiding the overlay is
                // deferred to onPlaybackReady through pendingHideLoadingUntilReady. Otherwise the
                // mask and overlay are hidden now.
                if (player != null && (player as D_2).E() != 3) {
                    activity.pendingHideLoadingUntilReady = true
                } else {
                    activity.hideVideoTransitionMask()
                    activity.hideLoadingOverlay()
                }
                if (activity.target is LiveTarget && activity.liveChannelId > 0L) {
                    activity.ensureTimeshiftWindow()
                }
                // visibility 0 is View.VISIBLE. An already visible bottom menu only gets its
                // auto-hide timer, while a hidden one is shown. The flag is cleared so this runs
                // once per request, and it is skipped in picture-in-picture.
                if (activity.liveChannelId > 0L && activity.shouldShowBottomMenuOnNextReady && !activity.isInPipCompat()) {
                    activity.shouldShowBottomMenuOnNextReady = false
                    if (activity.b.bottomMenu.visibility == 0) {
                        activity.scheduleBottomMenuAutoHide()
                    } else {
                        activity.showBottomMenu(true)
                    }
                }
                if (activity.b.channelOverlay.visibility == 0) {
                    activity.scheduleChannelOverlayAutoHideAfterPlaybackReady()
                }
                if (activity.shouldShowVodBottomMenuOnNextReady && !activity.isInPipCompat()) {
                    activity.shouldShowVodBottomMenuOnNextReady = false
                    val vodMenu = activity.b.vodBottomMenu
                    // A visible VOD menu is kept open by cancelling its auto-hide. A hidden one is
                    // shown. Either way the hide-after-ready runnable is removed before it is
                    // reposted, so only one is pending.
                    if (vodMenu != null && vodMenu.visibility == 0) {
                        if (activity.vodEpisodeEntryPinned) {
                            activity.updateVodMenuEntryVisibility(false)
                            activity.enforceVodEpisodeSlotsAfterExpand()
                        } else {
                            activity.b.vodMenuPanel?.post(PlayerActivityAction(activity, 7))
                        }
                        activity.cancelBottomMenuAutoHide()
                    } else {
                        activity.showVodBottomMenu(false)
                    }
                    activity.pendingVodMenuHideAfterPlayReady = true
                    activity.overlayAutoHideHandler.removeCallbacks(activity.vodMenuHideAfterPlayReadyRunnable)
                    activity.overlayAutoHideHandler.post(activity.vodMenuHideAfterPlayReadyRunnable)
                }
                // Runs after the one-shot VOD menu block, so a menu that is visible at this point
                // still gets its normal auto-hide scheduled.
                if (activity.isVodTarget()) {
                    val vodMenu = activity.b.vodBottomMenu
                    if (vodMenu != null && vodMenu.visibility == 0) {
                        activity.scheduleVodBottomMenuAutoHide()
                    }
                }
            }
        }
    }

    /**
     * Kinds using the codec methods hold a MediaCodec, and each call is forwarded to it unchanged.
     */
    override fun setParameters(bundle: Bundle) {
        (payload as MediaCodec).setParameters(bundle)
    }

    /**
     * The ContentInfo accessors read straight from the wrapped platform object of kind 27.
     */
    override fun getClip(): ClipData {
        return (payload as ContentInfo).clip
    }

    override fun getFlags(): Int {
        return (payload as ContentInfo).flags
    }

    override fun getWrapped(): ContentInfo {
        return payload as ContentInfo
    }

    /**
     * Nothing happens while the eco controller is suspended. Otherwise history is marked
     * completed, buffering and loading state are cleared, and the next action is chosen by target
     * type in the order shown.
     */
    override fun onPlaybackEnded() {
        val activity = payload as PlayerActivity
        if (activity.ecoController.isSuspended) {
            return
        }
        activity.playbackHistoryTracker.onPlaybackCompleted()
        activity.waitingFirstFrame = false
        activity.isPlaybackBuffering = false
        activity.loadingSpeedHandler.removeCallbacks(activity.delayedBufferingOverlayRunnable)
        activity.hideVideoTransitionMask()
        activity.hideLoadingOverlay()
        if (activity.target is EpisodeTarget) {
            activity.playNextEpisodeFromVodMenu(true)
        } else if (activity.target is SingleVodTarget) {
            activity.replaySingleVodFromEnd()
        } else if (activity.target is CatchupTarget) {
            activity.playNextCatchupProgram()
        } else if (activity.target is TimeshiftTarget && activity.timeshiftLiveAvailable) {
            if (activity.shouldAutoReturnLiveOnTimeshiftEnded()) {
                activity.returnToLiveFromTimeshift()
            } else {
                activity.b.statusText.text = "时移播放结束"
            }
        } else {
            activity.b.statusText.text = "ended"
        }
    }

    /**
     * flush, waitUntilQueueingComplete, shutdown and start have empty bodies here, because buffers
     * are queued synchronously straight to the codec.
     */
    override fun flush() {}

    /**
     * The offset passed to the codec is always 0 and the crypto info comes from the wrapped
     * framework object.
     */
    override fun queueSecureInputBuffer(index: Int, info: CryptoData, presentationTimeUs: Long, flags: Int) {
        val cryptoInfo = info.frameworkCryptoInfo
        (payload as MediaCodec).queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags)
    }

    override fun queueInputBuffer(index: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        (payload as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * Buffering before the first frame shows the loading overlay at once. A later stall only shows
     * it if it lasts 2000 ms, because the delayed runnable is cancelled when buffering ends.
     */
    override fun onBufferingChanged(buffering: Boolean) {
        val activity = payload as PlayerActivity
        if (buffering) {
            activity.isPlaybackBuffering = true
            activity.b.loadingSpeedText?.text = "buffering..."
            if (activity.waitingFirstFrame) {
                activity.showVodBottomMenuForBuffering()
                activity.showLoadingOverlay()
            } else {
                // Removing the callback first keeps exactly one delayed overlay pending when
                // buffering toggles quickly.
                activity.loadingSpeedHandler.removeCallbacks(activity.delayedBufferingOverlayRunnable)
                activity.loadingSpeedHandler.postDelayed(activity.delayedBufferingOverlayRunnable, 2000L)
            }
        } else {
            val wasBuffering = activity.isPlaybackBuffering
            activity.isPlaybackBuffering = false
            activity.loadingSpeedHandler.removeCallbacks(activity.delayedBufferingOverlayRunnable)
            // Status and overlay are cleared only when a real stall ends after the first frame. A
            // false report while not buffering changes nothing on screen.
            if (!activity.waitingFirstFrame && wasBuffering) {
                activity.b.statusText.text = ""
                activity.hideLoadingOverlay()
                if (activity.isVodTarget()) {
                    activity.scheduleVodBottomMenuAutoHide()
                }
            }
        }
    }

    // Keeps only the IPv4 addresses of the wrapped resolver.
    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        // Results are filtered in order, so the first IPv4 address the wrapped resolver returns
        // stays first.
        val addresses = (payload as HostResolver).lookup(hostname)
        val ipv4Addresses = ArrayList<InetAddress>()
        for (address in addresses) {
            if (address is Inet4Address) {
                ipv4Addresses.add(address)
            }
        }
        // Throws instead of returning an empty list, so callers never receive zero addresses.
        if (ipv4Addresses.isEmpty()) {
            throw UnknownHostException("Public IP service has no IPv4 address")
        }
        return ipv4Addresses
    }

    /**
     * Closes startup state, then opens a history session when the playing identity is new. Stats
     * are reported only when such a session was opened.
     */
    override fun onPlaybackReady() {
        val activity = payload as PlayerActivity
        activity.dismissPlaybackFeedbackPrompt()
        activity.startupFallbackJob?.cancel()
        // admitted is true only when a new history session starts on this call. It also tells
        // scheduleVodTitleAutoHide whether this was a fresh start.
        var admitted = false
        if (activity.pendingHideLoadingUntilReady) {
            activity.pendingHideLoadingUntilReady = false
            activity.hideVideoTransitionMask()
            activity.hideLoadingOverlay()
        }
        val identity = activity.buildPlaybackHistoryIdentity()
        if (identity != null) {
            val tracker = activity.playbackHistoryTracker
            val title = activity.b.titleText.text?.toString()?.trim()
            val durationSeconds = activity.resolveHistoryDurationSeconds(identity)
            val currentIdentity = tracker.identity
            // A new session starts when none is open or the identity changed. A repeat ready event
            // for the same identity, such as after a seek, keeps the current session.
            if (tracker.sessionId == null || currentIdentity != identity) {
                // A different title is playing: close the previous session first.
                if (tracker.sessionId != null && currentIdentity != identity) {
                    // The old session's progress is flushed before its fields are reset, so played
                    // time is not lost when switching titles.
                    tracker.stopTicker()
                    tracker.flushProgress(true, true)
                    tracker.sessionId = null
                    tracker.identity = null
                    tracker.counted = false
                    tracker.ticker.running = false
                    tracker.startedAtMs = 0L
                    tracker.playedMs = 0L
                    tracker.pendingFlush = null
                }
                // Each session gets a random UUID, and its start is recorded asynchronously on the
                // tracker's scope.
                val sessionId = UUID.randomUUID().toString()
                tracker.sessionId = sessionId
                tracker.identity = identity
                tracker.counted = false
                tracker.startedAtMs = SystemClock.elapsedRealtime()
                tracker.playedMs = 0L
                tracker.pendingFlush = null
                val task = HistorySessionStart(tracker, sessionId, identity, title, durationSeconds, null)
                TaskLauncher.launch(tracker.scope, 0L, task, 3)
                admitted = true
            }
            if (admitted) {
                activity.reportPlaybackForStatsIfNeeded()
            }
        }
        activity.scheduleVodTitleAutoHide(admitted)
        if (activity.liveChannelId > 0L) {
            activity.hasReadyLivePlayback = true
        }
        activity.b.statusText.text = ""
        if (activity.isVodTarget()) {
            activity.vodPlaybackReadySeen = true
            activity.diagnosticReadyTarget = activity.target
        }
        activity.schedulePipTicketRefreshIfNeeded()
        SystemClock.elapsedRealtime()
        val prepareStartedAtMs = activity.lastPrepareStartedAtMs
        val openTriggeredAtMs = activity.openTriggeredAtMs
        val readyTarget = activity.target
        val readyEdgeIdx = activity.edgeIdx
        activity.candidates.size
        readyTarget.toString()
    }

    /**
     * Work is done only when the insets differ from those stored on the layout. Repeated identical
     * insets return at once without a relayout.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        val layout = payload as CoordinatorLayout
        if (!Objects.equals(layout.z, insets)) {
            layout.z = insets
            val hasTopInset = insets.systemWindowInsetTop() > 0
            layout.A = hasTopInset
            // With no top inset and no background the layout has nothing to draw, so drawing is
            // turned off.
            layout.setWillNotDraw(!hasTopInset && layout.background == null)
            val impl = insets.impl
            if (!impl.isConsumed()) {
                val childCount = layout.childCount
                for (i in 0 until childCount) {
                    val child = layout.getChildAt(i)
                    if (child.fitsSystemWindows && (child.layoutParams as ChildLayoutParams).behavior != null && impl.isConsumed()) {
                        break
                    }
                }
            }
            layout.requestLayout()
        }
        return insets
    }

    override fun getSource(): Int {
        return (payload as ContentInfo).source
    }

    override fun onCues(cues: List<*>) {}

    /**
     * The handler is skipped when the eco controller is suspended, playback is stopped, retries
     * are exhausted or a retry job is already active, so overlapping errors do not schedule
     * duplicate retries.
     */
    override fun onPlaybackError(message: String?, error: Throwable?) {
        val activity = payload as PlayerActivity
        if (activity.ecoController.isSuspended || activity.playbackStopped || activity.playbackRetryPolicy.isExhausted()) {
            return
        }
        val retryJob = activity.playbackRetryJob
        if (retryJob != null && retryJob.isActive) {
            return
        }
        // For live targets, frame capture is stopped and the last captured bitmap is laid over the
        // player. It uses the player's layout params and a scale type matched to resizeMode (3 to
        // FIT_XY, 4 to CENTER_CROP, anything else to FIT_CENTER), so the retry does not show a
        // blank view.
        if (activity.target is LiveTarget) {
            val frameCache = activity.liveSurfaceFrameCache
            if (frameCache != null) {
                frameCache.capturing = false
                frameCache.generation++
                frameCache.handler.removeCallbacks(frameCache.captureRunnable)
                val frame = frameCache.lastFrame
                if (frame != null) {
                    val playerView = frameCache.playerView
                    val params = FrameLayout.LayoutParams(playerView.layoutParams)
                    val frameView = frameCache.frameView
                    frameView.layoutParams = params
                    val resizeMode = playerView.resizeMode
                    frameView.scaleType = when (resizeMode) {
                        3 -> ImageView.ScaleType.FIT_XY
                        4 -> ImageView.ScaleType.CENTER_CROP
                        else -> ImageView.ScaleType.FIT_CENTER
                    }
                    frameView.setImageBitmap(frame)
                    frameView.visibility = View.VISIBLE
                }
            }
        }
        // Startup, buffering and overlay state are reset before classification, and the current
        // position is saved for the retry. It falls back to 0 when no engine exists.
        activity.ensurePlaybackRetryTarget()
        activity.startupFallbackJob?.cancel()
        activity.b.playerView.removeCallbacks(activity.launchWelcomeHideRunnable)
        activity.keepLaunchWelcomeCoverUntilEnterLiveWindow = false
        activity.setLaunchWelcomeCoverVisible(false)
        activity.waitingFirstFrame = false
        activity.isPlaybackBuffering = false
        activity.loadingSpeedHandler.removeCallbacks(activity.delayedBufferingOverlayRunnable)
        activity.hideLoadingOverlay()
        val engine = activity.playerEngine
        activity.lastPositionMs = if (engine != null) (engine as ExoPlayerEngine).player.x() else 0L

        // Cause chain of the error, stopping at the first repeated throwable.
        val seen = LinkedHashSet<Throwable>()
        // takeWhile stops as soon as seen.add returns false, so a cause loop such as A -> B -> A
        // yields only [A, B].
        val causes = generateSequence(error) { it.cause }.takeWhile { seen.add(it) }.toList()

        // Uses the first HTTP status error anywhere in the chain, and the first Retry-After header
        // found by case-insensitive name. Both are null when there is no HTTP error.
        val httpError = causes.filterIsInstance<HttpStatusException>().firstOrNull()
        val httpCode: Int? = httpError?.responseCode
        val retryAfter: String? = httpError?.headerFields?.entries
            ?.firstOrNull { it.key.equals("Retry-After", ignoreCase = true) }
            ?.value?.firstOrNull()

        val ticket = PlaybackFailureKind.TICKET
        // Starts as TRANSIENT. A null kind later means unrecoverable and leads straight to the
        // give-up screen.
        var failureKind: PlaybackFailureKind? = PlaybackFailureKind.TRANSIENT
        val failure: PlaybackFailure
        if (httpCode != null) {
            val code: Int = httpCode
            if (code == 429) {
                failureKind = PlaybackFailureKind.RATE_LIMITED
            } else if (code == 401 || code == 403 || code == 410) {
                failureKind = ticket
            } else if (code != 404 && code != 408 && (500 > code || code >= 600)) {
                failureKind = null
            }
            // A Retry-After value that RetryAfter.parse cannot turn into a number becomes 0,
            // meaning no server-requested delay.
            failure = PlaybackFailure(httpCode, failureKind, RetryAfter.parse(Long.MAX_VALUE, retryAfter) ?: 0L)
        } else {
            val playbackError = causes.filterIsInstance<PlaybackError>().firstOrNull()
            if (playbackError != null) {
                when (playbackError.errorCode) {
                    // Without an HTTP status, only these PlaybackError codes stay TRANSIENT. A
                    // chain with neither kind of error stays transient only if it contains an
                    // IOException.
                    1002, 1003, 2000, 2001, 2002 -> Unit
                    else -> failureKind = null
                }
                failure = PlaybackFailure(null, failureKind, 0L)
            } else {
                if (causes.none { it is IOException }) {
                    failureKind = null
                }
                failure = PlaybackFailure(null, failureKind, 0L)
            }
        }

        // edgeIdx may be past the end of candidates, in which case getOrNull gives null and host
        // becomes empty.
        val candidate = activity.candidates.getOrNull(activity.edgeIdx)
        val host = (if (candidate != null) activity.hostOf(candidate) else null) ?: ""
        val isPlaybackError = error is PlaybackError
        val errorCodeName = if (isPlaybackError) (error as PlaybackError).errorCodeName() else "UNKNOWN"
        val typeName = error?.javaClass?.simpleName ?: "null"
        val shortMessage = (error?.message ?: "").take(160)
        val code: Int? = failure.httpCode
        activity.reportPlaybackDiagnostic(error, "playback_error", code, errorCodeName)
        if (activity.isVodTarget()) {
            val errorTarget = activity.target
            // Takes the deepest message in the chain, masks URL-like text, trims it, caps it at
            // 255 characters, and turns an empty result into null. Index 0 is labelled primary and
            // any other index backup.
            val lastMessage = generateSequence(error) { it.cause }.mapNotNull { it.message }.lastOrNull()
            val detail = lastMessage
                ?.let { PlaybackErrorText.urlPattern.replace(it, "<url>").trim() }
                ?.takeIf { it.isNotEmpty() }
                ?.take(255)
            val reportedHost = if (host.isBlank()) null else host
            val edge = if (activity.edgeIdx == 0) "primary" else "backup"
            activity.lastPlaybackError = PlaybackErrorRecord(errorTarget, errorCodeName, detail, code, reportedHost, edge)
        }
        val kindOfFailure = failure.kind
        val isTicket = kindOfFailure == ticket
        Log.w(
            "PlayerActivity",
            "playback-error sessionSeq=" + activity.playSessionSeq + " edge=" + activity.edgeIdx + " host=" + host +
                " code=" + code + " errorCode=" + errorCodeName + " type=" + typeName + " message=" + shortMessage,
            error
        )
        // Unrecoverable failures stop here. Only recoverable ones are recorded with
        // recordPlaybackFailure and go on to the recovery steps below.
        if (kindOfFailure == null) {
            activity.showPlaybackGiveUp(message, PlaybackGiveUpReason.MEDIA_UNRECOVERABLE)
            return
        }
        activity.recordPlaybackFailure(kindOfFailure)
        // Builds the notice suffix. For host set and code 404 it yields " @domai_url [404]", and
        // it is empty when both are missing.
        val builder = StringBuilder()
        if (!host.isBlank()) {
            builder.append(" @domai_url")
        }
        if (code != null) {
            builder.append(" [")
            builder.append(code.toInt())
            builder.append("]")
        }
        val suffix = builder.toString()

        // Error code 1002 on a live channel: restart it in place once per channel.
        val liveError = if (isPlaybackError) error as PlaybackError else null
        if (liveError != null && liveError.errorCode == 1002) {
            val recovery = activity.livePlaybackRecovery
            val channelId: Long? = (activity.target as? LiveTarget)?.channelId
            // The restart runs once per channel: recoveredChannelId is set first, so a second 1002
            // on the same channel goes on to the normal steps below. With no engine it also falls
            // through.
            if (channelId != null && recovery.recoveredChannelId != channelId) {
                recovery.recoveredChannelId = channelId
                if (activity.playbackRetryPolicy.isExhausted()) {
                    activity.showPlaybackGiveUp()
                    return
                }
                // Resets position and startup flags, restarts the engine's stats, timing and stall
                // detection, restarts the player in place, and starts the watchdog for the current
                // session sequence.
                val currentEngine = activity.playerEngine
                if (currentEngine != null) {
                    activity.lastPositionMs = 0L
                    activity.pendingStartPositionMs = 0L
                    activity.waitingFirstFrame = true
                    activity.pendingHideLoadingUntilReady = false
                    activity.hideVideoTransitionMask()
                    activity.showLoadingOverlay()
                    val liveChannelId = activity.liveChannelId
                    val edgeIdx = activity.edgeIdx
                    activity.recordLivePlaybackRecovery()
                    val exoEngine = currentEngine as ExoPlayerEngine
                    exoEngine.statsCollector.restart(exoEngine.sessionKey)
                    exoEngine.prepareStartedAtMs = SystemClock.elapsedRealtime()
                    exoEngine.firstFrameRendered = false
                    exoEngine.stallDetector.reset(true)
                    val player = exoEngine.player
                    player.i(player.v(), -9223372036854775807L, false)
                    player.L()
                    exoEngine.startProgressUpdates()
                    activity.startPlaybackWatchdog(activity.playSessionSeq)
                    return
                }
            }
        }
        activity.markBadHostIfNetworkTimeout(error)
        val retryAfterMs = failure.retryAfterMs
        // HTTP 429 waits at least 10 s. A Retry-After of 3000 ms becomes 10000 ms, and 30000 ms
        // stays 30000 ms.
        if (code != null && code == 429) {
            Log.w("PlayerActivity", "fallback-trigger reason=media-rate-limited host=" + host)
            val delayMs = Math.max(10000L, retryAfterMs)
            val text = activity.getString(2131952426)
            activity.schedulePlaybackRetry(false, delayMs, text, rateLimited = true)
            return
        }
        // A 404 moves to the next edge only when one exists. On the last edge it falls through to
        // the generic steps below.
        if (code != null && code == 404 && activity.edgeIdx + 1 < activity.candidates.size) {
            activity.penalizeCurrentHost(120000L, "http-404")
            activity.edgeIdx = activity.edgeIdx + 1
            Log.w(
                "PlayerActivity",
                "fallback-trigger reason=http-404 nextEdge=" + activity.edgeIdx + " candidates=" + activity.candidates.size
            )
            activity.showPlaybackNotice("主线路404，尝试备用边缘…" + suffix)
            activity.startPlayback(activity.candidates[activity.edgeIdx], true)
            return
        }
        // Ticket failures prefer a fresh resolve of this host for 300000 ms and retry while
        // ticketRetries is 0 or 1. The third ticket failure in a row, or an exhausted policy,
        // gives up.
        if (isTicket) {
            activity.markPreferFreshResolveCurrentHost(300000L)
            val policy = activity.playbackRetryPolicy
            if (!policy.isExhausted()) {
                val ticketRetries = policy.ticketRetries
                if (ticketRetries < 2) {
                    policy.ticketRetries = ticketRetries + 1
                    activity.retries = activity.retries + 1
                    activity.schedulePlaybackRetry(true, message = "票据过期")
                    return
                }
            }
            activity.showPlaybackGiveUp(reason = PlaybackGiveUpReason.TICKET_RECOVERY_EXHAUSTED)
        } else if (retryAfterMs > 0L) {
            val refresh = activity.playbackRetryPolicy.shouldRefreshOnRetry()
            val notice = if (code != null) "播放失败 [$code]" else "网络不稳定"
            activity.schedulePlaybackRetry(refresh, failure.retryAfterMs, notice)
        } else if (activity.edgeIdx + 1 < activity.candidates.size) {
            activity.penalizeCurrentHost(120000L, "fallback-error")
            activity.edgeIdx = activity.edgeIdx + 1
            Log.w(
                "PlayerActivity",
                "fallback-trigger reason=generic-error nextEdge=" + activity.edgeIdx + " candidates=" + activity.candidates.size
            )
            activity.showPlaybackNotice("主线路异常，切换备用边缘…" + suffix)
            activity.startPlayback(activity.candidates[activity.edgeIdx], true)
        } else {
            val refresh = activity.playbackRetryPolicy.shouldRefreshOnRetry()
            val notice = if (code != null) "播放失败 [$code]" else "网络不稳定"
            activity.schedulePlaybackRetry(refresh, message = notice)
            if (activity.isVodTarget()) {
                activity.maybeShowPlaybackFeedbackPrompt()
            }
        }
    }

    /**
     * Each dropped frame adds one dropped buffer to the renderer's counters.
     */
    override fun onFrameDropped() {
        (payload as CodecVideoRenderer).updateDroppedBufferCounters(0, 1)
    }

    /**
     * Only a normalized code exactly 16 characters long that passes ScanCode.isValid marks the
     * login scan as handled. Anything else is ignored.
     */
    override fun onScanResult(result: ScanResult) {
        val raw = result.code.text
        val code = ScanCode.normalize(raw ?: "")
        if (code.length == 16 && ScanCode.isValid(code)) {
            val activity = payload as LoginActivity
            activity.scanLoginHandled = true
            val binding = activity.b
        }
    }

    override fun waitUntilQueueingComplete() {}

    override fun shutdown() {}

    override fun start() {}

    /**
     * Guarded by this dispatcher's monitor, and it expects the kind 10 insertion-ordered set.
     */
    @Synchronized
    fun connected(route: ConnectionRoute) {
        (payload as LinkedHashSet<Any?>).remove(route)
    }

    /**
     * Kind 27 prints its ContentInfo inside the compat-style wrapper text. Other kinds use the
     * default identity string.
     */
    override fun toString(): String {
        return when (kind) {
            27 -> "ContentInfoCompat{" + (payload as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    /**
     * Forwards a wrapper's load request to the composite period's callback, reporting the period
     * itself as the source.
     */
    override fun onContinueLoadingRequested(source: SequenceLoader) {
        val wrapper = source as SampleStreamWrapper
        val period = payload as CompositeMediaPeriod
        period.callback.onContinueLoadingRequested(period)
    }

    /**
     * Picks the entry file closest to style, loads it through TypefaceHelper.impl, and caches the
     * typeface under a resource uid. Returns null when no file is chosen.
     */
    fun createFromFontFamilyEntry(context: Context, entry: FontFamilyEntry, resources: Resources, style: Int): Typeface? {
        val extractor = EntryStyleExtractor(7, false)
        val file = findBestFont(entry.entries, style, extractor) ?: return null
        val impl = TypefaceHelper.impl
        val resourceId = file.resourceId
        val fileName = file.fileName
        val typeface = impl.createFromResourcesFontFile(context, resources, resourceId, fileName, style)
        if (typeface != null) {
            val key = TypefaceHelper.createResourceUid(resources, resourceId, fileName, 0, style)
            TypefaceHelper.typefaceCache.put(key, typeface)
        }
        // The family entry is remembered under the native key only when a key could be read. A
        // null typeface or a failed lookup gives 0 and skips it.
        val uniqueKey = getUniqueKey(typeface)
        if (uniqueKey != 0L) {
            (payload as ConcurrentHashMap<Long, FontFamilyEntry>).put(uniqueKey, entry)
        }
        return typeface
    }

    fun createFromFontInfo(context: Context, fonts: Array<ProviderFontInfo>, style: Int): Typeface? {
        var stream: InputStream? = null
        // An empty array returns null before scoring, which keeps findBestInfo from producing null
        // for the !! below.
        if (fonts.size < 1) {
            return null
        }
        val info = findBestInfo(fonts, style)
        try {
            stream = context.contentResolver.openInputStream(info!!.uri)
            return createFromInputStream(context, stream)
        } catch (e: IOException) {
            return null
        } finally {
            // The stream is closed quietly on every path, including when opening it threw.
            FontFileUtil.closeQuietly(stream)
        }
    }

    /**
     * Copies the stream into a temp file because Typeface.createFromFile needs a path. Returns
     * null if no temp file is available, the copy fails or creation throws.
     */
    fun createFromInputStream(context: Context, stream: InputStream?): Typeface? {
        val file = FontFileUtil.getTempFile(context) ?: return null
        try {
            if (!FontFileUtil.copyToFile(file, stream)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // The temp file is deleted on every exit path, after the typeface has been created
            // from it.
            file.delete()
        }
    }

    /**
     * Same temp-file flow as createFromInputStream, copying from a raw resource instead of a
     * stream.
     */
    fun createFromResourcesFontFile(context: Context, resources: Resources, resourceId: Int, fileName: String?, style: Int): Typeface? {
        val file = FontFileUtil.getTempFile(context) ?: return null
        try {
            if (!FontFileUtil.copyToFile(file, resources, resourceId)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    /**
     * Encodes with the encoders and null handling of the JsonEncoderConfig payload. The JSON
     * writer is flushed into the StringWriter before the string is read.
     */
    fun encode(value: Any?): String {
        val writer = StringWriter()
        try {
            val config = payload as JsonEncoderConfig
            val context = JsonEncodingContext(
                writer,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues
            )
            // close must come before flush so the whole JSON value is written out.
            context.add(value)
            context.close()
            context.jsonWriter.flush()
        } catch (e: IOException) {
            // Whatever was written before the failure is returned.
        }
        return writer.toString()
    }
}
