package app.epg

import app.compliance.Failure
import app.compliance.Success
import app.network.ApiException

class EpgFetchJob(
    private val holder: DayGroup?,
    private val viewModel: EpgViewModel,
    private val dayTimestamp: Long,
    private val forceRefresh: Boolean,
    private val requestVersion: Long
) {

    suspend operator fun invoke() {
        var current: DayGroup? = holder
        if (current == null) {
            val items = runCatching { viewModel.repository.loadVodList(dayTimestamp) }.getOrNull()
            if (!items.isNullOrEmpty()) {
                val groups = viewModel.groupByDay(items)
                current = groups
                viewModel.cache[dayTimestamp] = groups
                viewModel.uiState.value = Success(groups)
                // Cached items are on screen, so without a forced refresh the network call is
                // skipped.
                if (!forceRefresh) return
            }
        }

        val result = runCatching { viewModel.repository.refreshVodList(dayTimestamp) }
        result.onSuccess { items ->
            // Only the newest request may publish its result.
            if (requestVersion == viewModel.currentRequestVersion) {
                val groups = viewModel.groupByDay(items)
                viewModel.cache[dayTimestamp] = groups
                viewModel.cachedAt[dayTimestamp] = System.currentTimeMillis()
                viewModel.uiState.value = Success(groups)
            }
        }

        val error = result.exceptionOrNull()
        if (error != null && requestVersion == viewModel.currentRequestVersion) {
            // On a failed refresh any groups already loaded stay on screen; the error state
            // appears only when there are none.
            val shown = current
            if (shown != null) {
                viewModel.uiState.value = Success(shown)
            } else {
                viewModel.uiState.value = Failure((error as? ApiException)?.code, error.message ?: "拉取节目单失败")
            }
        }
    }
}
