/*
 * Loads one channel's program guide into the view model's uiState, and can show stored rows before
 * asking the server. Stored rows and fetched rows both go through EpgViewModel.buildDays and are
 * kept in dayCache. A successful fetch also records its time in fetchTimes. Server results and
 * errors are published only while requestVersion still equals loadCounter. When the fetch fails,
 * any screen already at hand is shown instead of an error.
 */
package app.epg

import app.ui.ErrorResult
import app.ui.SuccessResult
import app.box.api.ApiException

internal object DayEpgFetcher {
    // Publishes locally stored days first (when nothing is shown yet), then refreshes from the server.
    suspend fun fetch(
        repository: EpgViewModel,
        localFirst: EpgScreen?,
        channelId: Long,
        forceRefresh: Boolean,
        requestVersion: Long,
    ) {
        // The screen to fall back on if the server call fails; a cache hit below replaces it.
        var immediate = localFirst
        if (localFirst == null) {
            // A failing cache read is ignored, and the server fetch still runs.
            runCatching { repository.content.getCachedEpg(channelId) }
                .onSuccess { rows ->
                    if (!rows.isNullOrEmpty()) {
                        val local = EpgViewModel.buildDays(repository, rows)
                        immediate = local
                        repository.dayCache[channelId] = local
                        repository.uiState.value = SuccessResult(local)
                        // onSuccess is inline, so this returns from fetch itself: without
                        // forceRefresh, a non-empty cache means no server request at all.
                        if (!forceRefresh) return
                    }
                }
        }
        val fetchResult = runCatching { repository.content.refreshEpg(channelId) }
        // Results of an outdated request are dropped.
        if (fetchResult.isSuccess && requestVersion == repository.loadCounter) {
            val items = fetchResult.getOrThrow()
            val screen = EpgViewModel.buildDays(repository, items)
            repository.dayCache[channelId] = screen
            repository.fetchTimes[channelId] = System.currentTimeMillis()
            repository.uiState.value = SuccessResult(keepShownDay(repository, screen))
        }
        val error = fetchResult.exceptionOrNull()
        if (error != null && requestVersion == repository.loadCounter) {
            if (immediate != null) {
                repository.uiState.value = SuccessResult(keepShownDay(repository, immediate!!))
            } else {
                repository.uiState.value = ErrorResult(
                    (error as? ApiException)?.errorCode,
                    error.message ?: "拉取节目单失败",
                )
            }
        }
    }

    /** [screen] with the day chosen on the guide shown kept chosen, while [screen] still lists it. */
    private fun keepShownDay(repository: EpgViewModel, screen: EpgScreen): EpgScreen {
        val shown = ((repository.uiState.value as? SuccessResult)?.data as? EpgScreen)?.selectedDayKey
        return if (screen.days.any { (it as EpgDay).dayKey == shown }) EpgScreen(shown!!, screen.days) else screen
    }
}
