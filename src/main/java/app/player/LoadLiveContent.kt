/*
 * Runs the live screen's loaders concurrently while handling UI events, keeping the loading flag
 * set throughout.
 */
package app.player

import com.dralera.client.ui.live.LiveFragment
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 并行启动各项加载任务，并持续收集界面事件；运行期间置加载状态，结束时复位。
 */
suspend fun LiveFragment.loadLiveContent() {
    vm.loading.set(true)
    try {
    coroutineScope {
        launch { loadGroupsAndSeparators() }
        launch { loadToast() }
        launch { vm.refresh() }
        launch { syncSubServers() }
        // coroutineScope returns only once this collect and every launched child end, so loading
        // stays true; any child failure cancels the rest.
        vm.uiEvents.collect { handleUiEvent(it) }
    }
    } finally {
        // 兜底：任何异常分支都不让"加载中"指示器永远亮着
        vm.loading.set(false)
    }
}
