/*
 * Runs loadDetailWhileStarted each time the activity reaches STARTED and cancels it when the
 * activity drops below STARTED.
 */
package app.vod

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.vod.VodDetailActivity

suspend fun VodDetailActivity.observeDetailWhileStarted() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        loadDetailWhileStarted()
    }
}
