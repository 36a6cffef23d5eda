/*
 * Builds and runs the TV home screen: a top row of image action cards, a live preview player card,
 * and a grid of category cards made from VOD bundles, fallback titles and an optional after-sales
 * entry. onCreate inflates the layout, adds the cards in a fixed order, shows an empty-data grid
 * straight away, and hands the "bundles" task to a lifecycle-bound task runner. The preview player
 * starts in onResume and stops in onPause and onDestroy. openLive first tries to pass the running
 * preview engine to the full-screen player through PlayerHandoff, and otherwise stops the preview
 * and resumes the last channel. Back presses go through handleHomeBack, which shows a confirm
 * dialog, exits at once, or waits for a second press, depending on settings; the dialog is styled
 * after it is shown through the companion hooks.
 */
package com.dralera.client.ui.itv

import app.ui.AppSettings
import app.ui.EmptyClickAction
import app.ui.start
import common.LifecycleTaskRunner
import app.ui.RefreshScheduler
import app.ui.UpgradeManager
import androidx.core.view.ViewCompat
import androidx.core.content.ContextCompat
import androidx.activity.addCallback
import config.AppConfig
import app.di.AppContainer
import app.player.DisplayMode
import app.player.PlaybackHolder
import app.player.PlayerHandoff
import app.player.candidateUrls
import app.di.monitor
import app.di.settings
import app.playback.listener.ExoPlayerEngine
import app.model.VodBundle
import app.repo.LiveTarget
import app.player.PlayerEngine
import app.support.AppSupport
import app.box.api.WorkMode
import app.nav.ActionKeyListener
import app.nav.ActionTouchListener
import app.nav.ButtonFocusAction
import app.nav.ButtonFocusListener
import app.nav.ShowListener
import kotlinx.coroutines.withTimeoutOrNull
import images.ImageLoader
import com.dralera.client.ui.itv.ItvSection as CategoryType
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.live.PlayerActivity
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class CorexHomeActivity : BaseActivity() {

    /**
     * Checked on every onResume and released in onDestroy, so its life follows this activity's.
     */
    private val upgradeController = UpgradeManager(this, true)

    /**
     * onCreate looks up top_actions, category_grid, live_preview_card, live_preview_player,
     * live_preview_loading and marquee_text without null checks, so a subclass layout must provide
     * those ids.
     */
    open val homeLayoutResId: Int = R.layout.activity_itv_home_corex

    /**
     * Number of bundle and fallback slots, counted before the after-sales card. With the default 9
     * and 4 bundles, the grid gets 4 bundle cards, 5 fallback cards, and then the after-sales
     * card.
     */
    open val categoryItemCount: Int = 9

    /**
     * When true, buildCategoryItems appends one after-sales card behind all other items. By
     * default that makes 9 + 1 = 10 grid cards.
     */
    open val includeAfterSalesCategory: Boolean = true

    /**
     * True only when the tested name appears in this set. It selects the 120dp card height and the
     * compact grid spacing.
     */
    private val isCorexChannel = setOf(
        "com.example.alpha",
        "com.example.alphaq",
        "com.example.beta",
        "com.example.betaq"
    ).contains("com.example.epsilon")

    /**
     * In dp; renderCategories converts it with px() for every grid card.
     */
    open val categoryButtonHeight: Int = if (isCorexChannel) 120 else 150

    /**
     * How many sorted bundles renderCategories hands to buildCategoryItems. It must not exceed
     * categoryItemCount, because the fallback take() count would go negative and throw.
     */
    open val categorySourceItemCount: Int = categoryItemCount

    /**
     * Candidate URLs of the previewed stream; openLive passes the first two to the full-screen
     * player as separate arguments.
     */
    var previewUrls: List<String> = emptyList()
    var previewStreamType: String = "hls"
    /**
     * Stays -1 when no handed-off or saved channel exists, and openLive then skips the engine
     * handoff.
     */
    var previewChannelId: Long = -1L
    /**
     * Main-looper handler for the two tickers; onDestroy removes both of their callbacks from it.
     */
    val dateTimeHandler = Handler(Looper.getMainLooper())
    val noticePoll = RefreshScheduler()
    private val noticeTicker = NoticeTicker(this)
    /**
     * Renders the time on the first line and the date, with unpadded month and day, on the second.
     */
    val dateTimeFormat = SimpleDateFormat("HH:mm\nyyyy/M/d", Locale.getDefault())
    private val dateTimeTicker = DateTimeTicker(this)
    /**
     * Replaces the requested icon size in verticalCardContent whenever uniformIcons is on and the
     * layout is not stacked portrait.
     */
    private val uniformCardIconDp = 72

    /**
     * Ten titles. buildCategoryItems skips as many of them as there are real bundles and uses the
     * following ones to fill the empty slots, each with no bundle attached.
     */
    val fallbackCategoryNames: List<String> = listOf(
        "电影", "电视剧", "综艺", "动漫", "体育",
        "纪录片", "少儿", "音乐", "新闻", "其他"
    )

    /**
     * Receives the image action cards; the order in which onCreate adds them is their
     * left-to-right order.
     */
    lateinit var topActions: LinearLayout
    private lateinit var categoryGrid: GridLayout
    private lateinit var livePreviewPlayer: PlayerView
    lateinit var livePreviewLoading: View
    /**
     * Non-null while a preview runs. startLivePreview returns early when it is set,
     * stopLivePreview releases and clears it, and a successful handoff in openLive clears it
     * without releasing it, because the full-screen player then owns the engine.
     */
    var previewEngine: PlayerEngine? = null
    /**
     * Holds the coroutine that loads a freshly created engine, so that stopping or handing off can
     * cancel it.
     */
    private var previewLoadJob: Job? = null
    /**
     * Blocks a second openLive while one is in progress; onResume clears it so the tiles work
     * again after returning.
     */
    private var liveOpening = false
    var previewPrimaryUrl: String? = null
    var previewBackupUrl: String? = null
    /**
     * Set once exiting starts; handleHomeBack and showExitConfirmDialog return at once after that.
     */
    private var exitRequested = false
    /**
     * elapsedRealtime of the first press in double-back mode. It is reset to 0 after a completed
     * pair.
     */
    private var lastBackPressedToExitAtMs = 0L
    private var exitConfirmDialog: AlertDialog? = null

    /**
     * With the default 10 cards, this gives 4 rows of 3 in stacked portrait or 2 rows of 5
     * otherwise.
     */
    open val categoryColumnCount: Int
        get() = if (isStackedPortrait) 3 else 5

    /**
     * A value of 0 means no glass image: cards then use the named card background instead.
     */
    open val glassButtonRes: Int = 0

    open val categoryButtonBackgroundRes: Int
        get() = if (glassButtonRes != 0) glassButtonRes else channelDrawableRes("corex_home_card_bg")

    /**
     * Vertical content puts the icon above the title; horizontal content puts it to the left.
     */
    open val categoryButtonContentVertical: Boolean
        get() = isStackedPortrait

    open val compactCategorySpacing: Boolean
        get() = isCorexChannel

    /**
     * Switches icon views to UniformIconView and card icons to the fixed uniformCardIconDp size.
     */
    open val uniformIcons: Boolean = false

    /**
     * When true, every grid card swallows D-pad down, not only the cards on the bottom row.
     */
    open val lockCategoryDownNavigation: Boolean = false

    /**
     * Resolves a drawable by name at run time, so only images the package actually ships are
     * found. An unknown name yields the given default (0 unless passed), which callers treat as no
     * image.
     */
    fun channelDrawableRes(name: String, default: Int = 0): Int =
        resources.getIdentifier(name, "drawable", packageName).takeIf { it != 0 } ?: default

    /**
     * Builds the focusable base of every top-row card. It changes the passed params in place by
     * adding 8dp side margins, so reusing one params object would add the margins again.
     */
    fun createCard(params: LinearLayout.LayoutParams, onClick: () -> Unit): FrameLayout {
        val card = FrameLayout(this)
        params.setMargins(
            params.leftMargin + px(8),
            params.topMargin,
            params.rightMargin + px(8),
            params.bottomMargin
        )
        card.layoutParams = params
        card.isFocusable = true
        // Focusable for the D-pad but not in touch mode, so a tap clicks at once instead of first
        // taking focus.
        card.isFocusableInTouchMode = false
        if (Build.VERSION.SDK_INT >= 26) card.focusable = View.FOCUSABLE
        card.setOnClickListener { onClick() }
        // The card background is used only without a glass resource; with glass,
        // roundedBackgroundImage draws the glass image instead.
        card.background = if (glassButtonRes == 0) {
            channelDrawableRes("corex_home_card_bg").takeIf { it != 0 }?.let { getDrawable(it) }
        } else {
            null
        }
        card.clipChildren = false
        card.bindItvFocus()
        return card
    }

    /**
     * Fills the whole card with the image, stretched, and clips it to 15dp rounded corners. A set
     * glassButtonRes wins over the passed image.
     */
    private fun roundedBackgroundImage(imageRes: Int): ImageView {
        return ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(if (glassButtonRes != 0) glassButtonRes else imageRes)
            val radiusPx = 15 * resources.displayMetrics.density
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The outline reads the view size at outline time, so the rounding follows any
                    // resize.
                    outline.setRoundRect(0, 0, view.width, view.height, radiusPx)
                }
            }
            clipToOutline = true
        }
    }

    /**
     * Builds a centred column with an optional icon above a white title. iconSizeDp and
     * extraPaddingDp are in dp and titleSizeSp is in sp.
     */
    fun verticalCardContent(
        title: String,
        iconRes: Int,
        iconSizeDp: Int,
        titleSizeSp: Int,
        extraPaddingDp: Int,
        iconUrl: String? = null,
        showIcon: Boolean = AppConfig.current().showIcons
    ): LinearLayout {
        return LinearLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -2).apply {
                gravity = Gravity.CENTER
            }
            gravity = Gravity.CENTER
            orientation = LinearLayout.VERTICAL
            if (showIcon) {
                addView(newIconView().apply {
                    // For example, with uniformIcons on in landscape, a requested 78dp becomes
                    // 72dp; in stacked portrait the requested size is kept.
                    val size = px(if (uniformIcons && !isStackedPortrait) uniformCardIconDp else iconSizeDp)
                    layoutParams = LinearLayout.LayoutParams(size, size).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    // A failed remote icon falls back to the local one.
                    if (!iconUrl.isNullOrBlank()) ImageLoader.loadImageInto(this, iconUrl) { setImageResource(iconRes) }
                    else setImageResource(iconRes)
                })
            }
            addView(TextView(this@CorexHomeActivity).apply {
                layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                    // The gap above the title is applied only when an icon sits above it.
                    topMargin = if (showIcon) px(extraPaddingDp) else 0
                }
                gravity = Gravity.CENTER
                text = title
                textSize = titleSizeSp.toFloat()
                setTextColor(Color.WHITE)
            })
        }
    }

    /**
     * Builds the same card as addImageAction with a fixed 64dp icon and 22sp title, but returns it
     * with the caller's params instead of adding it to topActions.
     */
    fun createHorizontalImageAction(
        title: String,
        backgroundRes: Int,
        iconRes: Int,
        params: LinearLayout.LayoutParams,
        iconUrl: String? = null,
        onClick: () -> Unit
    ): View {
        return createCard(params, onClick).apply {
            addView(roundedBackgroundImage(backgroundRes))
            addView(verticalCardContent(title, iconRes, 64, 22, 4, iconUrl))
            applyImageFocusStyle(this)
        }
    }

    /**
     * Order matters: layout, then views, portrait changes, the preview card and top actions, then
     * the initial focus and the grid, and finally the background task.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(homeLayoutResId)
        // Sends dispatcher back events to handleHomeBack, the same path the onBackPressed override
        // uses.
        onBackPressedDispatcher.addCallback(this) { handleHomeBack() }
        topActions = findViewById(R.id.top_actions)
        categoryGrid = findViewById<GridLayout>(R.id.category_grid).apply {
            // Set before any card is added; renderCategories derives each card's column and row
            // from this same count.
            columnCount = categoryColumnCount
        }

        // Runs before the preview card's click and focus setup, and replaces the card's layout
        // params for portrait.
        if (isStackedPortrait) configurePortraitLayout()
        if (compactCategorySpacing) {
            (categoryGrid.layoutParams as ViewGroup.MarginLayoutParams).topMargin = px(14)
        }
        livePreviewPlayer = findViewById(R.id.live_preview_player)
        livePreviewLoading = findViewById(R.id.live_preview_loading)

        // Each ticker runs once right away instead of waiting for a first post.
        dateTimeTicker.run()
        noticeTicker.run()
        // A blank or missing account label shows as "--".
        val notice = AppContainer.from(this).settings.getAccountLabel()
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: "--"
        findViewById<TextView>(R.id.marquee_text).text = notice

        setupLivePreviewCard()

        // Adds the live, VOD and catch-up cards first, then the search/history pair, then any
        // subclass actions, in that left-to-right order.
        addImageAction(getString(R.string.itv_home_tile_live), channelDrawableRes("corex_home_live_bg"), channelDrawableRes("corex_home_live"), onClick = { openLive() })
        addImageAction(getString(R.string.itv_home_tile_vod), channelDrawableRes("corex_home_vod_bg"), channelDrawableRes("corex_home_vod"), onClick = { openVodHome() })
        addImageAction(getString(R.string.itv_home_tile_catchup), channelDrawableRes("corex_home_catchup_bg"), channelDrawableRes("corex_home_catchup"), onClick = {
            startActivity(Intent(this, CorexCatchupActivity::class.java))
        })
        addSplitImageAction()
        configureAdditionalHomeActions()

        // Posted so the focus request runs after the first layout pass, when the card can take
        // focus.
        findViewById<View>(R.id.live_preview_card).post {
            findViewById<View>(R.id.live_preview_card).requestFocus()
        }

        // Shows fallback and after-sales cards at once, before any bundle data is available.
        renderCategories(emptyList())
        val taskRunner = LifecycleTaskRunner(lifecycleScope)
        // The runner is bound to the lifecycle before the "bundles" task is started on it.
        taskRunner.bind(lifecycle, HomeActionLambda(this, 9))
        taskRunner.run("bundles", WorkMode.BACKGROUND, LoadCategoriesCoroutine(this, 1))
        // The heartbeat runs while the home lives; the container offers no session-event stream
        // to observe here.
        AppContainer.from(this).monitor.resume()
    }

    /**
     * Converts dp to pixels with rounding; for example, 8dp at density 1.5 gives 12px.
     */
    fun px(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

    /**
     * Rebuilds the whole grid each call. It drops bundles with an id of 0 or less or a blank name,
     * sorts the rest by sortOrder in ascending order, and keeps the first categorySourceItemCount.
     */
    open fun renderCategories(items: List<VodBundle>) {
        categoryGrid.removeAllViews()
        val sorted = items
            .filter { it.id > 0 && !it.name.isBlank() }
            .sortedBy { it.sortOrder }
        val categories = buildCategoryItems(sorted.take(categorySourceItemCount))
        categories.forEachIndexed { index, category ->
            val showIcon = AppConfig.current().showIcons ||
                category.type !in setOf(CategoryType.LIVE, CategoryType.CATCHUP, CategoryType.VOD)
            val card = FrameLayout(this).apply {
                id = View.generateViewId()
                layoutParams = GridLayout.LayoutParams().apply {
                    width = 0
                    height = px(categoryButtonHeight)
                    // Index 7 with 5 columns lands in column 2, row 1. A width of 0 with weight 1
                    // shares each row's width evenly.
                    columnSpec = GridLayout.spec(index % categoryColumnCount, 1, 1f)
                    rowSpec = GridLayout.spec(index / categoryColumnCount)
                    // With compact spacing, only the first row keeps its 24dp top gap; later rows
                    // are separated by the 24dp bottom margin alone.
                    val topMargin = if (compactCategorySpacing && index / categoryColumnCount > 0) 0 else 24
                    setMargins(px(8), px(topMargin), px(8), px(24))
                }
                isFocusable = true
                isFocusableInTouchMode = false
                if (Build.VERSION.SDK_INT >= 26) focusable = View.FOCUSABLE
                // Chooses the cards that swallow D-pad down: every card if locked, the last row in
                // stacked portrait, otherwise row 1. For example, 10 cards in 3 columns give a
                // last row of (10-1)/3 = 3, which holds only index 9.
                if (lockCategoryDownNavigation ||
                    if (isStackedPortrait) index / categoryColumnCount == (categories.size - 1) / categoryColumnCount
                    else index / categoryColumnCount == 1
                ) {
                    // Pointing down-focus at itself, plus consuming DPAD_DOWN, keeps focus from
                    // leaving the grid downward.
                    nextFocusDownId = id
                    setOnKeyListener { _, keyCode, event ->
                        keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_DOWN
                    }
                }
                background = getDrawable(categoryButtonBackgroundRes)
                clipChildren = false
                bindItvFocus()
                setOnClickListener {
                    // A VOD card without a bundle opens the VOD home. Types not listed here do
                    // nothing on click.
                    when (category.type) {
                        CategoryType.VOD -> {
                            val bundle = category.bundle
                            if (bundle == null) openVodHome() else openVodBundle(bundle)
                        }
                        CategoryType.LIVE -> openLive()
                        CategoryType.CATCHUP ->
                            startActivity(Intent(this@CorexHomeActivity, CorexCatchupActivity::class.java))
                        CategoryType.AFTER_SALES ->
                            startActivity(Intent(this@CorexHomeActivity, CorexAfterSalesActivity::class.java))
                        CategoryType.SETTINGS ->
                            startActivity(
                                Intent(this@CorexHomeActivity, MainActivity::class.java)
                                    .putExtra("extra_open_settings_menu", true)
                                    .putExtra("extra_return_to_itv_home", true)
                            )
                        CategoryType.SHARE_DEVICE ->
                            startActivity(Intent(this@CorexHomeActivity, CorexShareDeviceActivity::class.java))
                        else -> Unit
                    }
                }
            }
            // Holds the icon and title, centred in the card, in the orientation chosen by
            // categoryButtonContentVertical.
            val inner = LinearLayout(this).apply {
                layoutParams = FrameLayout.LayoutParams(-1, -2).apply {
                    gravity = Gravity.CENTER
                }
                gravity = Gravity.CENTER
                orientation = if (categoryButtonContentVertical) {
                    LinearLayout.VERTICAL
                } else {
                    LinearLayout.HORIZONTAL
                }
            }
            if (showIcon) {
                val iconView = newIconView().apply {
                    // Vertical content puts a small gap under the icon; horizontal content puts
                    // side margins around it.
                    layoutParams = LinearLayout.LayoutParams(px(64), px(64)).apply {
                        if (categoryButtonContentVertical) {
                            bottomMargin = px(if (isStackedPortrait) 4 else 12)
                        } else {
                            leftMargin = px(22)
                            rightMargin = px(18)
                        }
                    }
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    // The local icon shows first, and a non-blank remote icon is loaded over it.
                    category.localIcon?.let { setImageResource(it) }
                    category.icon?.takeIf { !it.isBlank() }?.let { url ->
                        ImageLoader.loadImageInto(this, url)
                    }
                }
                inner.addView(iconView)
            }
            val titleView = TextView(this).apply {
                // In horizontal content, a width of 0 with weight 1 lets the title fill the space
                // beside the icon. Vertical content replaces this with wrap-content params.
                layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
                if (categoryButtonContentVertical) {
                    layoutParams = LinearLayout.LayoutParams(-2, -2)
                    gravity = Gravity.CENTER
                } else {
                    gravity = if (showIcon) Gravity.CENTER_VERTICAL else Gravity.CENTER
                }
                text = category.title
                textSize = if (isStackedPortrait) 22f else 28f
                setTextColor(Color.WHITE)
            }
            inner.addView(titleView)
            card.addView(inner)
            applyImageFocusStyle(card)
            categoryGrid.addView(card)
        }
    }

    /**
     * Creates every card icon, so the uniformIcons choice applies to both the top row and the
     * grid.
     */
    private fun newIconView(): ImageView =
        if (uniformIcons) UniformIconView(this) else ImageView(this)

    /**
     * Empty hook called after the search/history pair, so any cards a subclass adds here appear at
     * the right of the row.
     */
    open fun configureAdditionalHomeActions() {
    }

    /**
     * Turns bundles into items, using the bundle's icon or else the icon of its first category.
     * For example, 3 bundles give 3 items, then fallback titles 4 to 9 (drop 3, take 6), then the
     * after-sales card: 10 in all.
     */
    open fun buildCategoryItems(sorted: List<VodBundle>): List<CategoryItem> {
        val items = sorted.map { bundle ->
            CategoryItem(
                title = bundle.name,
                bundle = bundle,
                icon = bundle.iconUrl ?: bundle.categories.firstOrNull()?.iconUrl
            )
        }
        // Fill the remaining slots with fallback names that are not already taken by real bundles.
        val autoItems = fallbackCategoryNames.drop(sorted.size)
            .take(categoryItemCount - sorted.size)
            .map { CategoryItem(title = it, bundle = null) }
        val afterSalesItems = if (includeAfterSalesCategory) {
            // The after-sales item has no bundle and no remote icon; it uses the local named
            // drawable and the AFTER_SALES type.
            listOf(CategoryItem(getString(R.string.itv_home_cat_after_sales), null, null, channelDrawableRes("corex_home_after_sales"), CategoryType.AFTER_SALES))
        } else {
            emptyList()
        }
        return items + autoItems + afterSalesItems
    }

    /**
     * Stacks the preview card above the top actions in portrait and lets the grid add as many rows
     * as it needs.
     */
    private fun configurePortraitLayout() {
        categoryGrid.rowCount = GridLayout.UNDEFINED
        val previewCard = findViewById<View>(R.id.live_preview_card)
        (findViewById<LinearLayout>(R.id.preview_container)).apply {
            orientation = LinearLayout.VERTICAL
            translationY = 0f
        }
        // 298dp is only the starting height; the layout listener below replaces it once the width
        // is known.
        previewCard.layoutParams = LinearLayout.LayoutParams(-1, px(298)).apply {
            setMargins(px(8), 0, px(8), 0)
        }
        // Keep the preview card at a 16:9 ratio of its current width.
        previewCard.addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
            val height = ((right - left) * 0.5625f).roundToInt()
            // Assigning only on a real change stops the reassignment from triggering layout over
            // and over.
            if (height > 0 && previewCard.layoutParams.height != height) {
                val layoutParams = previewCard.layoutParams
                layoutParams.height = height
                previewCard.layoutParams = layoutParams
            }
        }
        topActions.layoutParams = LinearLayout.LayoutParams(-1, px(132)).apply {
            topMargin = px(16)
        }
    }

    /**
     * Checked on every access, so it follows the current orientation. It needs both a listed name
     * and portrait orientation.
     */
    val isStackedPortrait: Boolean
        get() = setOf(
            "com.example.alpha",
            "com.example.alphaq",
            "com.example.gamma",
            "com.example.gamma.q",
            "com.example.deltaq"
        ).contains("com.example.epsilon") &&
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * Same as addImageAction with no remote icon.
     */
    fun addHorizontalImageAction(
        title: String,
        backgroundRes: Int,
        iconRes: Int,
        onClick: () -> Unit
    ) {
        addImageAction(title, backgroundRes, iconRes, onClick = onClick)
    }

    /**
     * Adds a card with a width of 0 and weight 1, so every card in topActions gets an equal share
     * of the row. Icon and title sizes shrink in stacked portrait.
     */
    fun addImageAction(
        title: String,
        backgroundRes: Int,
        iconRes: Int,
        iconUrl: String? = null,
        onClick: () -> Unit
    ) {
        val card = createCard(
            LinearLayout.LayoutParams(0, -1, 1f),
            onClick
        ).apply {
            addView(roundedBackgroundImage(backgroundRes))
            addView(verticalCardContent(title, iconRes, if (isStackedPortrait) 48 else 78, if (isStackedPortrait) 20 else 26, 8, iconUrl))
            applyImageFocusStyle(this)
        }
        topActions.addView(card)
    }

    /**
     * In stacked portrait, it only invokes the two stored actions and returns. Otherwise it puts
     * search and history as two half-height buttons in one weighted column. reverseOrder swaps
     * their order in both cases.
     */
    fun addSplitImageAction(reverseOrder: Boolean = false) {
        if (isStackedPortrait) {
            val addSearch: () -> Unit = HomeActionLambda(this, 4)
            val addHistory: () -> Unit = HomeActionLambda(this, 1)
            if (reverseOrder) {
                addHistory()
                addSearch()
            } else {
                addSearch()
                addHistory()
            }
            return
        }
        val container = LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, -1, 1f)
            orientation = LinearLayout.VERTICAL
        }
        val actions = listOf(
            EntranceItem(
                getString(R.string.itv_home_search),
                "corex_home_search_bg",
                "corex_home_search",
                HomeActionLambda(this, 5)
            ),
            EntranceItem(
                getString(R.string.item_total_history),
                "corex_home_history_bg",
                "corex_home_history",
                HomeActionLambda(this, 2)
            )
        )
        (if (reverseOrder) actions.reversed() else actions).forEachIndexed { index, action ->
            container.addView(createImageButton(action.title, channelDrawableRes(action.backgroundName), channelDrawableRes(action.iconName), 0.5f, 0, if (index == 0) 16 else 0, action.onClick))
        }
        topActions.addView(container)
    }

    /**
     * A height of 0 with layoutWeight lets the buttons split the container's height; with 0.5
     * each, the pair shares it equally.
     */
    private fun createImageButton(
        title: String,
        backgroundRes: Int,
        iconRes: Int,
        layoutWeight: Float,
        topMarginDp: Int,
        bottomMarginDp: Int,
        onClick: () -> Unit
    ): View {
        val card = createCard(
            LinearLayout.LayoutParams(-1, 0, layoutWeight).apply {
                setMargins(0, px(topMarginDp), 0, px(bottomMarginDp))
            },
            onClick
        ).apply {
            addView(roundedBackgroundImage(backgroundRes))
            addView(verticalCardContent(title, iconRes, 64, 22, 4, showIcon = true))
            applyImageFocusStyle(this)
        }
        return card
    }

    /**
     * Adds a hidden highlight overlay (only when the view is a FrameLayout) and replaces any
     * earlier focus listener on the view.
     */
    fun applyImageFocusStyle(view: View) {
        val highlight = View(this).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            background = ContextCompat.getDrawable(this@CorexHomeActivity, R.drawable.focus_highlight)
            visibility = View.GONE
            isClickable = false
            isFocusable = false
        }
        (view as? FrameLayout)?.addView(highlight)
        view.setOnFocusChangeListener { focusedView, hasFocus ->
            focusedView.animate().cancel()
            highlight.animate().cancel()
            // The highlight and the 1.5% enlargement appear only for D-pad focus, not for focus
            // gained in touch mode.
            if (hasFocus && !focusedView.isInTouchMode) {
                highlight.visibility = View.VISIBLE
                focusedView.animate().scaleX(1.015f).scaleY(1.015f).setDuration(80L).start()
            } else {
                highlight.visibility = View.GONE
                focusedView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(70L).start()
            }
        }
    }

    /**
     * Opens the bundle in MainActivity with the first category that has a positive id and a
     * non-blank name; if none qualifies, the category extra is left out.
     */
    fun openVodBundle(bundle: VodBundle) {
        val categoryId = bundle.categories.firstOrNull { it.id > 0L && !it.name.isBlank() }?.id
        Intent(this, MainActivity::class.java).apply {
            putExtra("extra_open_vod_bundle_id", bundle.id)
            categoryId?.let { putExtra("extra_open_vod_category_id", it) }
            putExtra("extra_return_to_itv_home", true)
        }.also(::startActivity)
    }

    fun openVodHome() {
        // Launched in lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch { openVodSection() }
    }

    /**
     * Tries to move the running preview engine into full-screen playback so the stream keeps
     * going; otherwise it stops the preview and resumes the last channel.
     */
    fun openLive() {
        if (liveOpening) return
        liveOpening = true
        val engine = previewEngine
        val channelId = previewChannelId
        // A handoff needs both a live engine and a known channel id.
        if (engine != null && channelId > 0L) {
            val handoff = PlaybackHolder(
                engine = engine,
                view = livePreviewPlayer,
                channelId = channelId,
                candidateUrls = previewUrls,
                streamType = previewStreamType,
                mode = DisplayMode.FULLSCREEN,
                primaryUrl = previewPrimaryUrl,
                backupUrl = previewBackupUrl
            )
            // On success the engine belongs to the handoff. The local references are cleared
            // without stopping it, so the stopLivePreview in onPause cannot release it.
            if (PlayerHandoff.transfer(handoff)) {
                val openedChannelId = previewChannelId
                val openedUrls = previewUrls
                previewLoadJob?.cancel()
                previewLoadJob = null
                previewEngine = null
                if (openedChannelId > 0L) {
                    // commit writes synchronously, so the channel is stored before the player
                    // activity starts.
                    getSharedPreferences("live_channel_memory", MODE_PRIVATE)
                        .edit()
                        .putLong("last_channel_id", openedChannelId)
                        .commit()
                }
                PlayerActivity.launchPlayer(
                    this,
                    LiveTarget(openedChannelId),
                    "直播",
                    openedUrls.getOrNull(0),
                    openedUrls.getOrNull(1),
                    useBundledIcons = true,
                    primaryUrl = previewPrimaryUrl,
                    backupUrl = previewBackupUrl
                )
                return
            }
        }
        // Fallback path: releases the preview before the channel is resumed elsewhere.
        stopLivePreview()
        lifecycleScope.launch { resumeLastChannel() }
    }

    /**
     * Opens live on click and on Enter or D-pad centre key-down. The separate focus overlay shows
     * only for D-pad focus.
     */
    private fun setupLivePreviewCard() {
        val previewCard = findViewById<View>(R.id.live_preview_card)
        previewCard.isFocusableInTouchMode = false
        previewCard.setOnClickListener { openLive() }
        previewCard.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                openLive()
                true
            } else {
                false
            }
        }
        previewCard.setOnFocusChangeListener { view, hasFocus ->
            findViewById<View>(R.id.live_preview_focus).visibility =
                if (hasFocus && !view.isInTouchMode) View.VISIBLE else View.GONE
        }
    }

    /**
     * Does nothing while an engine exists. It reuses a handed-off preview if PlayerHandoff has
     * one; otherwise it creates a new engine and loads it.
     */
    private fun startLivePreview() {
        if (previewEngine != null) return
        val handoff = if (PlayerHandoff.hasPreview()) {
            PlayerHandoff.claim(DisplayMode.HOME, livePreviewPlayer, null)
        } else {
            null
        }
        // The handoff's channel wins. Otherwise it uses the saved last channel when that is
        // positive, and -1 when nothing valid is stored.
        previewChannelId = handoff?.channelId
            ?: getSharedPreferences("live_channel_memory", MODE_PRIVATE)
                .getLong("last_channel_id", -1L)
                .takeIf { it > 0L }
                ?: -1L
        previewUrls = handoff?.candidateUrls ?: emptyList()
        previewPrimaryUrl = handoff?.primaryUrl
        previewBackupUrl = handoff?.backupUrl
        previewStreamType = handoff?.streamType ?: "hls"
        // If creating the engine fails, the error is logged, the loading mark is hidden, and no
        // preview state is kept.
        val engine = try {
            handoff?.engine ?: AppSupport.createPlayerEngine(applicationContext)
        } catch (e: Exception) {
            Log.e("CorexHomeActivity", "Unable to create home preview player", e)
            livePreviewLoading.visibility = View.GONE
            return
        }
        previewEngine = engine
        livePreviewLoading.visibility = View.VISIBLE
        // Assumes every engine here is an ExoPlayerEngine; any other type throws at this cast.
        val exoEngine = engine as ExoPlayerEngine
        val previewPlayer = exoEngine.player as? Player
        livePreviewPlayer.player = previewPlayer
        // The loading mark goes once the preview plays or fails.
        exoEngine.onReady = { livePreviewLoading.visibility = View.GONE }
        exoEngine.onError = { livePreviewLoading.visibility = View.GONE }
        // A claimed engine is already loaded, so the loading mark shows only while it buffers, and
        // playback simply resumes.
        if (handoff != null) {
            livePreviewLoading.visibility =
                if (previewPlayer?.playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
            exoEngine.player.play()
            return
        }
        // A new engine is loaded by this coroutine; the job is kept so a stop or handoff can
        // cancel it.
        previewLoadJob = lifecycleScope.launch(block = PreviewLoadCoroutine(this, engine))
    }

    /**
     * Safe to call repeatedly. It cancels loading, detaches the view, drops the callbacks so late
     * events cannot touch the loading view, then stops, releases and clears the engine and URLs.
     */
    private fun stopLivePreview() {
        previewLoadJob?.cancel()
        previewLoadJob = null
        if (previewEngine != null) livePreviewPlayer.player = null
        val engine = previewEngine as ExoPlayerEngine?
        engine?.onReady = null
        engine?.onError = null
        engine?.player?.stop()
        (previewEngine as ExoPlayerEngine?)?.release()
        previewEngine = null
        previewUrls = emptyList()
        previewPrimaryUrl = null
        previewBackupUrl = null
        livePreviewLoading.visibility = View.GONE
    }

    fun refreshSystemNoticeMarquee() {
        // Starts the notice poll on this activity with the stored coroutine action.
        noticePoll.start(this, LoadCategoriesCoroutine(this, 2))
    }

    /**
     * Picks the network icon for the active network. Ethernet is checked before Wi-Fi, and Wi-Fi
     * before cellular. Below API 23, with no active network, or with another transport, it shows
     * the "none" icon.
     */
    fun updateNetworkStatusIcon() {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = if (Build.VERSION.SDK_INT >= 23 && manager != null) {
            manager.getNetworkCapabilities(manager.activeNetwork)
        } else {
            null
        }
        val iconRes = when {
            capabilities == null -> R.drawable.home_network_none
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> R.drawable.aurora_network_ethernet
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> R.drawable.home_network_wifi
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> R.drawable.home_network_cellular
            else -> R.drawable.home_network_none
        }
        // The nullable lookup lets layouts without a network icon skip the update.
        findViewById<ImageView?>(R.id.network_status_icon)?.setImageResource(iconRes)
    }

    /**
     * Removes the ticker callbacks so nothing posted to the main-looper handler runs after
     * destruction, then releases the preview.
     */
    override fun onDestroy() {
        upgradeController.release()
        dateTimeHandler.removeCallbacks(dateTimeTicker)
        dateTimeHandler.removeCallbacks(noticeTicker)
        stopLivePreview()
        super.onDestroy()
    }

    /**
     * Stops the preview so playback never continues in the background; onResume starts it again.
     */
    override fun onPause() {
        stopLivePreview()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        liveOpening = false
        startLivePreview()
        upgradeController.check()
    }

    override fun onBackPressed() {
        handleHomeBack()
    }

    /**
     * Returns at once once an exit has begun. In double-back mode, a press at 10000ms stores that
     * time; a press at 11200ms (within 1500ms) exits, while a press at 11600ms only starts a new
     * window and shows the toast again.
     */
    fun handleHomeBack() {
        if (exitRequested || isFinishing || isDestroyed) return
        if (AppSettings.isExitConfirmEnabled(this)) {
            // Runs alongside the dialog, capped at 15 seconds, with any failure swallowed by
            // runCatching.
            lifecycleScope.launch { withTimeoutOrNull(15000L) { runCatching { LoadCategoriesCoroutine(this@CorexHomeActivity, 0)() } } }
            showExitConfirmDialog()
            return
        }
        if (AppSettings.getExitBehavior(this) != EmptyClickAction.DOUBLE_BACK) {
            exitHomeApplication()
            return
        }
        val now = SystemClock.elapsedRealtime()
        if (now - lastBackPressedToExitAtMs <= 1500L) {
            lastBackPressedToExitAtMs = 0L
            exitHomeApplication()
        } else {
            lastBackPressedToExitAtMs = now
            Toast.makeText(this, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        @JvmStatic
        fun onCorexHomeDialogShown(activity: CorexHomeActivity, dialog: DialogInterface) = activity.styleExitConfirmDialog()

        @JvmStatic
        fun onDialogButtonTouch(refreshers: List<*>, view: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> view.isPressed = true
                MotionEvent.ACTION_UP -> {
                    view.isPressed = false
                    if (event.x in 0f..view.width.toFloat() && event.y in 0f..view.height.toFloat()) {
                        view.performClick()
                    }
                }
                MotionEvent.ACTION_CANCEL -> view.isPressed = false
            }
            refreshers.forEach { (it as Function0<*>)() }
            return true
        }

        @JvmStatic
        fun onDialogButtonKey(refreshers: List<*>, view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Refreshes the button backgrounds on key-down but returns false, so normal key
            // handling still runs.
            if (event.action == KeyEvent.ACTION_DOWN) refreshers.forEach { (it as Function0<*>)() }
            return false
        }

        @JvmStatic
        @JvmName("applyExitConfirmButtonFocusStyle\$refreshBackground")
        fun refreshBackground(button: Button) {
            button.setBackgroundResource(
                if (button.isPressed || (button.isFocused && !button.isInTouchMode)) R.drawable.button_focus_highlight
                else android.R.color.transparent
            )
        }

        @JvmStatic
        fun onButtonFocusChange(button: Button, view: View, hasFocus: Boolean) = refreshBackground(button)
    }

    private fun showExitConfirmDialog() {
        // Does nothing while exiting or while a dialog is already showing, so repeated back
        // presses cannot stack dialogs. The dismiss listener clears the field for the next time.
        if (exitRequested || isFinishing || isDestroyed || exitConfirmDialog?.isShowing == true) return
        val messageView = TextView(this).apply {
            text = getString(R.string.exit_confirm_title)
            gravity = Gravity.CENTER
            setPadding(0, 28, 0, 8)
            textSize = 24f
        }
        val dialog = AlertDialog.Builder(
                this
            )
            .setCustomTitle(messageView)
            .setMessage(buildExitConfirmAccountInfoBodyText())
            .setPositiveButton(R.string.dialog_confirm) { _, _ ->
                exitHomeApplication()
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .setOnDismissListener { exitConfirmDialog = null }
            .create()
        exitConfirmDialog = dialog
        dialog.setOnShowListener(ShowListener(3, this))
        dialog.show()
        // The rounded 15dp background is set after show(), when the dialog window is available.
        exitConfirmDialog?.window?.let { window ->
            val radiusPx = 15 * resources.displayMetrics.density
            window.setBackgroundDrawable(GradientDrawable().apply {
                cornerRadius = radiusPx
                setColor(ContextCompat.getColor(this@CorexHomeActivity, R.color.dialog_background))
            })
        }
    }

    /** The exit dialog, once shown: fixed width, left-aligned message, the two buttons centred and styled for the remote. */
    private fun styleExitConfirmDialog() {
        // Fixes the width at 528dp, for example 1056px at density 2, with a height that wraps the
        // content.
        exitConfirmDialog?.window?.setLayout(
            (528 * resources.displayMetrics.density).roundToInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        exitConfirmDialog?.findViewById<TextView>(android.R.id.message)?.let { message ->
            message.textSize = 19f
            message.gravity = Gravity.START
            message.setPadding(
                (19 * message.resources.displayMetrics.density).roundToInt(),
                message.paddingTop,
                (19 * message.resources.displayMetrics.density).roundToInt(),
                message.paddingBottom
            )
        }
        // Center the two buttons and hide everything else in the button bar.
        val buttonBar = exitConfirmDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.parent as? LinearLayout
        if (buttonBar != null) {
            buttonBar.gravity = Gravity.CENTER
            val negativeButton = exitConfirmDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
            val positiveButton = exitConfirmDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
            // Any other child of the button bar, such as a neutral button or spacer, is hidden so
            // only the two buttons stay centred.
            for (index in 0 until buttonBar.childCount) {
                val child = buttonBar.getChildAt(index)
                if (child !== negativeButton && child !== positiveButton) {
                    child.visibility = View.GONE
                }
            }
            listOf(negativeButton, positiveButton).forEach { button ->
                if (button == null) return@forEach
                // Each button gets a fixed 180dp width with weight 0, so both are the same size
                // whatever their labels.
                button.minWidth = (180 * buttonBar.resources.displayMetrics.density).roundToInt()
                button.textSize = 25f
                (button.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
                    params.width = (180 * buttonBar.resources.displayMetrics.density).roundToInt()
                    params.weight = 0f
                    button.layoutParams = params
                }
            }
        }
        // Both buttons share one list and their listeners run all of it, so any event on either
        // button redraws both backgrounds.
        val refreshers = ArrayList<Function0<*>>()
        fun bindButton(button: Button?) {
            if (button == null) return
            button.isAllCaps = false
            refreshers.add(applyExitConfirmButtonFocusStyle(button))
            button.setOnTouchListener(ActionTouchListener(refreshers, 7))
            button.setOnKeyListener(ActionKeyListener(refreshers, 5))
        }
        bindButton(exitConfirmDialog?.getButton(DialogInterface.BUTTON_POSITIVE))
        bindButton(exitConfirmDialog?.getButton(DialogInterface.BUTTON_NEGATIVE))
        // The confirm button takes focus first, so pressing centre on the remote confirms.
        exitConfirmDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.requestFocus()
    }

    /**
     * Builds the dialog body from the account summary; the second argument repeats a single
     * spacing character five times.
     */
    private fun buildExitConfirmAccountInfoBodyText(): CharSequence {
        return AppSupport.buildAccountSummary(
            this,
            "　".repeat(5)
        )
    }

    /**
     * Turns off the system focus highlight and background tint, so refreshBackground's drawable
     * alone shows focus. It cuts vertical padding to a third and returns the action the caller
     * stores as a refresher.
     */
    private fun applyExitConfirmButtonFocusStyle(button: Button): Function0<*> {
        button.isFocusable = true
        button.isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= 26) button.defaultFocusHighlightEnabled = false
        ViewCompat.setBackgroundTintList(button, null)
        button.setPadding(button.paddingLeft, button.paddingTop / 3, button.paddingRight, button.paddingBottom / 3)
        button.setBackgroundResource(android.R.color.transparent)
        button.setOnFocusChangeListener(ButtonFocusListener(button, 4))
        return ButtonFocusAction(button, 3)
    }

    private fun exitHomeApplication() {
        // Set first, so any back press that arrives during teardown is ignored.
        exitRequested = true
        exitConfirmDialog?.dismiss()
        exitConfirmDialog = null
        // The counterpart of the resume call in onCreate.
        AppContainer.from(this).monitor.pause()
        // finishAndRemoveTask also removes the task from recents; older APIs only finish this
        // activity.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAndRemoveTask()
        } else {
            finish()
        }
    }
}
