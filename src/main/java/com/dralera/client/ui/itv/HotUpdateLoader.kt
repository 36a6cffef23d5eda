/*
 * Shows cached hot-category posters right away when a cache entry exists, then fetches the group
 * remotely. Success clears two flags on the home activity, and failure notifies the activity.
 */
package com.dralera.client.ui.itv

import java.util.concurrent.CancellationException
import app.di.AppContainer
import model.BundleCategory

/**
 * 热门分类加载：先取缓存命中时立即 showHotPosters，再从远端刷新；
 * 刷新成功清除失败/待刷新标记，失败则 notifyHotUpdateFailed 并向上抛出。
 */
internal class HotUpdateLoader(
    private val activity: ItvHomeActivity,
    private val hot: BundleCategory,
    private val callback: HotUpdateCallback
) {
    suspend fun load() {
        val repository = AppContainer.get(activity).contentRepository
        val cached = repository.loadVodListCached(hot.id, allowDiskRead = true)
        // Only the cached list is passed to showHotPosters, and the fetched result is not
        // displayed here.
        if (cached != null) activity.showHotPosters(cached, callback)
        try {
            repository.fetchVodGroup(hot.id, true)
            activity.hotUpdateFailureNotified = false
            activity.hotNeedsRefresh = false
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            activity.notifyHotUpdateFailed()
            // The exception is rethrown after notifying, so the caller still has to handle the
            // failure.
            throw exception
        }
    }
}
