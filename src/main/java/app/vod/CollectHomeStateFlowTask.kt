/*
 * Forwards each vm.homeState value to a VmCollector with index 2.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

private suspend fun VodFragment.collectHomeStateFlowTask(): Unit = vm.homeState.collect(VmCollector(this, 2))
