/*
 * Builds a three-column catch-up screen: channels, the last seven days and the programmes of the
 * chosen channel and day. onCreate fills the days at once and loads the channel lineup in the
 * background. Choosing a channel fetches its guide into channelPrograms, and loadProgramsOnly
 * filters that cached guide by the selected day, so changing the day needs no new fetch. Both
 * steps compare against selectedChannel, so late answers for another channel are dropped. Playing
 * asks the server for a catch-up address, then opens the player.
 */
package com.dralera.client.ui.itv

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import app.di.contentRepository
import app.model.Channel
import app.model.EpgProgram
import app.repo.CatchupTarget
import app.repo.ContentRepository
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.live.PlayerActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The Corex home's catch-up screen: the catch-up channels of the open categories, the last seven
 * days, and the selected day's past programmes of the selected channel; OK on a programme plays
 * it as catch-up in the player.
 */
class CorexCatchupActivity : BaseActivity() {

    /**
     * Unlocked catch-up channels, one per id, in lineup order.
     */
    @JvmField
    var channels: List<Channel> = emptyList()
    /**
     * The starts of the local days, newest first: index 0 is today and index 6 is six days back.
     */
    @JvmField
    var dates: List<Long> = emptyList()
    @JvmField
    var selectedChannel: Channel? = null
    /**
     * Always one of dates, so it compares directly with dayStart of a programme time.
     */
    @JvmField
    var selectedDate: Long = 0L
    /**
     * The whole fetched guide of selectedChannel; programs is the day's filtered view of it.
     */
    private var channelPrograms: List<EpgProgram> = emptyList()
    /**
     * The click lambda indexes into this list, so it must match the adapter's rows.
     */
    var programs: List<EpgProgram> = emptyList()
        private set
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val dayFormat = SimpleDateFormat("M/d EEE", Locale.getDefault())

    lateinit var channelList: RecyclerView
    lateinit var dateList: RecyclerView
    lateinit var programList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_corex_catchup)
        channelList = findViewById(R.id.catchup_channels)
        dateList = findViewById(R.id.catchup_dates)
        programList = findViewById(R.id.catchup_program)
        listOf(channelList, dateList, programList).forEach { it.layoutManager = LinearLayoutManager(this) }

        // Adding half a day before truncating lands mid-day, so the result stays on the intended
        // calendar day even when a day is not exactly 24 hours long. For example, for index 1 the
        // value is today's midnight minus 24 h plus 12 h, which is around noon yesterday, and that
        // truncates to yesterday's midnight.
        dates = (0 until 7).map { dayStart(dayStart(System.currentTimeMillis()) - it * DAY_MS + DAY_MS / 2) }
        selectedDate = dates.first()
        // Today is shown as selected from the start.
        dateList.adapter = TextListAdapter(dates.map { dayFormat.format(Date(it)) }, 0, CatchupSelectionHandler(this, 1))
        lifecycleScope.launch {
            try {
                LineupLoader(this@CorexCatchupActivity).load()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any lineup failure leaves the lists as they were and shows only a toast.
                Toast.makeText(this@CorexCatchupActivity, R.string.load_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** The catch-up channels of the categories that are not locked; the first one is selected. */
    suspend fun loadLineup() {
        val lineups = AppContainer.from(this).contentRepository.getLineups()
        // Channels of locked groups are left out, and a channel listed in several groups appears
        // once.
        channels = lineups.flatMap { it.groups }.filter { !it.locked }
            .flatMap { it.channels }.filter { it.isTimeshift }.distinctBy { it.id }
        channelList.adapter = TextListAdapter(channels.map { it.name }, 0, CatchupSelectionHandler(this, 0))
        selectedChannel = channels.firstOrNull()
        // An empty lineup leaves the programme list untouched.
        selectedChannel?.let { loadChannelEpg(it) }
    }

    /** Fetches the guide of [channel], then shows the selected day of it. */
    suspend fun loadChannelEpg(channel: Channel) {
        val fetched = ContentRepository.dedupeEpg(AppContainer.from(this).contentRepository.getEpg(channel.id))
        // The user may have picked another channel during the fetch, and then this guide is
        // discarded.
        if (channel != selectedChannel) return
        channelPrograms = fetched
        loadProgramsOnly(channel)
    }

    /** Shows the programmes of the selected day that have started and can be played back. */
    fun loadProgramsOnly(channel: Channel) {
        if (channel != selectedChannel) return
        val now = System.currentTimeMillis()
        // Keeps programmes that can be played back, have already started and start on the selected
        // day. A programme that is still running counts too.
        programs = channelPrograms.filter {
            it.catchupable && epochMillis(it.start) < now && dayStart(epochMillis(it.start)) == selectedDate
        }
        // Index -1 means no row is drawn as selected. Rows read as start time, two spaces, then
        // the title.
        programList.adapter = TextListAdapter(programs.map { timeFormat.format(Date(epochMillis(it.start))) + "  " + it.title }, -1) { index ->
            programs.getOrNull(index)?.let { play(channel, it) }
        }
    }

    private fun play(channel: Channel, program: EpgProgram) {
        lifecycleScope.launch {
            try {
                // A blank address is passed on as null, leaving the player only the catch-up
                // target.
                val address = AppContainer.from(this@CorexCatchupActivity).contentRepository.api.fetchCatchup(channel.id, program.id)
                PlayerActivity.launch(
                    this@CorexCatchupActivity, CatchupTarget(channel.id, program.id), "${channel.name} ${program.title}".trim(),
                    url = address.ifBlank { null },
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any failure, not only an unavailable programme, shows the same message.
                Toast.makeText(this@CorexCatchupActivity, R.string.catchup_not_available, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** A guide time in milliseconds: times below 10^11 are seconds. */
    fun epochMillis(start: Long): Long = if (start < 100_000_000_000L) start * 1000L else start

    /**
     * A new drawable is made on each focus gain, with corners of 8 dp.
     */
    fun dateBackground(): Drawable = GradientDrawable().apply {
        cornerRadius = 8 * resources.displayMetrics.density
        setColor(Color.parseColor("#33FFFFFF"))
    }

    /**
     * Uses the device's default time zone, as the day labels do.
     */
    private fun dayStart(millis: Long): Long = Calendar.getInstance().apply {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** One focusable text row per entry; the selected one is drawn in orange, OK reports its index. */
    private inner class TextListAdapter(
        val items: List<String>,
        var selectedIndex: Int,
        val onSelected: (Int) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(-1, (56 * resources.displayMetrics.density).toInt())
                gravity = Gravity.CENTER_VERTICAL
                textSize = 20f
                isFocusable = true
                isSingleLine = true
                setPadding((12 * resources.displayMetrics.density).toInt(), 0, 0, 0)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val text = holder.itemView as TextView
            text.text = items[position]
            text.setTextColor(if (position == selectedIndex) Color.parseColor("#FFFF7A18") else Color.WHITE)
            // Listeners are set again on every bind, so a recycled row never keeps the handler of
            // its old position.
            text.setOnFocusChangeListener { view, hasFocus -> view.background = if (hasFocus) dateBackground() else null }
            text.setOnClickListener {
                // Both the old and the new row are rebound so only one row stays highlighted.
                val previous = selectedIndex
                selectedIndex = position
                notifyItemChanged(previous)
                notifyItemChanged(position)
                onSelected(position)
            }
        }
    }

    private companion object {
        const val DAY_MS = 24L * 60L * 60L * 1000L
    }
}
