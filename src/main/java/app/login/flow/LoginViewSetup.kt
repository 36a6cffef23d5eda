/*
 * Waits for the source result and, when it is false, runs the IP lookup on the IO dispatcher. It
 * then updates the register button and the about section back on the caller's context.
 */
package app.login.flow

import app.di.AppContainer
import app.di.ipFetchScope
import com.dralera.client.ui.login.ItvLoginActivity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** UI setup chain after flow ready (LoginViewSetup). */
class LoginViewSetup(
    private val source: Deferred<Boolean>,
    private val activity: ItvLoginActivity,
) {
    suspend fun run() {
        if (!source.await()) {
            val scope = AppContainer.get(activity).ipFetchScope
            withContext(Dispatchers.IO) { scope.lookup() }
        }
        activity.applyRegisterButtonVisibility()
        activity.renderAboutUs()
    }
}
