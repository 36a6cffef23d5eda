/*
 * Runs one of eleven single-argument actions for the player activity, chosen by caseIndex. These
 * cover toggling failover, building view models, reacting to session events, finding program
 * views, handling channel rows, switches and favorites, playing from the EPG, and switching to
 * VOD. Each case casts its argument to the type it expects. Cases with no result return Unit.
 */
package app.player

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.di.AppContainer
import app.epg.ContentViewModel
import app.model.Channel
import app.model.EpgProgram
import app.model.VodItem
import app.session.ActionEvent
import app.ui.block.BlockReason
import com.dralera.client.R
import com.dralera.client.ui.block.BlockingActivity
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.launch

/**
 * Single-argument callbacks used by `PlayerActivity`; [caseIndex] selects which one this instance runs.
 */
class PlayerCallbacks(private val activity: PlayerActivity, private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val enabled = value as Boolean

                // The enabled flag is always set. The coordinator is restarted only when it
                // already has a scope, so the new flag takes effect at once.
                val coordinator = AppContainer.get(activity).failoverCoordinator
                coordinator.enabled = enabled
                val scope = coordinator.scope
                if (scope != null) {
                    coordinator.restart(scope)
                }
                Unit
            }
            // ViewModel initializer
            1 -> ContentViewModel(AppContainer.get(activity).contentRepository)
            2 -> {
                val ev = value as ActionEvent

                // Every event except Cleared stops recovery. Upgrade maps to BUSINESS_DENIED, and
                // every other such event maps to AUTH_DENIED.
                if (ev != ActionEvent.Cleared) {
                    activity.stopPlaybackRecovery(
                        if (ev == ActionEvent.Upgrade) ResolveFailure.BUSINESS_DENIED else ResolveFailure.AUTH_DENIED
                    )
                }
                // Only these four events open the blocking screen; Cleared and any other event do
                // nothing more here.
                when (ev) {
                    ActionEvent.Kicked -> BlockingActivity.launchForReason(activity, BlockReason.KICKED)
                    ActionEvent.Expired -> BlockingActivity.launchForReason(activity, BlockReason.EXPIRED)
                    ActionEvent.Suspended -> BlockingActivity.launchForReason(activity, BlockReason.SUSPENDED)
                    ActionEvent.Upgrade -> BlockingActivity.launchForReason(activity, BlockReason.UPGRADE)
                    else -> Unit
                }
                Unit
            }
            3 -> {
                val idx = value as Int

                // Returns null when there is no child at idx or when the child has no program
                // entry view.
                activity.b.controlsLayout.getChildAt(idx)?.findViewById<View>(R.id.item_program_entry)
            }
            4 -> {
                val ch = value as Channel

                activity.handleChannelRowClick(ch)
                Unit
            }
            5 -> {
                val ch = value as Channel

                activity.switchChannel(ch)
                // Posted to the root view, so the refocus task runs after the switch's current
                // work on the UI thread finishes.
                if (ch.refocusAfterSwitch) {
                    activity.b.root.post(PlayerTasks(activity, 9))
                }
                Unit
            }
            6 -> {
                val ch = value as Channel

                // The fallback lookup runs only when nothing has focus or the focused view is not
                // inside a row. A row with no adapter position yields -1 without falling back, and
                // indexOfFirst also gives -1 when the channel is missing.
                val focusedChild = activity.currentFocus

                // Prefer the row holding focus; otherwise look the channel up in the adapter.
                val pos = focusedChild?.let { view ->
                    activity.b.controlsLayout.findContainingViewHolder(view)?.adapterPosition
                }
                    ?: activity.channelAdapter.items.indexOfFirst { it.id == ch.id }

                // Passed as showOnlyFav, this is whether the channel is already a favorite before
                // the toggle.
                val showOnlyFav = activity.favoriteChannelIds.contains(ch.id)

                // Launched in the activity's lifecycleScope, so the toggle is cancelled if the
                // activity is destroyed.
                activity.lifecycleScope.launch { FavoriteToggle(activity, ch, showOnlyFav, pos)(this) }
                Unit
            }
            7 -> {
                val p = value as EpgProgram

                // Resetting the timer first keeps the overlay from hiding while EPG playback
                // starts.
                activity.resetOverlayAutoHide()
                activity.playFromEpg(activity.previewChannelId, p)

                Unit
            }
            8 -> {
                val idx = value as Int
                // Unlike the other actions, this returns the handler's own result to the caller.
                activity.handlePreviewProgramVerticalNav(idx)
            }
            9 -> {
                val item = value as VodItem

                activity.switchToVodFromVoice(item)
                Unit
            }
            // ViewModel initializer
            else -> PlayerViewModel(AppContainer.get(activity).playbackRepository)
        }
    }
}
