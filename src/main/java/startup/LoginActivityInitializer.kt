/*
 * Extension helpers for the login activity. The initializer registers one factory that builds the
 * login view model from the app container, and the dismissal handler resets registration state
 * before calling goMain.
 */
package startup

import app.cache.query.InitializerBuilder
import app.compliance.UpgradeDownloader
import app.startup.AppContainer
import com.dralera.client.ui.login.LoginActivity

private fun LoginActivity.loginActivityInitializer(): Any {
    val builder = InitializerBuilder(1)
    builder.register(LoginViewModel::class) {
        LoginViewModel(AppContainer.get(applicationContext))
    }
    return builder.build()
}

private fun LoginActivity.onRegistrationSuccessDialogDismissed() {
    registrationSuccessDialogShowing = false
    val viewModel = vm
    // Both the pending login and the login result are cleared, so neither holds a value when
    // goMain runs.
    viewModel.pendingLogin = null
    viewModel.loginResult.value = null
    goMain()
}

private fun LoginActivity.upgradeDownloader(): UpgradeDownloader {
    return UpgradeDownloader(this)
}
