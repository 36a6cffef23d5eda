package app.vod

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBinding
import com.dralera.client.R
import images.ImageLoader
import model.ChannelItem
import model.PosterItem
import vod.SectionStyle

/**
 * Rows of the category playlist's home-recommend mode: each row its title and a horizontal line of
 * its posters; a poster click goes to [onItemClick]. In portrait touch mode the posters take no focus.
 */
class SectionAdapter(
    private val onItemClick: (Any) -> Unit,
    private val style: SectionStyle,
    private val onItemFocus: ((Any) -> Unit)?,
    private val onRowFocus: ((Any) -> Unit)?,
    private val onMore: ((Any) -> Unit)?,
    private val focusable: Boolean,
) : RecyclerView.Adapter<SectionAdapter.RowHolder>() {
    private var rows: List<ChannelItem> = emptyList()
    /** The rows, for their key listeners (KeyNavigationListener). */
    val items: List<ChannelItem> get() = rows
    private var portraitTouchMode = false

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_section_title)
        val items: RecyclerView = view.findViewById(R.id.rv_items)
    }

    fun submitSections(list: List<ChannelItem>) {
        rows = list
        notifyDataSetChanged()
    }

    fun setPortraitTouchMode(enabled: Boolean) {
        if (portraitTouchMode == enabled) return
        portraitTouchMode = enabled
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val holder = RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vod_section_row, parent, false))
        holder.items.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        return holder
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        holder.title.text = row.title
        holder.title.visibility = if (row.title.isEmpty()) View.GONE else View.VISIBLE
        holder.items.adapter = PosterLineAdapter(row.episodes)
    }

    private inner class PosterLineAdapter(private val posters: List<PosterItem>) : RecyclerView.Adapter<PlainViewHolder>() {
        override fun getItemCount(): Int = posters.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlainViewHolder =
            PlainViewHolder(ItemBinding.inflate(LayoutInflater.from(parent.context), parent))

        override fun onBindViewHolder(holder: PlainViewHolder, position: Int) {
            val poster = posters[position]
            val b = holder.binding
            b.tvTitle.text = poster.title
            b.tvMeta.text = poster.year?.toString().orEmpty()
            b.tvRating.visibility = if (poster.rating != null) View.VISIBLE else View.GONE
            b.tvRating.text = poster.rating?.let { String.format("★ %.1f", it) }.orEmpty()
            b.tvUpdating.visibility = View.GONE
            val url = poster.posterUrl
            if (!url.isNullOrBlank()) ImageLoader.loadImageInto(b.ivPoster, url) else VodHelper.setPlaceholderImage(b.ivPoster)
            b.root.isFocusable = focusable && !portraitTouchMode
            b.root.setOnFocusChangeListener { _, hasFocus -> b.vFocus.alpha = if (hasFocus) 1f else 0f }
            b.root.setOnClickListener { onItemClick(poster) }
        }
    }
}
