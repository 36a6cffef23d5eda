package app.epg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.EpgProgram
import com.dralera.client.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The programme rows of one day of a channel's EPG: start time and title. A click hands the
 * programme to [onProgramClick]; the row of [setPlayingProgramId] is marked as playing.
 */
class ChannelEpgAdapter(
    private val onProgramClick: (EpgProgram) -> Unit,
    private val onProgramKey: View.OnKeyListener? = null,
    private val onProgramFocus: (View, Boolean) -> Unit = { _, _ -> },
) : RecyclerView.Adapter<ChannelEpgAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.epg_program_time)
        val title: TextView = view.findViewById(R.id.epg_program_title)
    }

    var items: List<EpgProgram> = emptyList()
        private set
    var playingProgramId: Long? = null
        private set
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault()).apply { timeZone = EpgConfig.timeZone }

    /** Replaces the rows; [commitCallback] runs once they are in place. */
    fun submitList(list: List<EpgProgram>, commitCallback: Runnable?) {
        items = list.toList()
        notifyDataSetChanged()
        commitCallback?.run()
    }

    fun submit(list: List<EpgProgram>, commitCallback: Runnable?) = submitList(list, commitCallback)

    /** Marks [id]'s row as playing: only the two rows concerned are bound again, in place, so the focused row keeps focus. */
    fun setPlayingProgramId(id: Long?) {
        val before = indexOfProgram(playingProgramId)
        playingProgramId = id
        listOf(before, indexOfProgram(id)).filter { it >= 0 }.distinct().forEach { notifyItemChanged(it, "playing") }
    }

    fun indexOfProgram(id: Long?): Int = items.indexOfFirst { it.id == id }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_epg_program, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val program = items[position]
        holder.time.text = timeFormat.format(Date(program.start))
        holder.title.text = program.title
        holder.itemView.isActivated = program.id == playingProgramId
        holder.itemView.setOnClickListener { onProgramClick(program) }
        holder.itemView.setOnFocusChangeListener { v, hasFocus -> onProgramFocus(v, hasFocus) }
        holder.itemView.setOnKeyListener(onProgramKey)
    }
}
