/*
 * Renders each EPG state emitted by the view-model: a loading message, a row of day tabs plus the
 * selected day's programs, or an error message with the tabs and list cleared. On success every
 * tab is rebuilt from scratch. The tab whose key matches the screen's selected day key is marked
 * as selected, and that day's items go to the adapter. The status text shows only when there is
 * nothing to list.
 */
package app.epg

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.ClickDispatcher
import app.ui.EpgLoadingState
import app.ui.EpgState
import app.ui.ErrorResult
import app.ui.SuccessResult
import app.util.resolveColor
import com.dralera.client.R
import kotlinx.coroutines.flow.FlowCollector

/** Flow collector for the program status view and day-tab rendering. */
class ProgramListCollector(
    val statusView: TextView,
    val listLayout: LinearLayout,
    val controller: ChannelEpgAdapter,
    val viewModel: EpgViewModel,
) : FlowCollector<EpgState> {
    override suspend fun emit(value: EpgState) {
        when (value) {
            is EpgLoadingState -> {
                statusView.visibility = View.VISIBLE
                statusView.text = "加载中…"
            }
            is SuccessResult -> {
                val screen = value.data
                // Tabs are rebuilt on every success emission, so the old ones must be removed
                // first or they would pile up.
                listLayout.removeAllViews()
                screen.days.forEach { day ->
                    val tabView = LayoutInflater.from(listLayout.context)
                        .inflate(R.layout.item_epg_day_tab, listLayout, false) as TextView
                    tabView.text = day.dayLabel
                    // Selection is by key equality, so if no day matches, no tab is selected.
                    tabView.isSelected = day.dayKey == screen.selectedDayKey
                    tabView.setBackgroundResource(R.drawable.bg_epg_tab_selector)
                    val selectedColor = tabView.context.resolveColor(
                        if (tabView.isSelected) R.color.epg_tab_text_selected
                        else R.color.epg_tab_text,
                    )
                    tabView.setTextColor(selectedColor)
                    tabView.setOnClickListener(ClickDispatcher(viewModel, 1, day))
                    listLayout.addView(tabView)
                }
                // A selected key that matches no day gives an empty list rather than null, which
                // then brings up the empty message.
                val selectedPrograms = screen.days
                    .firstOrNull { it.dayKey == screen.selectedDayKey }?.items
                    ?: emptyList()
                controller.submitList(selectedPrograms, null)
                statusView.visibility =
                    if (selectedPrograms.isNotEmpty()) View.GONE else View.VISIBLE
                if (selectedPrograms.isEmpty()) {
                    // Tells apart having no days at all from a selected day that has no programs.
                    statusView.text = if (screen.days.isEmpty()) "暂无节目单" else "当天无节目"
                }
            }
            is ErrorResult -> {
                listLayout.removeAllViews()
                controller.submitList(emptyList(), null)
                statusView.visibility = View.VISIBLE
                // A null code renders as an empty string, leaving only the message after the
                // prefix.
                statusView.text = "节目单加载失败: ${value.code ?: ""} ${value.message}"
            }
        }
    }
}
