package app.login.flow

import app.di.AppContainer
import com.dralera.client.ui.login.ItvLoginActivity

/** Feature gate (LoginFeatureCheck). */
class LoginFeatureCheck(private val activity: ItvLoginActivity) {
    suspend fun run(): Boolean {
        // Any exception from the container lookup or isLoggedIn is treated as logged out.
        val checkResult = runCatching {
            val c = AppContainer.get(activity)
            // Signed in means a session token is stored.
            !c.installId.getToken().isNullOrBlank()
        }
        return checkResult.getOrElse { false }
    }
}
