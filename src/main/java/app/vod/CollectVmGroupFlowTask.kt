/*
 * Forwards each vm.groups value to a VmCollector with index 4.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

private suspend fun VodFragment.collectVmGroupFlowTask(): Unit = vm.groups.collect(VmCollector(this, 4))
