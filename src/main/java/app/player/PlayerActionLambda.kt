/*
 * Maps an integer selector to one player action or query on the activity, so a single class can
 * stand in for many no-argument callbacks. Each call to invoke runs only the branch for its
 * selector and returns a value whose type depends on that selector: a scope, a flag, a controller,
 * a source, a list, or Unit for pure side effects. Some branches build other helpers from further
 * instances of this class or of PlayerActionArgLambda. Callers must know which selector gives
 * which result, because the declared return type is Any?.
 */
package app.player

import android.content.Context
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import app.di.AppContainer
import app.epg.EpgDay
import app.epg.EpgViewModel
import app.model.PlaybackFeedbackKind
import app.model.PlaybackFeedbackSource
import app.playback.engine.PublicIpProbe
import app.playback.listener.ExoPlayerEngine
import app.repo.LiveTarget
import app.ui.SuccessResult
import app.ui.base.ViewModelFactoryBuilder
import com.dralera.client.ui.live.PlayerActivity
import androidx.media3.common.Player

/**
 * The selector is fixed at construction, so each instance always runs the same branch.
 */
class PlayerActionLambda(
    val activity: PlayerActivity,
    val selector: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Nothing is cached between calls, so selectors such as 0, 8, 9 and 13 build a new object
        // on every invoke. Any selector outside 0 to 28 falls to the else branch and returns
        // timeMonitorEnabled.
        return when (selector) {
            0 -> PlayerScope(activity.lifecycleScope)
            1 -> if (activity.opsModeEnabled) LiveRecoveryHistory() else null
            // The checks short-circuit from left to right. Reading an unassigned lateinit target
            // throws, and runCatching turns that into a failure, so the result is false.
            2 -> activity.opsModeEnabled &&
                // target is lateinit; only an assigned target counts
                runCatching { activity.target }.isSuccess &&
                activity.debugBufferOverlay?.isShown == true
            3 -> {
                // Sends the menu key code to the activity's own key handler with no KeyEvent.
                activity.onKeyDown(KeyEvent.KEYCODE_MENU, null)
                Unit
            }
            4 -> {
                // Toggles only when the overlay exists and is shown; otherwise nothing happens.
                activity.debugBufferOverlay
                    ?.takeIf { it.isShown }
                    ?.toggleExpanded()
                Unit
            }
            // A null exit dialog passes, because null is not equal to true. A missing engine makes
            // the whole result false.
            5 -> activity.hasWindowFocus() &&
                !activity.isInPipCompat() &&
                !activity.pipTransitionRequested &&
                activity.exitConfirmDialog?.isShowing != true &&
                activity.playerEngine != null
            6 -> {
                // With no engine the old lastPositionMs is kept. The position is read first and
                // releasePlayer runs last, so the steps in between still run while the engine
                // exists.
                val engine = activity.playerEngine
                activity.lastPositionMs =
                    if (engine != null) (engine as ExoPlayerEngine).exoPlayer.x() else activity.lastPositionMs
                activity.saveVodPlaybackMemory(false)
                (activity.playerEngine as ExoPlayerEngine?)?.exoPlayer?.S(false)
                activity.stopPlaybackHistoryPolling()
                activity.playbackHistoryTracker.stop()
                activity.releasePlayer()
                Unit
            }
            7 -> {
                // Only live targets are reset to start at 0; other targets keep their saved and
                // pending positions before the source is resolved again.
                if (activity.target is LiveTarget) {
                    activity.lastPositionMs = 0L
                    activity.pendingStartPositionMs = 0L
                }
                activity.startPlaybackHistoryPolling()
                activity.reResolveAndPlay()
                Unit
            }
            // The controller gets selector 5 as a readiness check, 6 to stop and release, 7 to
            // restart, and the argument lambda 0.
            8 -> CatchupController(
                activity,
                PlayerActionLambda(activity, 5),
                PlayerActionLambda(activity, 6),
                PlayerActionLambda(activity, 7),
                PlayerActionArgLambda(activity, 0),
            )
            9 -> {
                // The factory has one initializer, which builds EpgViewModel through the argument
                // lambda with selector 1.
                ViewModelFactoryBuilder(1).apply {
                    addInitializer(EpgViewModel::class, PlayerActionArgLambda(activity, 1))
                }.build()
            }
            10 -> {
                activity.submitPlaybackFeedback(PlaybackFeedbackKind.CANNOT_PLAY, PlaybackFeedbackSource.ERROR_SCREEN)
                Unit
            }
            11 -> {
                activity.feedbackDialog = null
                activity.feedbackDialogTarget = null
                val prompt = activity.feedbackPrompt
                // The flag is read before it is reset below; reading it after the reset would
                // always start a cooldown.
                val startCooldown = !activity.feedbackDismissedByCode
                prompt.showing = false
                if (startCooldown) {
                    // For example, with now at 1,000 and cooldownMs at 60,000, the next prompt may
                    // come at 61,000. A dismissal by code skips this, so no cooldown starts.
                    prompt.nextPromptAtMs = FeedbackClock.now() + prompt.cooldownMs
                }
                activity.feedbackDismissedByCode = false
                Unit
            }
            // Reads the ops mode switch from private preferences and gives false when it has never
            // been written.
            12 -> activity.applicationContext
                .getSharedPreferences("ops_mode", Context.MODE_PRIVATE)
                .getBoolean("enabled", false)
            13 -> InternetGeoGate(
                AppContainer.from(activity).geoLocator,
                AppContainer.from(activity).contentRepository,
                AppContainer.from(activity).connectivity,
            )
            // Uses the loaded day's key only when the state is SuccessResult with EpgDay data,
            // otherwise the preview's selected day key.
            14 -> ((activity.epgVm.uiState.value as? SuccessResult<*>)?.data as EpgDay?)?.dayKey
                ?: activity.previewSelectedDayKey
            15 -> {
                // Replays the latest horizontal drag delta only while a touch timeshift seek is
                // active.
                if (activity.liveTouchTimeshiftSeeking) {
                    activity.updateLiveTimeshiftPreviewByDeltaX(activity.liveTouchTimeshiftLatestDeltaX)
                }
                Unit
            }
            16 -> {
                if (activity.previewMode) {
                    activity.requestChannelRowFocusWithRetry(0, 0)
                } else if (activity.isLightweightLiveMenuMode) {
                    activity.requestChannelRowFocusWithRetry(0, 0)
                } else {
                    activity.requestChannelRowFocusWithRetry(0, 0)
                }
                Unit
            }
            17 -> {
                if (activity.previewMode) {
                    // For example, with 10 items the last row is index 9; with an empty list -1 is
                    // raised to 0.
                    activity.requestChannelRowFocusWithRetry((activity.channelAdapter.items.size - 1).coerceAtLeast(0), 0)
                } else if (activity.isLightweightLiveMenuMode) {
                    activity.requestChannelRowFocusWithRetry((activity.channelAdapter.items.size - 1).coerceAtLeast(0), 0)
                } else {
                    activity.requestChannelRowFocusWithRetry((activity.channelAdapter.items.size - 1).coerceAtLeast(0), 0)
                }
                Unit
            }
            18 -> {
                val engine = activity.playerEngine
                val player = if (engine != null) (engine as ExoPlayerEngine).exoPlayer else null
                // Null when there is no player or it is not a Player.
                player as? Player
            }
            19 -> {
                // Throws IllegalStateException when there is no engine; otherwise returns the
                // fixed value 30_000L.
                checkNotNull(activity.playerEngine)
                30_000L
            }
            20 -> {
                val engine = activity.playerEngine
                if (engine != null) {
                    val exoEngine = engine as ExoPlayerEngine
                    // The probe is built for the engine's current source; with no engine a default
                    // probe is returned.
                    exoEngine.ipProbeFactory.create(exoEngine.currentSource)
                } else {
                    PublicIpProbe(1023, false)
                }
            }
            21 -> (activity.playerEngine as ExoPlayerEngine?)?.currentSource
            // Returns a copy of the entries, or an empty list when the history or its entries are
            // null.
            22 -> activity.debugLiveRecoveryHistory?.entries?.toList().orEmpty()
            // Gives null when there is no engine, even if a source is still recorded.
            23 -> activity.currentPlaybackSource.takeIf { activity.playerEngine != null }
            24 -> {
                // Pin each VOD menu entry whose button or panel currently holds focus.
                val bindingRef = activity.b
                // A flag is true when its text view has focus or focus lies inside its row; a
                // missing view counts as false.
                activity.vodEpisodeEntryPinned =
                    bindingRef.ratingText?.hasFocus() == true ||
                        bindingRef.playerRow04?.let { activity.isFocusInside(it) } == true ||
                        bindingRef.playerRow03?.let { activity.isFocusInside(it) } == true
                activity.vodSpeedEntryPinned =
                    bindingRef.yearText?.hasFocus() == true ||
                        bindingRef.playerRow08?.let { activity.isFocusInside(it) } == true
                activity.vodRatioEntryPinned =
                    bindingRef.genreText?.hasFocus() == true ||
                        bindingRef.playerRow05?.let { activity.isFocusInside(it) } == true
                activity.vodAudioEntryPinned =
                    bindingRef.qualityText?.hasFocus() == true ||
                        bindingRef.playerRow02?.let { activity.isFocusInside(it) } == true
                activity.vodSubtitleEntryPinned =
                    bindingRef.descriptionText?.hasFocus() == true ||
                        bindingRef.playerRow09?.let { activity.isFocusInside(it) } == true
                activity.vodSettingsEntryPinned =
                    bindingRef.directorText?.hasFocus() == true ||
                        bindingRef.playerRow07?.let { activity.isFocusInside(it) } == true
                activity.vodReportEntryPinned =
                    bindingRef.castText?.hasFocus() == true ||
                        bindingRef.playerRow06?.let { activity.isFocusInside(it) } == true
                // Runs after all seven flags are set, so visibility reflects the current focus.
                activity.updateVodMenuEntryVisibility(false)
                Unit
            }
            25 -> {
                // Plays the first candidate if there is one; otherwise resolves again without a
                // prompt.
                if (activity.candidates.isNotEmpty()) {
                    activity.startPlayback(activity.candidates.first())
                } else {
                    activity.reResolveAndPlay(suppressPrompt = true)
                }
                Unit
            }
            26 -> {
                activity.focusCurrentlyPlayingChannel()
                Unit
            }
            27 -> activity.networkMonitorEnabled
            28 -> {
                activity.networkMonitorEnabled = !activity.networkMonitorEnabled
                activity.applyMonitorToggleUi()
                if (activity.networkMonitorEnabled) {
                    // The speed text is sampled only when the monitor has just been switched on.
                    activity.b.detailText25.text = activity.sampleNetworkSpeedText()
                }
                activity.restartBottomMonitorTickerIfNeeded()
                Unit
            }
            else -> activity.timeMonitorEnabled
        }
    }
}
