/*
 * Forwards each page-request loading state to a VmCollector with index 3.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

private suspend fun VodFragment.collectPageRequestsFlowTask(): Unit = pageRequests.loadingState.collect(VmCollector(this, 3))
