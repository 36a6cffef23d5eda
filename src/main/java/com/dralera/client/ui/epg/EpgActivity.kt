package com.dralera.client.ui.epg

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import app.di.contentRepository
import app.epg.ChannelEpgAdapter
import app.epg.EpgClockLauncher
import app.epg.EpgConfig
import app.epg.EpgDay
import app.epg.EpgInitFn
import app.epg.EpgLauncher
import app.epg.EpgLifecycleLauncher
import app.epg.EpgScreen
import app.epg.EpgViewModel
import app.model.EpgProgram
import app.player.ScrollFocusRunnable
import app.repo.CatchupTarget
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The EPG of one channel (extras channel_id, channel_name, channel_no): the days up to today on
 * the left, the programmes of the chosen day that have already started on the right, a clock on
 * top. Choosing a programme plays it as catch-up in the player.
 */
class EpgActivity : AppCompatActivity() {

    companion object {
        /** Opens the EPG of a channel; [channelNumber] is left out of the extras when null. */
        @JvmStatic
        fun startChannelEpg(context: Context, channelId: Long, channelName: String, channelNumber: Int?) =
            EpgLauncher.startChannelEpg(context, channelId, channelName, channelNumber)

        @JvmStatic
        fun onDayClick(activity: EpgActivity, vm: EpgViewModel, day: EpgDay, view: View) {
            activity.wantsProgramFocus = true
            selectEpgDay(activity, view as TextView, activity.b.dayColumn, vm, day)
            activity.requestProgramListFocus()
        }

        /** A day tab that takes focus shows its day. */
        @JvmStatic
        fun onDayFocusChange(activity: EpgActivity, tab: TextView, column: LinearLayout, vm: EpgViewModel, day: EpgDay, view: View, hasFocus: Boolean) {
            if (hasFocus) selectEpgDay(activity, tab, column, vm, day)
        }

        @JvmStatic
        fun onProgramFocusChanged(activity: EpgActivity, tab: TextView, column: LinearLayout, vm: EpgViewModel, day: EpgDay, view: View, hasFocus: Boolean) =
            onDayFocusChange(activity, tab, column, vm, day, view, hasFocus)

        /** Focus entering the programme list lands on the programme last played, else the first. */
        @JvmStatic
        fun onChannelFocusChange(adapter: ChannelEpgAdapter, activity: EpgActivity, view: View, hasFocus: Boolean) {
            if (!hasFocus || adapter.itemCount == 0) return
            val index = adapter.indexOfProgram(activity.lastPlayedProgramId).coerceAtLeast(0)
            selectProgram(activity, adapter, index)
        }

        /** LEFT on the programme list goes back to the selected day tab; DOWN on the day's last programme stays on it. */
        @JvmStatic
        fun onKey(activity: EpgActivity, adapter: ChannelEpgAdapter, view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action != KeyEvent.ACTION_DOWN) return false
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) return activity.b.programList.findContainingViewHolder(view)?.bindingAdapterPosition == adapter.itemCount - 1
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) return false
            activity.wantsProgramFocus = false
            val column = activity.b.dayColumn
            val selected = (0 until column.childCount).map { column.getChildAt(it) }.firstOrNull { it.isSelected }
            return (selected ?: column.getChildAt(0))?.requestFocus() ?: false
        }

        @JvmStatic
        fun selectEpgDay(activity: EpgActivity, tab: TextView, column: LinearLayout, vm: EpgViewModel, day: EpgDay) {
            for (i in 0 until column.childCount) {
                val child = column.getChildAt(i) as TextView
                child.isSelected = child === tab
                child.setTextColor(activity.getColor(if (child.isSelected) R.color.epg_tab_text_selected else R.color.epg_tab_text))
            }
            vm.selectDay(day.dayKey)
        }

        @JvmStatic
        fun selectProgram(activity: EpgActivity, adapter: ChannelEpgAdapter, index: Int) {
            if (index !in 0 until adapter.itemCount) return
            val list = activity.b.programList
            list.scrollToPosition(index)
            list.post(ScrollFocusRunnable(list, index, 4))
        }
    }

    /** The views of activity_epg. */
    class Binding(root: View) {
        val titleText: TextView = root.findViewById(R.id.epg_title_text)
        val clockText: TextView = root.findViewById(R.id.epg_time_text)
        val dayColumn: LinearLayout = root.findViewById(R.id.epg_day_column)
        val programList: RecyclerView = root.findViewById(R.id.epg_list_view)
        val statusText: TextView = root.findViewById(R.id.epg_status_text)
        val status: TextView get() = statusText
    }

    lateinit var binding: Binding
    val b: Binding get() = binding
    val vm: EpgViewModel by viewModels {
        viewModelFactory { initializer { EpgInitFn(this@EpgActivity, 1).invoke(this as CreationExtras) as EpgViewModel } }
    }
    /** Day keys of the days shown ("yyyy-MM-dd" in the EPG's zone). */
    val dayKeyParser = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = EpgConfig.timeZone }
    private val clockFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).apply { timeZone = EpgConfig.timeZone }
    var channelId = -1L
    var channelName = ""
    var channelNumber: Int? = null
    /** True once the user chose a day: the next render moves focus into the programme list. */
    var wantsProgramFocus = false
    var lastPlayedProgramId: Long? = null
    lateinit var adapter: ChannelEpgAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epg)
        binding = Binding(findViewById(R.id.epg_root))
        channelId = intent.getLongExtra("channel_id", -1L)
        channelName = intent.getStringExtra("channel_name").orEmpty()
        channelNumber = if (intent.hasExtra("channel_no")) intent.getIntExtra("channel_no", 0) else null
        b.titleText.text = listOfNotNull(channelNumber?.toString(), channelName).joinToString("  ")
        // A row has the focus, so the rows carry the key listener too: LEFT goes back to the chosen day.
        adapter = ChannelEpgAdapter(::playProgram, { v, keyCode, event -> onKey(this, adapter, v, keyCode, event) }) { v, hasFocus -> if (hasFocus) v.isSelected = true }
        b.programList.layoutManager = LinearLayoutManager(this)
        b.programList.adapter = adapter
        b.programList.setOnFocusChangeListener { v, hasFocus -> onChannelFocusChange(adapter, this, v, hasFocus) }
        b.programList.setOnKeyListener { v, keyCode, event -> onKey(this, adapter, v, keyCode, event) }
        lifecycleScope.launch { EpgClockLauncher.launch(this@EpgActivity) }
        lifecycleScope.launch { EpgLifecycleLauncher.launch(this@EpgActivity, adapter) }
        vm.loadDay(channelId, true)
    }

    fun buildStatusClockText(): String = clockFormat.format(Date())

    /** One tab per day; the selected day's tab is marked, and focus on a tab keeps it when rebuilt. */
    fun rebuildDayColumn(column: LinearLayout, screen: EpgScreen, vm: EpgViewModel) {
        val focusedKey = (0 until column.childCount).map { column.getChildAt(it) }.firstOrNull { it.hasFocus() }?.tag
        column.removeAllViews()
        @Suppress("UNCHECKED_CAST")
        for (day in screen.days as List<EpgDay>) {
            val tab = LayoutInflater.from(this).inflate(R.layout.item_epg_day_tab, column, false) as TextView
            tab.tag = day.dayKey
            tab.text = day.dayLabel
            tab.isSelected = day.dayKey == screen.selectedDayKey
            tab.setTextColor(getColor(if (tab.isSelected) R.color.epg_tab_text_selected else R.color.epg_tab_text))
            tab.setOnClickListener { onDayClick(this, vm, day, it) }
            tab.setOnFocusChangeListener { v, hasFocus -> onDayFocusChange(this, tab, column, vm, day, v, hasFocus) }
            column.addView(tab)
            // The window's first layout, and a key that leaves touch mode, give focus to the chosen day's tab, not to the scroll view.
            if (Build.VERSION.SDK_INT >= 26) tab.isFocusedByDefault = tab.isSelected
            if (day.dayKey == focusedKey) tab.requestFocus()
        }
        if (!column.hasFocus() && !b.programList.hasFocus()) {
            (0 until column.childCount).map { column.getChildAt(it) }.firstOrNull { it.isSelected }?.requestFocus()
        }
    }

    /** Marks the programme last played in the list, if the shown day holds it. */
    fun requestLastPlayedProgramFocus() {
        if (adapter.indexOfProgram(lastPlayedProgramId) >= 0) adapter.setPlayingProgramId(lastPlayedProgramId)
    }

    fun requestProgramListFocus() {
        wantsProgramFocus = false
        val index = adapter.indexOfProgram(lastPlayedProgramId).coerceAtLeast(0)
        selectProgram(this, adapter, index)
    }

    /** Moves focus to the programme at [index]; false when there is none. */
    fun navigateProgramList(index: Int): Boolean {
        if (index !in 0 until adapter.itemCount) return false
        selectProgram(this, adapter, index)
        return true
    }

    /** Plays a past programme as catch-up: the server gives its address, the player plays it. */
    fun playProgram(program: EpgProgram) {
        if (!program.catchupable || program.start > System.currentTimeMillis()) {
            Toast.makeText(this, "该节目不支持回看", Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            try {
                val address = AppContainer.get(this@EpgActivity).contentRepository.api.fetchCatchup(channelId, program.id)
                lastPlayedProgramId = program.id
                adapter.setPlayingProgramId(program.id)
                PlayerActivity.launch(
                    this@EpgActivity, CatchupTarget(channelId, program.id), "$channelName ${program.title}".trim(),
                    url = address.ifBlank { null },
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@EpgActivity, "回看地址获取失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
