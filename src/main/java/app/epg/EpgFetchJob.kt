/*
 * Loads one day's program guide into the view model's uiState. When no screen is passed in, a
 * stored guide for the day is published first, and unless a refresh is forced the job ends there.
 * Otherwise the server's guide is fetched, then cached with its fetch time and published. If the
 * fetch fails, whatever screen is already at hand stays on display, and an error is shown only
 * when there is none.
 */
package app.epg

import app.ui.ErrorResult
import app.ui.SuccessResult
import app.box.api.ApiException

class EpgFetchJob(
    private val holder: EpgScreen?,
    private val viewModel: EpgViewModel,
    private val dayTimestamp: Long,
    private val forceRefresh: Boolean,
    private val requestVersion: Long
) {

    suspend operator fun invoke() {
        var current: EpgScreen? = holder
        if (current == null) {
            // A failed cache read counts the same as an empty one and falls through to the server
            // fetch.
            val items = runCatching { viewModel.content.getCachedEpg(dayTimestamp) }.getOrNull()
            if (!items.isNullOrEmpty()) {
                val groups = EpgViewModel.buildDays(viewModel, items)
                current = groups
                viewModel.dayCache[dayTimestamp] = groups
                viewModel.uiState.value = SuccessResult(groups)
                // With forceRefresh, the stored guide stays on screen while the fetch below runs,
                // and it becomes the fallback if the fetch fails.
                if (!forceRefresh) return
            }
        }

        val result = runCatching { viewModel.content.refreshEpg(dayTimestamp) }
        result.onSuccess { items ->
            // Only the newest request may publish its result.
            if (requestVersion == viewModel.loadCounter) {
                val groups = EpgViewModel.buildDays(viewModel, items)
                viewModel.dayCache[dayTimestamp] = groups
                viewModel.fetchTimes[dayTimestamp] = System.currentTimeMillis()
                viewModel.uiState.value = SuccessResult(keepShownDay(groups))
            }
        }

        val error = result.exceptionOrNull()
        // A stale request publishes nothing on failure either, so the newer request's state is
        // left alone.
        if (error != null && requestVersion == viewModel.loadCounter) {
            val shown = current
            if (shown != null) {
                viewModel.uiState.value = SuccessResult(keepShownDay(shown))
            } else {
                // The error code is set only for an ApiException. Any other error gives null,
                // together with its message or a fixed failure text when the message is null.
                viewModel.uiState.value = ErrorResult((error as? ApiException)?.errorCode, error.message ?: "拉取节目单失败")
            }
        }
    }

    /** [screen] with the day chosen on the guide shown kept chosen, while [screen] still lists it (the server's answer after the stored guide). */
    private fun keepShownDay(screen: EpgScreen): EpgScreen {
        // Reads the day selected in the state on display right now. After the cached publish
        // above, that is the cached screen's selection.
        val shown = ((viewModel.uiState.value as? SuccessResult)?.data as? EpgScreen)?.selectedDayKey
        // If the shown guide has day B selected and screen lists A and B, the result selects B. If
        // screen lists only A, it is returned unchanged.
        return if (screen.days.any { (it as EpgDay).dayKey == shown }) EpgScreen(shown!!, screen.days) else screen
    }
}
