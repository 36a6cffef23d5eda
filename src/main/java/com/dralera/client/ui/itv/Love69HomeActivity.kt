/*
 * Builds a fixed home screen of a live card beside or above a 2×3 grid of VOD category cards, on
 * top of the layout that ItvHomeActivity provides. configureHomeHeader hides the stock header
 * controls, adds a title and version label, creates both panels and their cards, and installs
 * layout listeners that resize panels and cards to their artwork ratios. updateVodCategoryButtons
 * later fills the six cards from the server bundles, enabling only the filled ones. Both methods
 * end in wireFocus, which links D-pad focus over the enabled cards. configureHomeHeader must run
 * first, since it sets liveCard, the lateinit field that wireFocus reads.
 */
package com.dralera.client.ui.itv

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import kotlin.math.ceil
import app.model.BundleCategory
import app.model.VodBundle

class Love69HomeActivity : ItvHomeActivity() {
    /**
     * Six artworks, one per VOD card; a card takes the image at its creation index (vodCards.size
     * before it is added), so the list must hold at least 2 × 3 entries.
     */
    private val vodImages = listOf(
        R.drawable.itv_vod_category_jueshi,
        R.drawable.itv_vod_category_feihuang,
        R.drawable.itv_vod_category_tiyu,
        R.drawable.itv_vod_category_youxi,
        R.drawable.itv_vod_category_dongman,
        R.drawable.itv_vod_category_dianyin,
    )

    /**
     * Set in configureHomeHeader; reading it earlier, as wireFocus does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var liveCard: CategoryCard
    /**
     * Filled in row order, three per row, so index 0 to 2 is the top row and 3 to 5 the bottom
     * row.
     */
    private val vodCards = mutableListOf<CategoryCard>()

    override fun shouldLoadHomeRecommendations(): Boolean = false

    /** The live card takes the first focus (configureHomeHeader posts it), not the menu grid. */
    override fun opensOnMenuGrid(): Boolean = false

    override fun vodCategoryPage(): String = MainActivity.LOVE69_VOD_CATEGORY_FRAGMENT

    override fun configureHomeHeader() {
        findViewById<View>(R.id.itv_user_avatar).visibility = View.GONE
        findViewById<View>(R.id.itv_profile_button).visibility = View.GONE

        val root = findViewById<LinearLayout>(R.id.itv_home_root)
        val header = findViewById<LinearLayout>(R.id.itv_header)
        // Every stock header child is hidden rather than removed; the title and version label are
        // appended after them.
        for (index in 0 until header.childCount) header.getChildAt(index).visibility = View.GONE
        header.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        header.clipChildren = false
        header.clipToPadding = false

        val title = TextView(this).apply {
            text = "LOVE69"
            textSize = 36f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.WHITE)
        }
        // Rounds the title's line spacing up to whole pixels, e.g. 42.3 px becomes 43; it is used
        // both for the header's top margin and to shrink the landscape content height.
        val titleHeight = ceil(title.paint.fontSpacing.toDouble()).toInt()
        (header.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = dp(8) + titleHeight
            header.layoutParams = this
        }
        header.addView(title)

