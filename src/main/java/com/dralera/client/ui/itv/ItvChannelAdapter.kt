/*
 * Binds home-menu items into RecyclerView tiles, each with a rounded colored background, an
 * optional icon or background resource, and a bold outlined title. The host activity decides the
 * layout: tiles in NovaTvHomeActivity are taller with smaller titles, and in AuroraVodActivity the
 * tile is resized to a centred square once layout has run. Background drawables are cached by
 * color resource and shared between cells of the same color. update() replaces the whole list and
 * rebinds every row, and ids equal positions, so focus follows the place rather than the item.
 */
package com.dralera.client.ui.itv

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.R
import com.dralera.client.databinding.ChannelItemBinding
import com.dralera.client.ui.vod.AuroraVodActivity
import androidx.core.content.ContextCompat
import images.ImageLoader
import prefs.AppPreferences

class ItvChannelAdapter(
    private var items: List<ItvHomeMenuItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Tile background drawables, one per color resource.
    private val drawableCache = LinkedHashMap<Int, GradientDrawable>()

    private var reduceEffects: Boolean = AppPreferences.getInstance().reduceEffects

    // A cell is known by its place, so a menu rebuilt by update() keeps focus on the focused place.
    init { setHasStableIds(true) }

    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ChannelItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as BindingViewHolder
        // A var because a content button is replaced below by a stripped copy; the copy exists
        // only for this bind, and the stored list item stays unchanged.
        var item = items[position]
        // Content buttons are drawn as plain colored tiles without
        // icon, background or title offset unless the preference is set.
        val plainFlag = if (item.isContentButton && !AppPreferences.getInstance().reduceEffects) 1 else 0
        if (plainFlag != 0) {
            item = item.copy(icon = null, iconUrl = null, background = null, showIcon = false, titleOffsetLines = 0)
        }
        val itemView = vh.itemView
        val isVodSection = itemView.context is AuroraVodActivity
        val density = vh.binding.container.context.resources.displayMetrics.density
        // Heights are in dp scaled by density, so at density 2 a tile is 290 px in
        // NovaTvHomeActivity and 246 px (246.4 truncated) elsewhere.
        val height = ((if (itemView.context is NovaTvHomeActivity) 145f else 123.2f) * density).toInt()
        val title = vh.binding.title as OutlinedShadowTextView
        vh.binding.container.apply {
            visibility = if (item.hidden) View.INVISIBLE else View.VISIBLE
            isFocusable = !item.hidden
            // Recycled views may keep scale and offset from a previous bind, so these are reset,
            // and the base scale of 1 is stored under tag_focus_scale.
            scaleX = 1f
            scaleY = 1f
            setTag(R.id.tag_focus_scale, scaleX)
            translationY = 0f
            if (plainFlag != 0) {
                title.translationY = 0f
            } else if (itemView.context is NovaTvHomeActivity) {
                title.translationY = density * 35f
                title.textSize = 20f
            } else {
                // For example, 2 offset lines at density 2 move the title down 112 px.
                title.translationY = item.titleOffsetLines * 28f * density
            }
            minimumHeight = 0
            val params = layoutParams
            params.height = height
            layoutParams = params
            val childParams = getChildAt(0)?.layoutParams as? FrameLayout.LayoutParams
            if (childParams != null) {
                // -1 is MATCH_PARENT and 48 is Gravity.TOP, so the first child fills the cell from
                // the top.
                childParams.width = -1
                childParams.height = -1
                childParams.gravity = 48
                getChildAt(0).layoutParams = childParams
            }
            val icon = vh.binding.icon as ImageView
            val backgroundRes = item.background
            // Precedence: a background resource hides the icon; otherwise iconUrl wins over the
            // icon resource, and with neither the icon is hidden.
            if (backgroundRes != null) {
                icon.visibility = View.GONE
                getChildAt(0).setBackgroundResource(backgroundRes)
            } else {
                val shouldShowIcon = item.showIcon
                val iconUrl = item.iconUrl
                if (iconUrl != null) {
                    icon.visibility = if (shouldShowIcon) View.VISIBLE else View.GONE
                    ImageLoader.loadImageInto(icon, iconUrl)
                } else {
                    val iconRes = item.icon
                    if (iconRes != null) {
                        icon.visibility = if (shouldShowIcon) View.VISIBLE else View.GONE
                        icon.setImageResource(iconRes)
                    } else {
                        icon.visibility = View.GONE
                    }
                }
            }
            if (isVodSection) {
                // Posted so it runs after layout, when the container has real width and height.
                post { sizeIconArea(vh.binding) }
            }
        }
        title.text = item.title
        (title.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            if (plainFlag != 0) 0
            else (density * 8f).toInt()
        title.textSize = if (itemView.context is NovaTvHomeActivity) 20f else 28f
        title.scaleX = 1f
        title.typeface = Typeface.DEFAULT_BOLD
        // The outline padding is applied only once per view.
        if (itemView.context !is NovaTvHomeActivity && !title.outlineEnabled) {
            title.outlineEnabled = true
            title.setShadowLayer(0f, 0f, 0f, 0)
            // For example, outlineWidth 3.5 gives an inset of 4, and 2 shadow layers give an end
            // padding of 6.
            val outlineInset = (title.outlineWidth + 1f).toInt()
            val outlineEnd = title.shadowLayers + outlineInset
            title.setPadding(outlineInset, outlineInset, outlineEnd, outlineEnd)
        }
        val container = vh.binding.container
        val radius = container.context.resources.displayMetrics.density * 5f
        // The radius comes from whichever cell first creates a color's drawable, and every later
        // cell of that color shares the same instance.
        var tileDrawable = drawableCache[item.color]
        if (tileDrawable == null) {
            tileDrawable = GradientDrawable().apply {
                cornerRadius = radius
                setColor(ContextCompat.getColor(container.context, item.color))
            }
            drawableCache[item.color] = tileDrawable
        }
        // Cells with a background resource keep it; the tile drawable would overwrite it.
        if (item.background == null) {
            container.getChildAt(0).background = tileDrawable
        }
        // The listener captures the local item, whose onClick survives the stripping copy.
        container.setOnClickListener { item.onClick.invoke() }
        if (isVodSection) {
            // In the VOD screen the foreground is cleared and the focus effect acts on the inner
            // tile, not the whole container.
            container.setForeground(
                null
            )
            val child = container.getChildAt(0)
            container.setOnFocusChangeListener(FocusChangeHandler(child, 1))
        } else {
            container.setOnFocusChangeListener(
                FocusChangeHandler(container, 1)
            )
        }
        applyPressFeedback(container)

        // OK and Enter reach the click listener through the clickable container.
        container.setOnKeyListener(null)
    }

    override fun getItemCount() = items.size

    private fun applyPressFeedback(view: View) = PressFeedbackKt.`_access$applyPressFeedback`(view)

    fun update(newItems: List<ItvHomeMenuItem>) {
        items = newItems
        // Rebinds every row; with position ids, the focused place keeps focus even if a different
        // item now sits there.
        notifyDataSetChanged()
    }

    /**
     * Sizes the cell to two thirds of its smaller side and centres the tile in it. Widths are zero
     * before the first layout pass, which would collapse both views to 0.
     */
    private fun sizeIconArea(binding: ChannelItemBinding) {
        val frameLayout = binding.container
        val child = frameLayout.getChildAt(0) ?: return
        // For example, a 300 x 240 container gives a size of 160.
        val size = (minOf(frameLayout.width, frameLayout.height) * 2.0f / 3.0f).toInt()
        // The container's height shrinks to the square's side, so the cell no longer keeps the
        // height set in onBindViewHolder.
        frameLayout.layoutParams = frameLayout.layoutParams.also { it.height = size }
        child.layoutParams = child.layoutParams.also {
            it.width = size
            it.height = size
            (it as? FrameLayout.LayoutParams)?.gravity = android.view.Gravity.CENTER
        }
    }
}
