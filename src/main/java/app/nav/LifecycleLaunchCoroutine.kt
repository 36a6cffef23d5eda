/*
 * Runs StartupCollectorContinuation each time the activity reaches STARTED, and cancels it when
 * the activity drops below STARTED.
 */
package app.nav

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.BaseActivity

suspend fun BaseActivity.LifecycleLaunchCoroutine() {
    repeatOnLifecycle(state = Lifecycle.State.STARTED, block = StartupCollectorContinuation(this))
}
