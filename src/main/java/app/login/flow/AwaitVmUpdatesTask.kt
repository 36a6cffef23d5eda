/*
 * Feeds each view-model event to an ActivityEventCollector built from the activity and the
 * caller's scope.
 */
package app.login.flow

import app.nav.ActivityEventCollector
import com.dralera.client.ui.login.LoginActivity
import kotlinx.coroutines.CoroutineScope

internal suspend fun AwaitVmUpdatesTask(activity: LoginActivity, scope: CoroutineScope) {
    activity.vm.events.collect(ActivityEventCollector(activity, scope))
}
