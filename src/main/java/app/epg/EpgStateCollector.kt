/*
 * Hands every value of the activity's uiStateFlow to an EpgUiUpdater in case 0, which draws guide
 * states.
 */
package app.epg

import com.dralera.client.ui.epg.EpgActivity

internal object EpgStateCollector {
    suspend fun collect(activity: EpgActivity, adapter: ChannelEpgAdapter) {
        activity.vm.uiStateFlow.collect(EpgUiUpdater(activity, 0, adapter))
    }
}
