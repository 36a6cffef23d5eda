/*
 * Handles emissions from several flows with one collector type. step picks the handler, and target
 * and payload are cast, unchecked, to whatever that handler needs, so a mismatched pair fails with
 * a ClassCastException on the first value. Step 0 draws the guide's UiState onto EpgActivity.
 * Steps 1, 3 and 4 turn a set of pending items into a toast on a live or VOD screen. Step 2 maps
 * stored preferences to a SettingsSnapshot. Step 5 and the default case pass each value on to
 * another collector, either recording its failure or running an action first.
 */
package app.epg

import android.view.View
import android.widget.Toast
import androidx.datastore.preferences.core.Preferences
import app.common.issueToastText
import app.compliance.Failure
import app.compliance.Loading
import app.compliance.Success
import app.compliance.UiState
import app.settings.SettingsKeys
import app.settings.SettingsSnapshot
import com.dralera.client.ui.epg.EpgActivity
import com.dralera.client.ui.live.LiveFragment
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodFragment
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class EpgStepCollector(private val target: Any?, private val step: Int, private val payload: Any?) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (step) {

            0 -> {
                val state = value as UiState<*>
                val activity = target as EpgActivity
                val adapter = payload as HomeCategoryType
                when (state) {
                    is Loading -> {
                        activity.b.dayColumn.removeAllViews()
                        adapter.submit(emptyList(), null)
                        activity.b.status.visibility = View.VISIBLE
                        activity.b.status.text = "加载中…"
                    }
                    is Failure -> {
                        activity.b.dayColumn.removeAllViews()
                        adapter.submit(emptyList(), null)
                        activity.b.status.visibility = View.VISIBLE
                        // A null code leaves only a space before the message.
                        activity.b.status.text = "节目单加载失败: ${state.code ?: ""} ${state.message}"
                    }
                    is Success -> {
                        // Today's key comes from dayKeyParser. Days are kept while their key
                        // compares at most equal to it as a string, which drops later days.
                        val day = activity.dayKeyParser.format(Date())
                        val nowSec = System.currentTimeMillis() / 1000
                        val schedule = state.data as DayGroup
                        // Each kept day goes through withProgramsUntil with the current time in
                        // seconds, and a day left with no programs is dropped.
                        val upcoming = schedule.days.asSequence()
                            .filter { it.key <= day }
                            .map { it.withProgramsUntil(nowSec) }
                            .filter { !it.programs.isNullOrEmpty() }
                            .toList()
                        val targetKey = schedule.selectedDay
                        // Keep the selected day if it is still listed, else fall back to the first one.
                        val targetDay = upcoming.firstOrNull { it.key == targetKey }?.key ?: upcoming.firstOrNull()?.key ?: ""
                        val nextDayGroup = DayGroup(targetDay, upcoming)
                        activity.rebuildDayColumn(activity.b.dayColumn, nextDayGroup, activity.vm)
                        val programs = upcoming.firstOrNull { it.key == targetDay }?.programs ?: emptyList()
                        adapter.submit(programs, null)
                        activity.requestLastPlayedProgramFocus()
                        // The program list is also focused, but only when the activity wants it
                        // and the list does not already hold focus.
                        if (activity.wantsProgramFocus && !activity.b.programList.hasFocus()) {
                            activity.requestProgramListFocus()
                        }
                        // The status stays visible whenever the chosen day has no programs. Its
                        // text tells apart a guide with no usable days from one whose chosen day
                        // is empty.
                        activity.b.status.visibility = if (programs.isNotEmpty()) View.GONE else View.VISIBLE
                        if (programs.isEmpty()) {
                            activity.b.status.text = if (upcoming.isEmpty()) "暂无可回看的历史节目单" else "当天无节目"
                        }
                    }
                }
            }

            1 -> {
                val pending = value as Set<*>
                // The Ref persists across emissions, so each new set first cancels the toast shown
                // for the previous one.
                val toastRef = target as Ref.ObjectRef<Toast?>
                toastRef.element?.cancel()
                var toast: Toast? = null
                if (pending.isNotEmpty()) {
                    val fragment = payload as LiveFragment
                    // A toast appears only for a non-empty set, and only while the fragment's
                    // uiState holds Success.
                    if (fragment.vm.uiState.value is Success<*>) {
                        toast = Toast.makeText(fragment.requireContext(), issueToastText(fragment.requireContext()), Toast.LENGTH_LONG)
                        toast.show()
                    }
                }
                // Null is stored when nothing is shown, so the next emission has no toast to
                // cancel.
                toastRef.element = toast
            }

            2 -> {
                // Reads SettingsKeys.VALUE, which may be absent, and forwards it wrapped in a
                // snapshot.
                val prefs = value as Preferences
                (target as FlowCollector<Any?>).emit(SettingsSnapshot(prefs[SettingsKeys.VALUE]))
            }

            3 -> {
                val pending = value as Set<*>
                val toastRef = target as Ref.ObjectRef<Toast?>
                toastRef.element?.cancel()
                var toast: Toast? = null
                if (pending.isNotEmpty()) {
                    val fragment = payload as VodCategoryPlaylistFragment
                    // Here the toast needs the category to have items or sections loaded.
                    if (fragment.allItemsInCategory.isNotEmpty() || fragment.sections.isNotEmpty()) {
                        toast = Toast.makeText(fragment.requireContext(), issueToastText(fragment.requireContext()), Toast.LENGTH_LONG)
                        toast.show()
                    }
                }
                toastRef.element = toast
            }

            4 -> {
                val pending = value as Set<*>
                val toastRef = target as Ref.ObjectRef<Toast?>
                toastRef.element?.cancel()
                var toast: Toast? = null
                val fragment = payload as VodFragment
                // Content counts as present when the home state holds Success or either section
                // list is non-empty. It is checked even for an empty set, but then no toast is
                // made.
                val hasContent = fragment.vm.homeState.value is Success<*> || fragment.latestApiSections.isNotEmpty()
                        || fragment.homeRecommendDisplaySections.isNotEmpty()
                if (pending.isNotEmpty() && hasContent) {
                    toast = Toast.makeText(fragment.requireContext(), issueToastText(fragment.requireContext()), Toast.LENGTH_LONG)
                    toast.show()
                }
                toastRef.element = toast
            }

            5 -> {
                // Remembers a failure from downstream before rethrowing it.
                try {
                    (target as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (payload as Ref.ObjectRef<Throwable?>).element = e
                    // The exception still propagates after it is stored in the payload ref.
                    throw e
                }
            }

            else -> {
                // Runs the action first, then forwards the value downstream.
                val downstream = target as FlowCollector<Any?>
                (payload as suspend (Any?) -> Unit)(value)
                // If the action throws, the value is not forwarded.
                downstream.emit(value)
            }
        }
    }
}
