/*
 * Feeds every startup-state emission into the kind-0 collector, which reapplies this activity's
 * remote background.
 */
package app.nav

import app.di.AppContainer
import com.dralera.client.ui.BaseActivity

internal suspend fun BaseActivity.collectStartupState() {
        AppContainer.from(this).stateFlowHolder.source.collect(ActivityEventCollector(0, this))
    }
