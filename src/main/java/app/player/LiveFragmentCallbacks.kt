/*
 * Runs one of four single-argument actions for a live fragment, chosen by caseIndex: a category
 * predicate, opening the player, opening a channel's EPG, or building a SearchRouter. Each case
 * casts its argument to the type it needs, so a caller passing another type gets a
 * ClassCastException.
 */
package app.player

import app.di.AppContainer
import app.model.Channel
import app.support.AppSupport
import com.dralera.client.ui.epg.EpgActivity
import com.dralera.client.ui.live.LiveFragment

/**
 * Single-argument callbacks used by `LiveFragment`; [caseIndex] selects which one this instance runs.
 */
class LiveFragmentCallbacks(private val fragment: LiveFragment, private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val category: CategoryOption = value as CategoryOption

                // True only for a category that is neither the unlocked one nor emphasized; for
                // example, a key equal to unlockedCategoryKey gives false whatever its emphasis
                // is.
                category.key != fragment.unlockedCategoryKey && !category.emphasis
            }
            1 -> {
                val ch = value as Channel

                // The PlaySource is keyed by the same channel id, so the player knows which
                // channel started playback.
                fragment.openPlayer(ch, playSource = PlaySource(ch.id))
                Unit
            }
            2 -> {
                val channel = value as Channel

                EpgActivity.startChannelEpg(
                    context = fragment.requireContext(),
                    channelId = channel.id,
                    channelName = AppSupport.displayName(channel, fragment.requireContext()),
                    channelNumber = channel.channelNumber
                )
                Unit
            }
            // ViewModel initializer
            else -> SearchRouter(AppContainer.get(fragment.requireContext()).contentRepository)
        }
    }
}
