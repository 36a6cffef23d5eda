/*
 * Runs loadWhileResumed whenever the fragment's view lifecycle is RESUMED and cancels it when the
 * view lifecycle leaves that state.
 */
package app.vod

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.vod.VodFragment

suspend fun VodFragment.observeWhileResumed() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        loadWhileResumed()
    }
}
