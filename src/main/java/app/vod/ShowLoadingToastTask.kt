/*
 * Shows a short "refreshing" toast while either the view model or the page requests report
 * loading, and cancels it when both are idle.
 */
package app.vod

import android.widget.Toast
import com.dralera.client.ui.vod.VodFragment
import kotlinx.coroutines.flow.combine

private suspend fun VodFragment.showLoadingToastTask(): Unit {
        var toast: Toast? = null
        try {
            combine(vm.loading, pageRequests.resultState) { loading, refreshing -> loading || refreshing }
                .collect { isLoading ->
                    if (isLoading) {
                        // A new toast is made only when there is none or the last one is no longer
                        // on screen, so repeated true values do not stack toasts. A null view
                        // counts as not shown.
                        if (toast == null || toast?.view?.isShown != true) {
                            toast?.cancel()
                            Toast.makeText(requireContext(), "刷新中", Toast.LENGTH_SHORT).let { t ->
                                toast = t
                                t.show()
                            }
                        } else {
                            Unit
                        }
                    } else {
                        toast?.cancel()
                        toast = null
                        Unit
                    }
                }
        } finally {
            // Cancels any remaining toast when collection ends or is cancelled.
            toast?.cancel()
        }
    }
