/*
 * Runs a new VodRetryEventLoop observer whenever the VodFragment view is resumed, cancelling it
 * when the view leaves RESUMED.
 */
package app.vod

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.vod.VodFragment

class VodResumedLauncher(
    private val fragment: VodFragment
) {
    suspend fun start() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            VodRetryEventLoop(fragment).observe()
        }
    }
}
