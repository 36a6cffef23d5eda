/*
 * Serves several flow collectors from one class: caseIndex picks the handler, and target and owner
 * are cast differently in each case. Whoever builds one must pass the pair that case expects, or
 * the first value throws a ClassCastException. Case 0 draws guide states into an EpgActivity and
 * its adapter. Cases 1, 3 and 4 replace a retry toast kept in a shared Ref. Case 2 turns
 * Preferences into a SettingsSnapshot and forwards it. Case 5 forwards values and records what the
 * downstream throws. Any other index runs a callback before forwarding.
 */
package app.epg

import android.view.View
import android.widget.Toast
import androidx.datastore.preferences.core.Preferences
import app.model.EpgProgram
import app.ui.EpgLoadingState
import app.ui.ErrorResult
import app.ui.EpgState
import app.ui.SuccessResult
import com.dralera.client.ui.epg.EpgActivity
import com.dralera.client.ui.live.LiveFragment
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import settings.SettingsKeys
import settings.SettingsSnapshot
import java.util.Date

internal class EpgUiUpdater(
    private val target: Any,
    private val caseIndex: Int,
    private val owner: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                val state = value as EpgState
                val activity = target as EpgActivity
                val adapter = owner as ChannelEpgAdapter
                when (state) {
                    is EpgLoadingState -> {
                        // Loading and error both empty the day column and program list first, so
                        // no earlier days or programs remain under the status text.
                        activity.binding.dayColumn.removeAllViews()
                        adapter.submit(emptyList(), null)
                        activity.binding.statusText.visibility = View.VISIBLE
                        activity.binding.statusText.text = "加载中…"
                    }
                    is ErrorResult -> {
                        activity.binding.dayColumn.removeAllViews()
                        adapter.submit(emptyList(), null)
                        activity.binding.statusText.visibility = View.VISIBLE
                        // A null code prints as nothing, leaving just the message after the
                        // prefix.
                        activity.binding.statusText.text = "节目单加载失败: ${state.code ?: ""} ${state.message}"
                    }
                    is SuccessResult -> {
                        val screen = state.data as EpgScreen
                        // Day keys are compared to todayKey as strings, so the filter below relies
                        // on dayKeyParser's format sorting in date order. A null dayKey passes as
                        // "" and is then dropped by the later filter.
                        val todayKey = activity.dayKeyParser.format(Date())
                        val nowSec = System.currentTimeMillis() / 1000L
                        // Days up to today, each trimmed to programs that have already started.
                        @Suppress("UNCHECKED_CAST")
                        val allDays = (screen.days as List<EpgDay>).asSequence()
                            .filter { (it.dayKey ?: "") <= todayKey }
                            .map { day ->
                                @Suppress("UNCHECKED_CAST")
                                EpgDay(
                                    day.dayKey, day.dayLabel,
                                    (day.items as List<EpgProgram?>).filterNotNull().filter {
                                        // start is in milliseconds; in seconds it matches nowSec.
                                        val st = it.start / 1000L
                                        // Programs that start now are kept and later ones dropped:
                                        // start 1_700_000_000_500 gives st 1_700_000_000, which is
                                        // kept when nowSec is 1_700_000_000.
                                        st <= nowSec
                                    },
                                )
                            }
                            .filter { !it.dayKey.isNullOrEmpty() }
                            .toList()
                        // Keep the selected day if it is still listed, otherwise fall back to the latest
                        // one, today's (the days are in calendar order).
                        val selectedKey = screen.selectedDayKey?.takeIf { key -> allDays.any { it.dayKey == key } }
                            ?: allDays.lastOrNull()?.dayKey ?: ""
                        // The day column is rebuilt from the trimmed days and the resolved key,
                        // not from the screen as received.
                        activity.rebuildDayColumn(
                            activity.binding.dayColumn,
                            EpgScreen(selectedKey, allDays),
                            activity.vm,
                        )
                        // With no days left, selectedKey is "" and matches nothing, so the list
                        // shown is empty.
                        @Suppress("UNCHECKED_CAST")
                        val items = (allDays.find { it.dayKey == selectedKey }?.items ?: emptyList<EpgProgram>()) as List<EpgProgram>
                        adapter.submit(items, null)
                        // Focus on the last played program is requested first. The program list is
                        // focused only when the activity asks for it and the list does not already
                        // hold focus.
                        activity.requestLastPlayedProgramFocus()
                        if (activity.wantsProgramFocus) {
                            if (!activity.binding.programList.hasFocus()) {
                                activity.requestProgramListFocus()
                            }
                        }
                        // Status text shows only for an empty list, and it tells apart having no
                        // past days at all from having an empty selected day.
                        activity.binding.statusText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                        if (items.isEmpty()) {
                            activity.binding.statusText.text = if (allDays.isEmpty()) "暂无可回看的历史节目单" else "当天无节目"
                        }
                    }
                }
            }
            1 -> {
                val suppressed = value as Set<*>
                @Suppress("UNCHECKED_CAST")
                val toastRef = target as Ref.ObjectRef<Toast?>
                // Any earlier toast is cancelled and cleared before deciding, so this Ref holds at
                // most one visible toast; an empty set just hides it.
                toastRef.element?.cancel()
                toastRef.element = null
                // The retry toast appears only while the live view model already shows a
                // SuccessResult.
                if (suppressed.isNotEmpty() && (owner as LiveFragment).vm.uiState.value is SuccessResult) {
                    toastRef.element = Toast.makeText(owner.requireContext(), "网络不稳定，正在重试", Toast.LENGTH_LONG).also { it.show() }
                }
            }
            2 -> {
                // A missing SettingsKeys.VALUE entry reads as null and is passed into the snapshot
                // as such.
                val state = value as Preferences
                @Suppress("UNCHECKED_CAST")
                (target as FlowCollector<Any?>).emit(SettingsSnapshot(state[SettingsKeys.VALUE]))
            }
            3 -> {
                val suppressed = value as Set<*>
                @Suppress("UNCHECKED_CAST")
                val toastRef = target as Ref.ObjectRef<Toast?>
                toastRef.element?.cancel()
                toastRef.element = null
                if (suppressed.isNotEmpty()) {
                    val fragment = owner as VodCategoryPlaylistFragment
                    // The toast is shown only when the fragment already has category items or
                    // sections on screen.
                    if (fragment.allItemsInCategory.isNotEmpty() || fragment.sections.isNotEmpty()) {
                        toastRef.element = Toast.makeText(fragment.requireContext(), "网络不稳定，正在重试", Toast.LENGTH_LONG).also { it.show() }
                    }
                }
            }
            4 -> {
                val suppressed = value as Set<*>
                @Suppress("UNCHECKED_CAST")
                val toastRef = target as Ref.ObjectRef<Toast?>
                toastRef.element?.cancel()
                toastRef.element = null
                val fragment = owner as VodFragment
                val vm = fragment.vm
                // Any one of these counts as data already on screen.
                val hasData = vm.uiState.value is SuccessResult ||
                    fragment.latestApiSections.isNotEmpty() ||
                    fragment.homeRecommendDisplaySections.isNotEmpty()
                if (suppressed.isNotEmpty() && hasData) {
                    toastRef.element = Toast.makeText(fragment.requireContext(), "网络不稳定，正在重试", Toast.LENGTH_LONG).also { it.show() }
                }
            }
            5 -> {
                // Whatever the downstream collector throws, cancellation included, is stored in
                // owner's Ref and rethrown, so it still ends collection.
                try {
                    @Suppress("UNCHECKED_CAST")
                    (target as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    @Suppress("UNCHECKED_CAST")
                    (owner as Ref.ObjectRef<Throwable?>).element = e
                    throw e
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val update = owner as suspend (Any?) -> Unit
                // The callback runs before forwarding; if it throws, the value is never forwarded.
                update(value)
                @Suppress("UNCHECKED_CAST")
                (target as FlowCollector<Any?>).emit(value)
            }
        }
    }
}
