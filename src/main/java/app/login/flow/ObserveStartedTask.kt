/*
 * Runs event collection each time the activity reaches STARTED and cancels it when the activity
 * drops below STARTED.
 */
package app.login.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.login.LoginActivity

internal suspend fun ObserveStartedTask(activity: LoginActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        AwaitVmUpdatesTask(activity, this)
    }
}
