/*
 * Binds a list of Channel items into recycler rows that show a three-digit number, a display name,
 * an optional thumbnail, a selection marker, a delete button and a bullet mark. A full bind goes
 * through updateLayout, which sets the row gap, card height, padding, thumbnail size and card
 * focusability, then calls bindItem for content, visuals and listeners. submitItems replaces the
 * list by position and tags rows that still exist with a content-only payload, so those rebinds
 * skip updateLayout. The selectedId and selectedIds setters notify only the rows whose state
 * changed. Each holder remembers its last thumbnail state and edge layout, so repeated binds avoid
 * reloading images or swapping layout rules.
 */
package app.player

import android.os.Build
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import app.image.ImageLoader
import app.model.Channel
import app.ui.ChannelLabels
import com.dralera.client.R
import com.dralera.client.databinding.EpisodeItemBinding

internal class EpisodeAdapter(
    private val onItemClick: (Channel) -> Unit,
    private val onItemLongClick: (Channel) -> Unit,
    private val onItemFocus: ((Channel) -> Unit)? = null,
    private val extraListener: ((EpisodeViewHolder, Int, KeyEvent) -> Boolean)? = null,
    private val highlightFirst: Boolean = false,
    private val onTap: () -> Unit,
    private val onRecycle: (() -> Unit)? = null,
    var nextFocusLeftId: Int? = null,
    private val nextFocusDownId: Int? = null,
    var nextFocusRightId: Int? = null
) : RecyclerView.Adapter<EpisodeViewHolder>() {

    var items: List<Channel> = emptyList()
    /**
     * Rebinds the previously and newly selected rows; when neither id is in items (for example -1
     * changing to an id not in the list), it falls back to a full refresh.
     */
    var selectedId: Long = -1L
        set(id) {
            val oldId = field
            if (oldId == id) return
            field = id
            val oldPosition = items.indexOfFirst { it.id == oldId }
            val newPosition = items.indexOfFirst { it.id == id }
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition)
            }
            if (newPosition >= 0 && newPosition != oldPosition) {
                notifyItemChanged(newPosition)
            }
            if (oldPosition < 0 && newPosition < 0) {
                notifyDataSetChanged()
            }
        }
    /**
     * Only affects whether the delete button can take focus.
     */
    var enabled: Boolean = true
    /**
     * Zero or less lets the card wrap its content; a positive value fixes the card height and
     * drives the thumbnail size.
     */
    var itemHeight: Int = 0
    var showThumbnail: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    /**
     * Together with touchMode this defines system focus mode (focusable and not touchMode), in
     * which the card and the delete button give up focus.
     */
    var focusable: Boolean = false
    var touchMode: Boolean = false
    /**
     * When set, the delete button moves to the row's end, the bullet is hidden and the last row
     * keeps down focus on itself.
     */
    var edgeFocus: Boolean = false
    var compact: Boolean = false
    /**
     * A negative value means the row gap is derived from compact instead.
     */
    var bottomMarginPx: Int = -1
    /**
     * Rebinds only rows whose ids are in the symmetric difference: changing {1, 2} to {2, 3}
     * rebinds the rows for 1 and 3, and ids not in items are ignored.
     */
    var selectedIds: Set<Long> = emptySet()
        set(value) {
            if (field == value) return
            val oldIds = field
            field = value
            val changedIds = (oldIds - value) + (value - oldIds)
            changedIds.forEach { id ->
                val position = items.indexOfFirst { it.id == id }
                if (position >= 0) {
                    notifyItemChanged(position)
                }
            }
        }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        updateLayout(holder, position)
    }

    /**
     * A mix of content and other payloads falls through to the full layout pass.
     */
    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            updateLayout(holder, position)
            return
        }
        // Content-only payloads skip the layout pass
        if (payloads.all { it == PAYLOAD_CHANNEL_CONTENT }) {
            bindItem(holder, position)
            return
        }
        updateLayout(holder, position)
    }

    /**
     * Content pass: it runs on every bind, so each view property is set for both states to undo
     * leftovers from a recycled holder.
     */
    private fun bindItem(holder: EpisodeViewHolder, position: Int) {
        val channel = items[position]
        val binding = holder.binding
        val density = binding.root.context.resources.displayMetrics.density
        val systemFocusMode = focusable && !touchMode
        // Neighbour focus ids are written only when non-null, so a null leaves whatever the view
        // already had.
        nextFocusLeftId?.let { id ->
            binding.episodeCard.nextFocusLeftId = id
            binding.episodeDeleteButton.nextFocusLeftId = id
        }
        nextFocusDownId?.let { id ->
            binding.episodeCard.nextFocusDownId = id
            binding.episodeDeleteButton.nextFocusDownId = id
        }
        nextFocusRightId?.let { id ->
            binding.episodeCard.nextFocusRightId = id
            binding.episodeDeleteButton.nextFocusRightId = id
        }
        // Pointing the last card's down focus at itself keeps D-pad down from leaving the list.
        if (edgeFocus && position == items.size - 1) {
            binding.episodeCard.nextFocusDownId = binding.episodeCard.id
        }

        // Padded then cut to three digits: 7 gives "007", 1234 is clamped to 999, a negative
        // number gives "000", and a null number gives an empty string.
        val numberText = channel.number?.let { "0000${it.coerceIn(0, 999)}".takeLast(3) }.orEmpty()
        // Text is set only when it differs, so content-only rebinds do not reset identical text.
        if (binding.episodeNum.text.toString() != numberText) {
            binding.episodeNum.text = numberText
        }
        val ctx = binding.root.context
        val nameText = ChannelLabels.displayName(channel, ctx)
        if (binding.episodeName.text.toString() != nameText) {
            binding.episodeName.text = nameText
        }
        val channelKey = channel.imageUrl
        // This block runs only when showThumbnail or the image URL changed since this holder's
        // last bind, so rebinding the same channel does not reload its image.
        if (holder.showing != showThumbnail || holder.key != channelKey) {
            holder.showing = showThumbnail
            holder.key = channelKey
            val image = binding.episodeImage
            val hint = binding.episodeHint
            val row = binding.episodeRow
            if (!showThumbnail) {
                row.visibility = View.GONE
                image.setImageDrawable(null)
                image.visibility = View.GONE
                hint.visibility = View.GONE
            } else {
                row.visibility = View.VISIBLE
                // A null or blank URL shows the placeholder background and hint instead of an
                // image.
                if (channelKey.isNullOrBlank()) {
                    row.setBackgroundResource(R.color.episode_thumb_placeholder_bg)
                    image.setImageDrawable(null)
                    image.visibility = View.GONE
                    hint.visibility = View.VISIBLE
                } else {
                    row.background = null
                    hint.visibility = View.GONE
                    image.visibility = View.VISIBLE
                    ImageLoader.load(image, channelKey, ThumbnailLoadCallback(holder, channelKey, channel))
                }
            }
        }
        // The selected row shows the indicator and the playing icon and hides its number; the icon
        // is looked up by id and skipped if the row has none.
        val isSelected = selectedId == channel.id
        binding.episodeCard.isSelected = isSelected
        binding.selectedIndicator.visibility = if (isSelected) View.VISIBLE else View.GONE
        binding.root.findViewById<View>(R.id.episode_playing_icon)?.visibility =
            if (isSelected) View.VISIBLE else View.GONE
        binding.episodeNum.visibility = if (isSelected) View.GONE else View.VISIBLE
        val deleteMarked = selectedIds.contains(channel.id)
        // INVISIBLE rather than GONE keeps the bullet's space, so unmarked rows line up with
        // marked ones.
        binding.egdeImage.visibility = if (edgeFocus) View.GONE else if (deleteMarked) View.VISIBLE else View.INVISIBLE
        // holder.hidden stores the edge mode last applied to this holder, so the relative-layout
        // rules are swapped only when edgeFocus changes: the end of the parent with a 14dp margin
        // in edge mode, otherwise before the bullet with an 8dp margin.
        if (holder.hidden != edgeFocus) {
            val deleteLayout = binding.episodeDeleteButton.layoutParams as RelativeLayout.LayoutParams
            if (edgeFocus) {
                deleteLayout.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                deleteLayout.removeRule(RelativeLayout.START_OF)
                deleteLayout.marginEnd = (14f * density).toInt()
            } else {
                deleteLayout.removeRule(RelativeLayout.ALIGN_PARENT_END)
                deleteLayout.addRule(RelativeLayout.START_OF, R.id.egde_image)
                deleteLayout.marginEnd = (8f * density).toInt()
            }
            binding.episodeDeleteButton.layoutParams = deleteLayout

            val infoLayout = binding.episodeInfo.layoutParams as RelativeLayout.LayoutParams
            // The info block is re-anchored to end before the delete button in edge mode and
            // before the bullet otherwise.
            infoLayout.addRule(RelativeLayout.START_OF, if (edgeFocus) R.id.episode_delete_button else R.id.egde_image)
            binding.episodeInfo.layoutParams = infoLayout
            holder.hidden = edgeFocus
        }

        // Listeners are reassigned on every bind so they capture this position's current channel
        // rather than one from an earlier use of the holder.
        binding.episodeCard.setOnClickListener { onItemClick(channel) }
        binding.episodeCard.setOnLongClickListener {
            onItemLongClick(channel)
            true
        }
        binding.episodeCard.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                onItemFocus?.invoke(channel)
            }
        }
        // Without extraListener the key event is reported as unhandled, so default handling
        // continues.
        binding.episodeCard.setOnKeyListener { _, keyCode, event ->
            extraListener?.invoke(holder, keyCode, event) ?: false
        }
        val deleteVisible = channel.removable
        binding.episodeDeleteButton.visibility = if (deleteVisible) View.VISIBLE else View.GONE
        // The delete button is focusable only for removable channels while enabled and outside
        // system focus mode; in touch mode it can also take touch focus.
        binding.episodeDeleteButton.isFocusable = deleteVisible && enabled && !systemFocusMode
        binding.episodeDeleteButton.isFocusableInTouchMode = deleteVisible && enabled && touchMode
        if (systemFocusMode && binding.episodeDeleteButton.hasFocus()) {
            binding.episodeDeleteButton.clearFocus()
        }
        // The delete button reports the same click as the card, through onItemClick.
        binding.episodeDeleteButton.setOnClickListener { onItemClick(channel) }
    }

    /**
     * Styling here runs once per inflated view, not on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val binding = EpisodeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (highlightFirst) {
            binding.episodeCard.setBackgroundResource(R.drawable.episode_highlight_bg)
        }
        binding.selectedIndicator.setBackgroundResource(R.drawable.channel_delete_bg)
        AppContainer.setImageTint(binding.egdeImage, null)
        binding.egdeImage.setImageResource(R.drawable.ic_bullet)
        return EpisodeViewHolder(binding)
    }

    /**
     * Compares lists by position only: going from 5 to 3 items marks rows 0 to 2 as content
     * changes and removes rows 3 to 4, while going from 3 to 5 items marks rows 0 to 2 and inserts
     * 2 rows at position 3.
     */
    fun submitItems(newItems: List<Channel>) {
        val oldSize = items.size
        val sameCount = minOf(oldSize, newItems.size)
        // items is replaced before the notifications so rebinds triggered by them read the new
        // list.
        items = newItems
        if (sameCount > 0) {
            notifyItemRangeChanged(0, sameCount, PAYLOAD_CHANNEL_CONTENT)
        }
        if (newItems.size > oldSize) {
            notifyItemRangeInserted(oldSize, newItems.size - oldSize)
        } else if (oldSize > newItems.size) {
            notifyItemRangeRemoved(newItems.size, oldSize - newItems.size)
        }
    }

    fun updateLayout(holder: EpisodeViewHolder, position: Int) {
        val binding = holder.binding
        val density = binding.root.context.resources.displayMetrics.density
        val root = binding.root
        val rootParams = root.layoutParams as? ViewGroup.MarginLayoutParams
        // With a density of 2 and no explicit margin, the gap is 6px when compact and 12px
        // otherwise.
        val rowGap = bottomMarginPx
            .takeIf { it >= 0 }
            ?: (if (compact) 3f * density else 6f * density).toInt()
        if (rootParams != null && rootParams.bottomMargin != rowGap) {
            rootParams.bottomMargin = rowGap
            root.layoutParams = rootParams
        }

        val cardParams = binding.episodeCard.layoutParams
        val cardHeight = if (itemHeight > 0) itemHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        if (cardParams.height != cardHeight) {
            cardParams.height = cardHeight
            binding.episodeCard.layoutParams = cardParams
        }
        val hasStableHeight = itemHeight > 0
        // Padding is 6dp when compact or when the height is fixed, and 12dp otherwise.
        val verticalPadding = (if (compact || hasStableHeight) 6f else 12f) * density
        val cardVerticalPadding = verticalPadding.toInt()
        binding.episodeCard.setPaddingRelative(
            binding.episodeCard.paddingStart,
            cardVerticalPadding,
            binding.episodeCard.paddingEnd,
            cardVerticalPadding
        )

        val imageParams = binding.episodeRow.layoutParams
        val minImageHeight = (28f * density).toInt()
        val maxImageHeight = (40f * density).toInt()
        // The fixed height minus both paddings is clamped to 28–40dp: itemHeight 120 at a density
        // of 2 gives 120 - 12 - 12 = 96, which is clamped to 80, and the width then comes out at
        // 192.
        val imageHeight = if (hasStableHeight) {
            (itemHeight - verticalPadding.toInt() - verticalPadding.toInt())
                .coerceIn(minImageHeight, maxImageHeight)
        } else {
            maxImageHeight
        }
        val imageWidth = (imageHeight * 2.4f).toInt()
        if (imageParams.height != imageHeight || imageParams.width != imageWidth) {
            imageParams.height = imageHeight
            imageParams.width = imageWidth
            binding.episodeRow.layoutParams = imageParams
        }

        // In system focus mode the card cannot take focus and drops any focus it holds; touch
        // focus follows touchMode.
        val disabledForSystem = focusable && !touchMode
        binding.episodeCard.isFocusable = !disabledForSystem
        binding.episodeCard.isFocusableInTouchMode = touchMode
        if (disabledForSystem && binding.episodeCard.hasFocus()) {
            binding.episodeCard.clearFocus()
        }

        bindItem(holder, position)
    }

    private companion object {
        /**
         * Payload marking rebinds that change content only and need no layout pass.
         */
        const val PAYLOAD_CHANNEL_CONTENT = "channel-content"
    }
}
