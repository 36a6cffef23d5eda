/*
 * Restarts the live content load each time the fragment's view resumes.
 */
package app.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.live.LiveFragment

/**
 * viewLifecycleOwner 进入 RESUMED 时运行 loadLiveContent，离开时自动取消，再次进入时重新启动。
 */
suspend fun LiveFragment.watchResume() {
    // Suspends until the view lifecycle is destroyed, so the caller stays blocked here.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        loadLiveContent()
    }
}
