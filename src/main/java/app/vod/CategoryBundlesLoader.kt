/*
 * Collects category bundles into VmCollector with index 0. When bundleLoadState exists, it uses a
 * refreshing flow over the cache entry stored under a scope-specific key; otherwise it uses a
 * NoCacheFlow.
 */
package app.vod

import app.di.AppContainer
import com.dralera.client.ui.vod.VodFragment
import common.NoCacheFlow
import flows.RefreshingFlow
import model.CacheEntryFlow
import repository.VodScopeSource

private suspend fun VodFragment.categoryBundlesLoader(): Unit =
        AppContainer.get(requireContext()).vodRepository.run {
            val scope = buildCacheScope()
            val cache = bundleLoadState
            if (cache != null) {
                RefreshingFlow(CacheEntryFlow(cache.dao.observe("vod_category_bundles_$scope"), cache, 0), 4, VodScopeSource(this, scope, null))
            } else {
                NoCacheFlow(4)
            }
        }.collect(VmCollector(this, 0))
