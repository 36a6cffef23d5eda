/*
 * Builds the sidebar's two rows of VOD menu slots, first from the cached snapshot and then from
 * the remote one, rendering after each success. Entries are filtered, ordered by
 * MenuItemUtil.sortKey and trimmed, then split into rows of up to seven. The rows are stored on
 * the activity and drawn into the placeholder using the layout values passed in.
 */
package app.vod

import android.widget.FrameLayout
import app.di.AppContainer
import app.model.VodBundle
import com.dralera.client.ui.vod.AuroraVodActivity
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * 加载 VOD 菜单列表
 */
class VodMenuLoader(
    private val activity: AuroraVodActivity,
    private val placeholder: FrameLayout,
    private val columnCount: Int,
    private val rowCount: Int,
    private val columnSpan: Int,
    private val radius: Int,
    private val slotGroupA: IntArray,
    private val slotGroupB: IntArray,
    private val maxSlots: Int,
) {
    /**
     * Apart from cancellation, neither step throws: each failure is swallowed, so a failed remote read leaves the cached
     * rows on screen, and if both fail backendMenuRows is not touched.
     */
    suspend fun load() {
        // 先用缓存快照渲染，再用远端快照刷新；失败时保留上一次结果
        val snapshotCache = runCatching {
            AppContainer.from(activity).contentRepository.getVodSnapshot(false)
        }
        // Cancellation is rethrown so the coroutine stops here instead of going on to the remote
        // read.
        snapshotCache.onFailure { if (it is CancellationException) throw it }.onSuccess { buildBackendMenuRows(it) }
        val snapshotRemote = runCatching {
            AppContainer.from(activity).contentRepository.getVodSnapshot(true)
        }
        snapshotRemote.onFailure { if (it is CancellationException) throw it }.onSuccess { buildBackendMenuRows(it) }
    }

    private fun buildBackendMenuRows(
        data: List<VodBundle>,
    ) {
        // Only bundles with a positive id and a non-blank name are kept. With 20 valid bundles,
        // dropping one leaves 19, which take(14) cuts to two rows of 7. With 9 valid bundles the
        // rows hold 7 and 1.
        val mapped = data
            .filter { it.id > 0L && it.name.isNotBlank() }
            .sortedWith(compareBy<VodBundle> {
                // Bundles with no sort key go last because a missing first element sorts as
                // Int.MAX_VALUE.
                MenuItemUtil.sortKey(it.name, it.sort, it.category, it.year)?.first
                    ?: Int.MAX_VALUE
            }.thenByDescending {
                // The second key is ordered descending, and a missing value counts as 0.
                MenuItemUtil.sortKey(it.name, it.sort, it.category, it.year)?.second ?: 0
            }.thenBy {
                // The third key is ordered ascending, and ties are then broken by the lowercased
                // name.
                MenuItemUtil.sortKey(it.name, it.sort, it.category, it.year)?.third ?: Int.MAX_VALUE
            }.thenBy { it.name.lowercase(Locale.CHINA) })
            .drop(INITIAL_FOCUS_INDEX)
            .take(14)
            .map { MenuSlot(it.id, it.episodes.firstOrNull()?.id, it.name, it.poster) }
        // 两行，每行最多 7 个
        activity.backendMenuRows = listOf(mapped.take(7), mapped.drop(7).take(7))
        // The sidebar buttons are refreshed from the new rows before the slots are drawn.
        activity.updateSidebarMenuButtons()
        renderSlots(placeholder, columnCount, rowCount, columnSpan, activity, radius, slotGroupA, slotGroupB, maxSlots, activity.backendMenuRows)
    }

    companion object {
        /**
         * This constant is the number of leading sorted entries skipped by drop.
         */
        private const val INITIAL_FOCUS_INDEX = 1
    }
}
