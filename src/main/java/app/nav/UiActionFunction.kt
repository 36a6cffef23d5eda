/*
 * Runs one deferred UI action chosen by actionId. It casts target and payload to the types that
 * branch expects, so a mismatched pair throws ClassCastException when invoked. Branches 0 to 15
 * each handle one screen or helper. Any other id falls through to the final branch, which builds a
 * DataStore file path. Most branches return Unit. Branches that delegate return the callee's
 * result, and the final branch returns a File.
 */
package app.nav

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate
import app.oss.PlaybackDispatcher
import app.request.ImageRequest
import app.request.PopupPriority
import app.support.IconState
import app.support.PendingTask
import app.support.RequestProcessor
import app.ui.resolveColor
import com.dralera.client.R
import com.dralera.client.ui.itv.CategoryItem
import com.dralera.client.ui.itv.HtmaxHomeActivity
import com.dralera.client.ui.itv.IptvProHomeActivity
import com.dralera.client.ui.itv.ItvHomeActivity
import com.dralera.client.ui.ktv.Category
import com.dralera.client.ui.ktv.KtvActivity
import com.dralera.client.ui.ktv.KtvEvent
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.search.SearchActivity
import com.dralera.client.ui.vod.VodDetailActivity
import app.model.Channel
import app.model.KtvFilterSource
import app.model.VodBundle
import app.model.VodEpisode
import java.io.File
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.internal.Ref

class UiActionFunction(
    private val target: Any?,
    private val actionId: Int,
    private val payload: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? = when (actionId) {
        // Clears all four compound drawables along with the text change, so no icon from an
        // earlier state stays next to the label.
        0 -> (payload as LabelItem).text.let { text ->
            (target as TextView).apply {
                setText(text)
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
            Unit
        }
        1 -> (target as PlayerActivity).updateLiveTimeshiftPreviewByTimelineX((payload as MotionEvent).x)
        2 -> (target as PlayerActivity).run {
            if (previewMode) previewChannelEpg(payload as Channel)
            if (b.controlsLayout.isVisible) refreshBottomMenuPrograms()
            // getOrNull keeps an out-of-range edgeIdx from throwing here. The cached candidate is
            // replayed only when it exists and its host does not prefer a fresh resolve. With no
            // candidates at all, playback always goes through reResolveAndPlay.
            val currentUrl = candidates.getOrNull(edgeIdx)
            if ((currentUrl == null || !isHostPreferFreshResolve(currentUrl)) && candidates.isNotEmpty()) {
                startPlayback(candidates[edgeIdx])
            } else {
                reResolveAndPlay(restoreControls = true)
            }
            Unit
        }
        3 -> (target as ImageRequest).run {
            // The processor runs only at ENABLED priority and otherwise the branch yields null. A
            // null value reaches it as an empty string, and surrounding whitespace is trimmed.
            if (priority == PopupPriority.ENABLED) {
                (payload as RequestProcessor).process(value?.toString()?.trim().orEmpty())
            } else {
                null
            }
        }
        4 -> {
            val task = target as PendingTask
            // Cancels with interruption, then removes the task from the executor queue so it
            // cannot start later.
            task.cancel(true)
            ((payload as PlaybackDispatcher).pending as ThreadPoolExecutor).remove(task)
            Unit
        }
        5 -> {
            val imageRes = (target as IconState).iconRes
            (payload as ImageView).let { view ->
                if (imageRes != null) view.setImageResource(imageRes) else view.setImageDrawable(null)
            }
            Unit
        }
        6 -> (target as (Throwable) -> Unit)(payload as Throwable)
        7 -> {
            (target as Ref.BooleanRef).element = true
            ((payload as Ref.ObjectRef<*>).element as Dialog?)?.dismiss()
            Unit
        }
        8 -> (target as SearchActivity).applySearchHistoryText(payload as String)
        9 -> {
            val episode = payload as VodEpisode
            (target as VodDetailActivity).run {
                // Records the chosen episode, restyles every range tab, then starts playback.
                selectedEpisodeId = episode.id
                // Example: in portrait with selectedEpisodeRangeIndex 1, tab 1 gets the active
                // background and the others the plain one, while all tabs use the focus text
                // colour. In landscape on a touch device, the inactive tabs get the no-focus
                // background and the plain text colour.
                var portraitBoxMode = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                val childCount = b.episodeRangeContainer.childCount
                for (rangeIndex in 0 until childCount) {
                    // Children that are not TextViews are skipped.
                    val rangeView = b.episodeRangeContainer.getChildAt(rangeIndex) as? TextView ?: continue
                    val rangeActive = rangeIndex == selectedEpisodeRangeIndex
                    rangeView.setBackgroundResourceKeepPadding(
                        when {
                            rangeActive -> R.drawable.live_player_channel_item_bg_active
                            !portraitBoxMode && touchModeDevice -> R.drawable.live_player_channel_item_bg_touch_nofocus
                            else -> R.drawable.live_player_channel_item_bg
                        }
                    )
                    rangeView.setTextColor(
                        when {
                            rangeActive -> resolveColor(R.color.selector_player_channel_text_focus)
                            portraitBoxMode -> resolveColor(R.color.selector_player_channel_text_focus)
                            else -> resolveColor(R.color.selector_player_channel_text)
                        }
                    )
                }
                playEpisode(episode)
            }
            Unit
        }

        // Opens the category's bundle when it has one, otherwise the VOD home.
        10 -> with(target as CategoryItem) {
            (payload as HtmaxHomeActivity).also { activity ->
                bundle?.let(activity::openVodBundle) ?: activity.openVodHome()
            }
            Unit
        }
        11 -> (target as VodBundle).run {
            (payload as IptvProHomeActivity).also {
                // Only a positive id counts as a real bundle, so zero or negative ids open the VOD
                // home.
                if (id > 0L) it.openVodBundle(this) else it.openVodHome()
            }
            Unit
        }
        // Only the first list element is used, and the list must not be empty.
        12 -> ((target as List<*>)[0] as VodBundle).let { bundle ->
            (payload as IptvProHomeActivity).also {
                if (bundle.id > 0L) it.openVodBundle(bundle) else it.openVodHome()
            }
            Unit
        }
        13 -> (payload as VodBundle).let { bundle ->
            (target as ItvHomeActivity).openVodCategory(
                bundle.id,
                bundle.details.mapNotNull { it.takeIf { d -> d.id > 0L && !d.name.isBlank() } }.firstOrNull()?.id
            )
        }
        14 -> (payload as KtvFilterSource).let{ c ->
            (target as KtvActivity).replaceFilter(Category(c.id))
        }
        15 -> (target as KtvActivity).select(payload as KtvEvent)
        else -> (payload as PreferenceDataStoreSingletonDelegate).let {
            // Resolves to filesDir/datastore/<name>.preferences_pb, the file a preferences
            // DataStore with that name uses.
            File((target as Context).applicationContext.filesDir,"datastore/${it.name}.preferences_pb")
        }
    }
}
