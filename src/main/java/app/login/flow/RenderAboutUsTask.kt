/*
 * Refreshes the about-info profile, ignores any failure, then renders the about-us view either
 * way.
 */
package app.login.flow

import app.di.AppContainer
import app.di.aboutInfo
import com.dralera.client.ui.login.LoginActivity

internal suspend fun RenderAboutUsTask(activity: LoginActivity) {
    runCatching {
        AppContainer.from(activity).aboutInfo.fetchProfile()
    }
    activity.renderAboutUs()
}
