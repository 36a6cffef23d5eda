/*
 * Loads the lineup, sorts it off the calling dispatcher, installs it on the activity and zaps to
 * zapNumber. A failure shows a notice instead, and loadingChannelsForZap is cleared after
 * cancellation, failure or success.
 */
package app.player

import app.box.api.ApiException
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载频道列表并切到指定频道号。
 *
 * **行为契约**：
 * 1. 调用 `activity.loadLineupPreferFresh()` 加载频道列表。
 * 2. 成功路径：在 Dispatchers.Default 上整理 → 写入 allChannels / categoryOptions /
 *    channelsByCategoryKey + channelsLoaded=true；按 zapNumber 切台失败时在
 *    detailText21 提示频道号不存在。
 * 3. 失败路径：showPlaybackNotice 提示错误（含 ApiException 携带的 errorCode + 异常 message）。
 * 4. 结束时 `loadingChannelsForZap = false`。
 */
class LoadChannels(
    private val activity: PlayerActivity,
    private val zapNumber: Int,
) {
    /** suspend 协程：用 [runCatching] 包 `loadLineupPreferFresh()`。 */
    suspend fun load() {
        val channelsResult = runCatching { activity.loadLineupPreferFresh() }
        (channelsResult.exceptionOrNull() as? CancellationException)?.let {
            activity.loadingChannelsForZap = false
            throw it
        }
        channelsResult.getOrNull()?.let { record ->
            val sorted = withContext(Dispatchers.Default) {
                LineupSorter(record)
            }
            activity.channelsLoaded = true
            // allChannels is assigned before the zap so the number lookup searches the fresh list.
            activity.allChannels = activity.preserveLineupChannelOrder(sorted.channels)
            activity.categoryOptions = sorted.categoryOptions
            activity.channelsByCategoryKey = sorted.channelsByCategoryKey
            if (!activity.switchChannelByNumberFrom(zapNumber, activity.allChannels)) {
                activity.binding.detailText21.text = "频道号 $zapNumber 不存在"
            }
        }
        channelsResult.onFailure { error ->
            val errCode = (error as? ApiException)?.errorCode ?: ""
            activity.showPlaybackNotice("频道加载失败: $errCode ${error.message}")
        }
        activity.loadingChannelsForZap = false
    }
}
