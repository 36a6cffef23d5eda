/*
 * Collects the view model's uiState with a VodStateCollector in mode 1 until cancelled.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

internal suspend fun VodFragment.collectUiState() = vm.uiState.collect(VodStateCollector(this, 1))
