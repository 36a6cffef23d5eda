/*
 * Lays out the VOD page as one vertical list of rows. The section rows and an optional chips row
 * share one position space: the chips row sits at position min(1, sections.size) and every section
 * after it is shifted down by one. Each section row gets its own horizontal CardAdapter over that
 * section's items. submitSections and a changed chip list rebind the whole list. remoteFocusMode
 * is read at every bind, so a change to it takes effect only through the full rebind that
 * setRemoteFocusMode triggers.
 */
package catalog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBinding
import app.model.VodSection
import app.model.VodSectionItem
import app.vod.CategoryClickListener
import app.vod.FocusListener
import app.vod.ParentFieldLambda
import app.vod.SecondaryCategoryItem
import app.vod.VodHelper
import com.dralera.client.R
import com.google.android.flexbox.FlexboxLayout
import images.ImageLoader

/**
 * The rows of the VOD page (VodFragment): each section is a titled row of poster cards; the
 * bundle's secondary categories follow the first row as a row of chips (each tagged with its
 * category id). A card's OK opens it ([onItem]), a focused card is centred ([focusCallback]), focus
 * below the first row reveals the lower rows ([onReveal]), a chip's OK opens its category
 * ([listener]) and binding the last row asks for more ([onRevealMore]).
 */
class SectionsAdapter(
    private val onItem: (VodSectionItem) -> Unit,
    @JvmField val focusCallback: (View) -> Unit,
    private val onReveal: (String) -> Unit,
    @JvmField val listener: (Long, String) -> Unit,
    private val onRevealMore: () -> Unit,
    private val isVodMode: Boolean,
) : RecyclerView.Adapter<SectionsAdapter.RowHolder>() {
    private var sections: List<VodSection> = emptyList()
    private var secondaryItems: List<SecondaryCategoryItem> = emptyList()
    private var selectedSecondaryId: Long? = null
    @JvmField var remoteFocusMode = false
    private var homeRecommendMode = false
    private val focusListener = FocusListener(this)

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_section_title)
        val items: RecyclerView = view.findViewById(R.id.rv_items)
        val chips: FlexboxLayout = view.findViewById(R.id.secondary_category_chips)
    }

    fun setRemoteFocusMode(enabled: Boolean) {
        // A repeated call with the same value returns early, which avoids rebinding every row.
        if (remoteFocusMode == enabled) return
        remoteFocusMode = enabled
        // A full rebind is needed because existing chips and cards set isFocusableInTouchMode only
        // when they are bound.
        notifyDataSetChanged()
    }

    fun setHomeRecommendMode(enabled: Boolean) {
        homeRecommendMode = enabled
    }

    fun submitSections(list: List<VodSection>) {
        sections = list
        notifyDataSetChanged()
    }

    fun setSecondaryItems(items: List<SecondaryCategoryItem>, selectedId: Long?) {
        // A new selection of the same chips rebinds only their row, which keeps its chips (and a
        // focused one keeps focus).
        val sameItems = items == secondaryItems
        secondaryItems = items
        selectedSecondaryId = selectedId
        // A different chip list can add or remove the chips row and shift every section, so only a
        // full rebind is correct; with an equal but empty list there is no chips row to refresh.
        if (!sameItems) notifyDataSetChanged() else if (items.isNotEmpty()) notifyItemChanged(secondaryPosition())
    }

    /** Position of the chips row: after the first section, or alone when there is none. */
    private fun secondaryPosition(): Int = if (secondaryItems.isEmpty()) -1 else minOf(1, sections.size)

    /**
     * Example: three sections plus chips give four rows, with the chips at position 1; chips with
     * no sections give one row, at position 0.
     */
    override fun getItemCount(): Int = sections.size + if (secondaryItems.isEmpty()) 0 else 1

    /**
     * Type 1 marks the chips row and 0 a section row; both types inflate the same layout, so a
     * recycled holder can switch roles and each bind path resets the other path's views.
     */
    override fun getItemViewType(position: Int): Int = if (position == secondaryPosition()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val holder = RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vod_section_row, parent, false))
        holder.items.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        holder.items.itemAnimator = null
        return holder
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            bindChips(holder)
        } else {
            // This maps an adapter position back to a section index, skipping the chips row. With
            // chips at 1, position 2 gives section 1, and position 0 stays section 0 because 1 is
            // not in 0 until 0.
            val index = if (secondaryPosition() in 0 until position) position - 1 else position
            val section = sections[index]
            holder.chips.visibility = View.GONE
            holder.items.visibility = View.VISIBLE
            holder.title.text = section.title
            holder.title.visibility = if (section.title.isBlank()) View.GONE else View.VISIBLE
            @Suppress("UNCHECKED_CAST")
            holder.items.adapter = CardAdapter(section.items as List<VodSectionItem>, index)
        }
        // The callback is posted rather than called directly, so a list update it causes does not
        // happen during the RecyclerView's layout pass.
        if (position == itemCount - 1) holder.itemView.post { onRevealMore() }
    }

    private fun bindChips(holder: RowHolder) {
        holder.title.visibility = View.GONE
        holder.items.visibility = View.GONE
        // This drops the card adapter left behind when the holder was last used as a section row.
        holder.items.adapter = null
        val chips = holder.chips
        chips.visibility = View.VISIBLE
        // The chips are reused only when their Long tags equal the item ids in order; then
        // selection and focusability change in place and a focused chip keeps focus.
        if ((0 until chips.childCount).map { chips.getChildAt(it).tag } == secondaryItems.map { it.id }) {
            secondaryItems.forEachIndexed { i, item ->
                chips.getChildAt(i).isSelected = item.id == selectedSecondaryId
                chips.getChildAt(i).isFocusableInTouchMode = remoteFocusMode
            }
            return
        }
        // Otherwise every chip is rebuilt from secondaryItems.
        chips.removeAllViews()
        for (item in secondaryItems) {
            chips.addView(TextView(chips.context).apply {
                text = item.name
                tag = item.id
                isFocusable = true
                isFocusableInTouchMode = remoteFocusMode
                isClickable = true
                isSelected = item.id == selectedSecondaryId
                setTextColor(context.getColor(R.color.text_primary))
                setBackgroundResource(R.drawable.main_top_menu_item)
                // These padding values are raw pixels, not dp.
                setPadding(24, 12, 24, 12)
                // A chip that gains focus reveals the lower rows and is centred, in the same way
                // as a card.
                setOnFocusChangeListener { v, hasFocus -> if (hasFocus) { onReveal("secondary"); focusListener.invoke(v) } }
                setOnClickListener(CategoryClickListener(this@SectionsAdapter, item, 0))
            })
        }
    }

    /**
     * A CardAdapter shows one section's cards; row is the section index, not the adapter position,
     * so row 0 is always the first section.
     */
    private inner class CardAdapter(
        private val items: List<VodSectionItem>,
        private val row: Int,
    ) : RecyclerView.Adapter<CardHolder>() {
        /**
         * This is read again at every bind, so cards follow focus-mode changes when they are
         * rebound.
         */
        private val touchFocusable = ParentFieldLambda(this@SectionsAdapter, 0)

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
            val binding = ItemBinding.inflate(LayoutInflater.from(parent.context), parent)
            VodHelper.bindMetaLayout(binding)
            return CardHolder(binding)
        }

        override fun onBindViewHolder(holder: CardHolder, position: Int) {
            val item = items[position]
            val b = holder.binding
            // Placeholders (negative ids) keep the row's shape; only a message card shows a title.
            val placeholder = item.id < 0L
            // A placeholder with no title stays invisible but keeps its space; one with a title
            // stays visible. Neither kind can take focus or be clicked.
            b.root.visibility = if (placeholder && item.title.isBlank()) View.INVISIBLE else View.VISIBLE
            b.root.isFocusable = !placeholder
            b.root.isFocusableInTouchMode = !placeholder && touchFocusable.invoke() as Boolean
            b.tvTitle.text = item.title
            // Example: year 2020 and type "movie" give "2020 · movie"; a placeholder shows only
            // the year, or nothing.
            b.tvMeta.text = listOfNotNull(item.releaseYear?.toString(), item.contentType.takeIf { !placeholder }).joinToString(" · ")
            b.tvRating.visibility = if (item.ratingImdb != null) View.VISIBLE else View.GONE
            // Example: a rating of 8.0 shows "★ 8.0". The decimal separator follows the default
            // locale.
            b.tvRating.text = item.ratingImdb?.let { String.format("★ %.1f", it) }
            b.tvUpdating.visibility = if (item.isUpdating) View.VISIBLE else View.GONE
            b.tvUpdating.text = b.root.context.getString(R.string.common_updating)
            // The placeholder poster is set first because holders are recycled; it stays in place
            // when the URL is null or blank.
            b.ivPoster.setImageResource(R.drawable.poster_placeholder)
            item.posterUrl?.takeIf { it.isNotBlank() }?.let { ImageLoader.loadImageInto(b.ivPoster, it) }
            // This clears a focus highlight left from the holder's previous use.
            b.vFocus.alpha = 0f
            b.root.setOnFocusChangeListener { v, hasFocus ->
                b.vFocus.alpha = if (hasFocus) 1f else 0f
                if (hasFocus) {
                    // Focus only reveals lower rows from the second section onward; the first row
                    // just centres the card.
                    if (row > 0) onReveal("focus")
                    focusListener.invoke(v)
                }
            }
            b.root.setOnClickListener { if (!placeholder) onItem(item) }
        }
    }

    private class CardHolder(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)
}
