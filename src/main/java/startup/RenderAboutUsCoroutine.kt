/*
 * Loads about-us data, ignoring any failure, then renders the about-us section either way.
 */
package startup

import app.startup.AppContainer
import com.dralera.client.ui.login.LoginActivity

private suspend fun LoginActivity.renderAboutUsCoroutine(activity: LoginActivity) {
    runCatching { AppContainer.get(activity).aboutUsRepository.load() }
    activity.renderAboutUs()
}
