/*
 * Switches VOD playback to the episode next to the current one. run loads the episode list from
 * the activity's cache or the repository. It refreshes the list when the current episode is absent
 * or sits at the cached list's end, then steps one place forward or back. On success it saves and
 * releases the current playback, points activity.target at the new episode, resets per-episode
 * playback state and calls reResolveAndPlay. Every failure path ends in onFailure.
 */
package app.player

import app.di.AppContainer
import app.di.contentRepository
import app.repo.EpisodeTarget
import app.vod.formatTitle
import kotlin.coroutines.cancellation.CancellationException
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity

internal class VodEpisodeLoader(
    private val activity: PlayerActivity,
    private val episodeTarget: EpisodeTarget,
    private val isNextEpisode: Boolean,
) {
    /**
     * Plays the episode after episodeTarget.episodeId (before it for the previous episode). Every
     * failure is handled in onFailure, which also clears advancingVodEpisode.
     */
    suspend fun run() {
        runCatching {
            val repo = AppContainer.from(activity).contentRepository
            val cache = activity.vodEpisodeItemsCache
            // Items fetched from the repository are cached per vodId, so later steps reuse them
            // without a request.
            var items = cache[episodeTarget.vodId]
            if (items == null) {
                items = repo.getVodEpisodes(episodeTarget.vodId)
                cache[episodeTarget.vodId] = items
            }
            if (items.isEmpty()) {
                throw IllegalStateException(activity.getString(R.string.episode_list_empty))
            }

            var epIdx = items.indexOfFirst { it.id == episodeTarget.episodeId }
            val step = if (isNextEpisode) 1 else -1
            // Current episode unknown or last in the cached list: try a fresh list
            if (epIdx < 0 || epIdx >= items.lastIndex) {
                // A failed refresh is ignored and the cached list is kept, but cancellation is
                // rethrown. If the current episode is still absent after the refresh, the step
                // ends as an error.
                val fresh = runCatching { repo.refreshVodEpisodes(episodeTarget.vodId) }
                    .onFailure { if (it is CancellationException) throw it }.getOrNull()
                if (fresh != null && fresh.isNotEmpty()) {
                    items = fresh
                    cache[episodeTarget.vodId] = fresh
                    epIdx = items.indexOfFirst { it.id == episodeTarget.episodeId }
                    activity.updateVodEpisodeEntryUi(items, episodeTarget.episodeId)
                }
                if (epIdx < 0 || epIdx >= items.size) {
                    throw IllegalStateException(activity.getString(R.string.episode_list_missing_current))
                }
            }

            // For example, with 5 items and the current one at index 4, index 5 is outside the
            // list: there is no next. PlayerStateException is shown as a hint, not an error.
            if (epIdx + step !in items.indices) {
                throw PlayerStateException()
            }
            val next = items[epIdx + step]

            val nextEpisode = next
            // These run while activity.target still names the old episode, before it is switched
            // below.
            activity.saveVodPlaybackMemory(true)
            activity.playbackHistoryTracker.flush()
            activity.releasePlayer()

            val title = activity.vodBaseTitle.ifBlank { activity.getString(R.string.now_playing) }
            activity.target = EpisodeTarget(episodeTarget.vodId, nextEpisode.id)
            activity.currentVodEpisodeNumber = nextEpisode.episodeNumber
            // The title and the episode bar name the new episode, and so does its start report (reResolveAndPlay).
            activity.updateVodEpisodeEntryUi(items, nextEpisode.id)
            activity.latestVodFramePath = null
            activity.shouldShowVodBottomMenuOnNextReady = true
            activity.shouldShowBottomMenuOnNextReady = false
            activity.b.detailText23.setText(nextEpisode.formatTitle(title))

            // Resolve candidates, edge index, positions and the retry count are zeroed so none of
            // the old episode's values carry into reResolveAndPlay.
            activity.candidates = emptyList()
            activity.edgeIdx = 0
            activity.lastPositionMs = 0L
            activity.pendingStartPositionMs = 0L
            activity.retries = 0
            activity.b.detailText21.setText("")
            activity.advancingVodEpisode = false
            activity.reResolveAndPlay(autoHideVodMenu = !isNextEpisode)
        }.onFailure { e ->
            activity.advancingVodEpisode = false
            // advancingVodEpisode is cleared even on cancellation, which is then rethrown before
            // any UI change.
            if (e is CancellationException) throw e
            activity.hideVideoTransitionMask()
            activity.hideLoadingOverlay()
            // For example, a previous-episode step from index 0 targets index -1, so the hint
            // reads first_episode. Other errors show their message in detailText21, or a fallback
            // string.
            if (e is PlayerStateException) {
                val resId = if (isNextEpisode) R.string.last_episode else R.string.first_episode
                activity.showStatusHint(activity.getString(resId))
            } else {
                val fallbackRes = if (isNextEpisode) R.string.next_episode_load_failed else R.string.prev_episode_load_failed
                activity.b.detailText21.setText(e.message ?: activity.getString(fallbackRes))
            }
            // The bottom menu is shown after a next-episode attempt, while a previous-episode
            // attempt schedules its auto-hide.
            if (isNextEpisode) {
                activity.showVodBottomMenu(false, true)
            } else {
                activity.scheduleVodBottomMenuAutoHide()
            }
        }
    }
}
