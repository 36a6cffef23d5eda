/*
 * Runs a fresh VodLoadingScope each time the fragment's view reaches RESUMED, cancelling it when
 * the view drops below RESUMED.
 */
package app.vod

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment

class VodLoadingLifecycleStarter(
    private val fragment: VodCategoryPlaylistFragment
) {
    suspend fun start() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            VodLoadingScope(fragment).load(this)
        }
    }
}
