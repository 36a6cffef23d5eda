/*
 * Forwards each vm.uiState value to a VmCollector with index 1.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

private suspend fun VodFragment.collectVmStateFlowTask(): Unit = vm.uiState.collect(VmCollector(this, 1))
