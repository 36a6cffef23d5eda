/*
 * Binds VodItem lists to poster cards in a RecyclerView grid. Each card shows the title, a meta
 * line built from a match badge and item metadata, an airing label, an IMDb rating and a poster.
 * Focused cards scale up and reveal a focus overlay, except in touch mode with focusEnabled false,
 * where they sit at a fixed scale. Bound poster views are tracked weakly so clearItems and
 * releasePosters can cancel their loads. Recycling cancels one poster's load and stops tracking
 * that view.
 */
package app.vod

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.VodItem
import app.databinding.ItemBinding
import images.ImageLoader as AppUtils
import com.dralera.client.R
import java.util.WeakHashMap

class VodGridAdapter(
    private val displayMode: TextStyle? = null,
    private val quietPlayback: Boolean = false,
    private val onItemClick: (VodItem) -> Unit
) : RecyclerView.Adapter<PlainViewHolder>() {

    /**
     * Set directly with no notify call, so callers must notify the adapter after replacing it, as
     * clearItems does.
     */
    var items = emptyList<VodItem>()

    /**
     * Read at bind time: when true, cards stay focusable in touch mode and keep the focus styling.
     */
    var focusEnabled = false

    /**
     * Weak keys let detached poster views be collected without an explicit remove; the Unit values
     * carry nothing.
     */
    private val currentPosterList = WeakHashMap<ImageView, Unit>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlainViewHolder {
        val binding = ItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        VodHelper.bindMetaLayout(binding)

        val titleView = binding.tvTitle
        titleView.setBackgroundResource(R.drawable.bg_text_ink)
        // Moves the title's top margin into its top padding, e.g. margin 8 and padding 4 become
        // margin 0 and padding 12, so the ink background also covers that gap.
        val lp = titleView.layoutParams as ViewGroup.MarginLayoutParams
        val margin = lp.topMargin
        lp.topMargin = 0
        titleView.layoutParams = lp
        val pl = titleView.paddingLeft
        val pt = titleView.paddingTop + margin
        val pr = titleView.paddingRight
        val pb = titleView.paddingBottom
        titleView.setPadding(pl, pt, pr, pb)

        val container = binding.root
        container.isFocusable = true
        container.isFocusableInTouchMode = false
        container.scaleX = 0.95f
        container.scaleY = 0.95f

        // Highlight the focused card
        container.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Raises the overlay above its sibling views so it is drawn over the card.
                binding.vFocus.bringToFront()
            }
            binding.vFocus.alpha = if (hasFocus) 1.0f else 0.0f
            val scale = if (hasFocus) 1.03f else 0.95f
            container.scaleX = scale
            container.scaleY = scale
        }

        return PlainViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PlainViewHolder, position: Int) {
        val binding = holder.binding

        currentPosterList[binding.ivPoster] = Unit
        val vod = items[position]
        val root = binding.root
        val touchMode = root.isInTouchMode
        // True only in touch mode with focus disabled, and selects the flat styling below.
        val touchDisabled = touchMode && !focusEnabled

        root.isFocusable = true
        root.isFocusableInTouchMode = focusEnabled

        binding.tvTitle.text = vod.title

        val badgeTexts = mutableListOf<String>()
        val type = vod.contentType
        val tag = vod.matchSource

        // Only the listed match sources get a badge; a title match is labelled by content type,
        // and an unlisted type adds nothing.
        when (tag) {
            "genre" -> badgeTexts.add("类型")
            "title" -> when (type) {
                "movie" -> badgeTexts.add("电影")
                "tv" -> badgeTexts.add("电视剧")
                "variety" -> badgeTexts.add("综艺")
                "anime" -> badgeTexts.add("动漫")
            }
            "director" -> badgeTexts.add("导演")
            "actor" -> badgeTexts.add("演员")
            "initials" -> badgeTexts.add("首字母")
        }
        val metaLine = VodHelper.buildItemMetaLine(root.context, vod)
        badgeTexts.add(metaLine)

        val metaView = binding.tvMeta
        // Blank parts are dropped before joining, so a missing badge or empty meta line leaves no
        // stray separator.
        val cleaned = badgeTexts.filterNot { it.isBlank() }
        val line = cleaned.joinToString("·")
        VodHelper.setFadingText(metaView, line, 19f)

        val showAiring = type == "tv" && vod.seriesStatus.contains("airing")
        binding.tvUpdating.visibility = if (showAiring) View.VISIBLE else View.GONE
        binding.tvUpdating.text = root.context.getString(R.string.common_updating)

        val rating = vod.ratingImdb
        val ratingView = binding.tvRating
        if (rating != null) {
            ratingView.visibility = View.VISIBLE
            ratingView.text = String.format("★ %.1f", rating)
        } else {
            ratingView.visibility = View.GONE
        }

        val poster = binding.ivPoster
        val posterUrl = vod.posterUrl
        // Without a usable URL the pending load is cancelled first, so a load started for an
        // earlier item cannot replace the placeholder.
        if (posterUrl != null && !posterUrl.isBlank()) {
            AppUtils.loadImageInto(poster, posterUrl) {
            }
        } else {
            AppUtils.cancel(poster)
            VodHelper.setPlaceholderImage(poster)
        }

        if (touchDisabled) {
            // Falls back to scale 1.0 when no display mode is given.
            val scale = displayMode?.touchBaseScale ?: 1.0f
            binding.vFocus.alpha = 0.0f
            root.scaleX = scale
            root.scaleY = scale
            root.setOnClickListener {
                onItemClick.invoke(vod)
            }
        } else {
            // Restores focus styling on rebind, since a reused view may already hold focus and the
            // listener does not fire again.
            if (root.hasFocus()) {
                binding.vFocus.bringToFront()
            }
            binding.vFocus.alpha = if (root.hasFocus()) 1.0f else 0.0f
            val scale2 = if (root.hasFocus()) 1.03f else 0.95f
            root.scaleX = scale2
            root.scaleY = scale2
            root.setOnClickListener {
                onItemClick.invoke(vod)
            }
        }
    }

    override fun onViewRecycled(holder: PlainViewHolder) {
        val poster = holder.binding.ivPoster
        AppUtils.cancel(poster)
        currentPosterList.remove(poster)
    }

    /** Empties the grid, cancelling the loads of the posters it showed. */
    fun clearItems() {
        releasePosters()
        items = emptyList()
        notifyDataSetChanged()
    }

    fun releasePosters() {
        // Cancels the loads of a snapshot of the tracked posters; unlike clearItems, the item list
        // is left unchanged.
        val list = currentPosterList.keys.toList()
        for (img in list) {
            AppUtils.cancel(img)
        }
    }
}