        val version = VersionLabelView(this).apply {
            text = "V6.1.8"
            textSize = 24f
            setTypeface(typeface, Typeface.BOLD)
            setPadding(dp(3), dp(3), dp(3), dp(3))
        }
        header.addView(version, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply { marginStart = dp(12) })

        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val content = LinearLayout(this).apply {
            orientation = if (isPortrait) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(6), dp(6), dp(6), dp(6))
        }
        // Inserted at index 1 of the root; portrait uses a fixed 650 dp height, landscape 76% of
        // the screen height minus the title height.
        root.addView(content, 1, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            if (isPortrait) {
                dp(650)
            } else {
                (resources.displayMetrics.heightPixels * 0.76f).toInt() - titleHeight
            },
        ).apply {
            marginStart = dp(48)
            marginEnd = dp(48)
            topMargin = dp(12)
        })

        val livePanel = panel(getString(R.string.itv_live))
        val vodPanel = panel(getString(R.string.itv_vod_categories))
        // These weights only set the starting split; the layout listeners below replace the widths
        // with fixed values.
        if (isPortrait) {
            content.addView(livePanel, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                0.85f,
            ))
            content.addView(vodPanel, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1.4f,
            ).apply { topMargin = dp(10) })
        } else {
            content.addView(livePanel, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            content.addView(vodPanel, LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                2.2f,
            ).apply { marginStart = dp(12) })
        }

        liveCard = card(getString(R.string.itv_live_tv)).also { card ->
            card.image.scaleType = ImageView.ScaleType.FIT_CENTER
            card.image.setImageResource(R.drawable.itv_love69_live_portrait)
            card.container.setOnClickListener { openDirectLivePlayback() }
            livePanel.addView(card.container, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f,
            ).apply { setMargins(dp(10), dp(10), dp(10), dp(10)) })
        }
        // Sizes the live panel to the 461:691 artwork ratio of its card
        livePanel.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val target = livePanel.height - dp(42) - dp(20) - dp(6)
            // Before the first real layout the height can be too small, so no width is set.
            if (target <= 0) return@addOnLayoutChangeListener
            val width = (target * 461f / 691f).toInt() + dp(26)
            val params = livePanel.layoutParams as LinearLayout.LayoutParams
            // Setting layoutParams triggers another layout; only changing them when the width
            // differs stops this listener from looping.
            if (params.width != width) {
                params.width = width
                // In landscape the weight is cleared so the fixed width wins; in portrait the
                // narrower panel is centred instead.
                if (isPortrait) params.gravity = Gravity.CENTER_HORIZONTAL else params.weight = 0f
                livePanel.layoutParams = params
            }
        }

        repeat(2) {
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_HORIZONTAL
            }
            vodPanel.addView(row, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f,
            ).apply { setMargins(dp(6), dp(6), dp(6), dp(6)) })
            repeat(3) {
                val card = card(getString(R.string.itv_video_apps))
                card.image.scaleType = ImageView.ScaleType.FIT_CENTER
                card.image.setImageResource(vodImages[vodCards.size])
                // Cards start disabled and unfocusable; updateVodCategoryButtons enables only
                // those it fills.
                card.container.isEnabled = false
                card.container.isFocusable = false
                row.addView(card.container, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                    setMargins(dp(10), dp(4), dp(10), dp(4))
                })
                vodCards += card
            }
            // Sizes the cards to a 320:331 ratio, capped by a third of the available width
            row.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                val cardHeight = row.height - dp(8) - dp(6)
                val availableWidth = if (isPortrait) {
                    content.width - content.paddingLeft - content.paddingRight
                } else {
                    content.width - content.paddingLeft - content.paddingRight - livePanel.width - dp(12)
                }
                // Removes the row's own margins (6 + 6 dp), splits the rest in three and drops
                // each card's horizontal margins (10 + 10 dp).
                val cardWidth = ((availableWidth - dp(12)) / 3) - dp(20)
                if (cardHeight <= 0 || cardWidth <= 0) return@addOnLayoutChangeListener
                // At density 1 with a 200 px row: cardHeight 186, 186 × 320 / 331 = 179, plus 6
                // for padding gives 185, unless a third of the width allows less.
                val targetWidth = ((cardHeight * 320f / 331f).toInt() + dp(6)).coerceAtMost(cardWidth)
                for (index in 0 until row.childCount) {
                    val child = row.getChildAt(index)
                    if (child.layoutParams.width != targetWidth) {
                        child.layoutParams = (child.layoutParams as LinearLayout.LayoutParams).apply {
                            width = targetWidth
                        }
                    }
                    // Three cards with their 20 dp margins plus the row's 12 dp of margin; with
                    // the example above, (185 + 20) × 3 + 12 = 627.
                    val targetPanelWidth = (targetWidth + dp(20)) * 3 + dp(12)
                    if (vodPanel.layoutParams.width != targetPanelWidth) {
                        vodPanel.layoutParams = (vodPanel.layoutParams as LinearLayout.LayoutParams).apply {
                            width = targetPanelWidth
                            if (isPortrait) gravity = Gravity.CENTER_HORIZONTAL else weight = 0f
                        }
                    }
                }
            }
        }
        wireFocus()
        // Posted so the request runs after the new views are attached and laid out.
        liveCard.container.post { liveCard.container.requestFocus() }
    }

    override fun updateVodCategoryButtons(bundles: List<VodBundle>) {
        // Flattens every bundle into (bundle, category) pairs, keeps the first pair for each
        // category id, filters and takes at most one per card.
        val displayedEntries = bundles.asSequence()
            .flatMap { bundle -> bundle.categories.map { VodCategoryEntry(bundle, it) } }
            .distinctBy { it.category.id }
            .filter { entry ->
                val category = entry.category.title.uppercase()
                category.isNotBlank() &&
                    entry.category.title != "医院" &&
                    !category.contains("BULLET") &&
                    "体育" !in category &&
                    "彩票" !in category
            }
            .take(vodCards.size)
            .toList()
        // Entries fill cards from index 0, so the enabled cards always form a prefix of vodCards;
        // cards without an entry show the empty label, are disabled and dimmed to 45% opacity.
        vodCards.forEachIndexed { index, card ->
            val entry = displayedEntries.getOrNull(index)
            card.label.text = entry?.category?.title ?: getString(R.string.itv_vod_category_empty)
            card.container.contentDescription = card.label.text
            card.container.isEnabled = entry != null
            card.container.isFocusable = entry != null
            card.container.alpha = if (entry != null) 1f else 0.45f
            // A listener is set even on empty cards; for them entry is null and the click does
            // nothing.
            card.container.setOnClickListener {
                entry?.let { openVodCategory(it.bundle.id, it.category.id) }
            }
        }
        // Run again because the set of enabled cards has just changed.
        wireFocus()
    }

    /**
     * Draws a translucent box with a teal border and a 42 dp title bar; that 42 dp is what the
     * live panel's layout listener subtracts.
     */
    private fun panel(title: String): LinearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        background = GradientDrawable().apply {
            setColor(0x22000000)
            cornerRadius = dp(4).toFloat()
            setStroke(dp(2), Color.rgb(32, 235, 220))
        }
        addView(TextView(this@Love69HomeActivity).apply {
            text = title
            textSize = 23f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(0x9956C5BC.toInt())
        }, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            dp(42),
        ))
    }

    /**
     * The frame holds the artwork at full size and a 30 dp label along the bottom; the label stays
     * GONE, so its text reaches users only through contentDescription.
     */
    private fun card(title: String): CategoryCard {
        val container = FrameLayout(this).apply {
            // A generated id is needed because wireFocus links cards by view id.
            id = View.generateViewId()
            contentDescription = title
            isFocusable = true
            isClickable = true
            setPadding(dp(3), dp(3), dp(3), dp(3))
            background = focusBackground()
        }
        val image = ImageView(this).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.itv_home_recommend_placeholder)
        }
        container.addView(image, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        ))
        val label = TextView(this).apply {
            text = title
            visibility = View.GONE
            textSize = 20f
            setTypeface(typeface, Typeface.BOLD)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(0xAA35CFA0.toInt())
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        container.addView(label, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            dp(30),
            Gravity.BOTTOM,
        ))
        return CategoryCard(container, image, label)
    }

    // Links D-pad focus between the live card and the enabled VOD cards laid out in rows of three
    private fun wireFocus() {
        // Grid positions are counted among enabled cards only; because updateVodCategoryButtons
        // enables a prefix, these match the visual rows and columns.
        val vodCandidates = vodCards.filter { it.container.isEnabled }
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        liveCard.container.apply {
            nextFocusRightId = (vodCandidates.firstOrNull() ?: liveCard).container.id
            // Pointing a direction at the view's own id keeps focus from leaving it that way.
            nextFocusLeftId = id
            nextFocusUpId = id
            // Only in portrait does the VOD panel sit below the live card, so down moves there; in
            // landscape down stays put.
            nextFocusDownId = if (isPortrait) {
                (vodCandidates.firstOrNull() ?: liveCard).container.id
            } else {
                id
            }
        }
        vodCandidates.forEachIndexed { index, card ->
            val row = index / 3
            val column = index % 3
            card.container.apply {
                // Column 0 leads back left to the live card; other columns move to the previous
                // card.
                nextFocusLeftId = if (column == 0) liveCard.container.id else vodCandidates[index - 1].container.id
                // Right moves to the next card only within the row; from column 2 or the last
                // enabled card focus stays. With four enabled cards, index 3 is row 1, column 0,
                // and right stays on itself.
                nextFocusRightId = (vodCandidates.getOrNull(index + 1)?.takeIf { column < 2 } ?: card).container.id
                // The top row goes up to the live card in portrait, where it sits above, and stays
                // in place in landscape.
                nextFocusUpId = if (row > 0) vodCandidates[index - 3].container.id else
                    if (isPortrait) liveCard.container.id else id
                // Down moves three cards on, or stays if that card is not enabled.
                nextFocusDownId = (vodCandidates.getOrNull(index + 3) ?: card).container.id
            }
        }
    }

    /**
     * Gives focused and pressed cards a teal fill with a 3 dp white border, and others a faint
     * dark fill with a 1 dp transparent border.
     */
    private fun focusBackground(): StateListDrawable {
        fun shape(focused: Boolean) = GradientDrawable().apply {
            setColor(if (focused) 0x8841C7BF.toInt() else 0x33000000)
            cornerRadius = dp(3).toFloat()
            setStroke(dp(if (focused) 3 else 1), if (focused) 0xFFFFFFFF.toInt() else 0)
        }
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_focused), shape(true))
            addState(intArrayOf(android.R.attr.state_pressed), shape(true))
            // A StateListDrawable uses the first state set that matches, so the empty set, which
            // matches everything, must come last.
            addState(intArrayOf(), shape(false))
        }
    }

    /**
     * Truncates toward zero, e.g. at density 2.625, dp(3) is 7.875 and becomes 7 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}

/** One VOD card of the Love69 home: a category and the bundle it belongs to. */
private data class VodCategoryEntry(val bundle: VodBundle, val category: BundleCategory)

/** The server names a category; the cards call it its title. */
private val BundleCategory.title: String get() = name

/** A card of the Love69 home: its focusable frame, artwork and bottom label. */
private class CategoryCard(val container: FrameLayout, val image: ImageView, val label: TextView)

/** The version label of the Love69 header: white text on a thin white frame. */
private class VersionLabelView(context: android.content.Context) : TextView(context) {
    /**
     * The stroke width 2 is in raw pixels, not converted through dp, and no fill colour is set, so
     * the header shows through the frame.
     */
    init {
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply { setStroke(2, Color.WHITE) }
    }
}
