/*
 * Runs the TV home screen: a menu grid of live, guide, VOD category and utility cells, a
 * horizontal poster row fed by the first resource bundle plus an advertising entry, a notice
 * marquee, and the clock, account, network and cross-screen controls. onCreate wires the views and
 * starts the loaders, onResume restarts the tickers and registers this screen with
 * CrossScreenManager2, and onPause and onDestroy undo that. The direct-live flag set in onCreate
 * holds back the geo, upgrade and cross-screen work until a posted task opens the live player.
 * Back presses go through handleHomeBack, which picks a confirm dialog, an immediate exit or a
 * double-back, and every exit path ends in exitHomeApplication. The companion functions hold the
 * show, touch, key and focus handling that styles the exit and geo dialogs for remote use.
 */
package com.dralera.client.ui.itv

import app.playback.RecyclerFocusTask
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.app.Dialog
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.vod.AuroraVodActivity
import app.auth.AuthConfig
import app.di.AppContainer
import app.di.monitor
import app.ui.AppExitState
import app.ui.AppSettings
import app.ui.EmptyClickAction
import app.ui.DialogFactory
import app.ui.GeoComplianceNotice
import app.ui.RefreshScheduler
import app.ui.UpgradeManager
import app.coroutines.CrossScreenDefaults
import app.coroutines.CrossScreenHomeCallback
import app.coroutines.CrossScreenManager
import app.coroutines.CrossScreenManager2
import app.databinding.ItvHomeBinding
import app.nav.ActionKeyListener
import app.nav.ActionTouchListener
import app.nav.ButtonFocusAction
import app.nav.ButtonFocusListener
import app.nav.DialogShowListener
import app.nav.FocusHighlightListener
import app.nav.GeoButtonFocusAction
import app.nav.ShowListener
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.NetworkStatus
import org.json.JSONException
import org.json.JSONObject
import app.model.PreferenceStore
import app.model.SystemNotice
import app.model.VodBundle
import app.model.VodItem
import app.model.VodSectionItem
import util.formatRemainingDays
import app.ui.start
import kotlinx.coroutines.delay
import util.parseExpireDate
import app.voice.VoiceCommandRouter

/**
 * Open so that each home style's subclass can change behaviour through hooks such as
 * configureHomeHeader, customizeMenuItems, resolveMenuSpanCount, ifunstvMenuBackground,
 * opensOnMenuGrid and shouldLoadHomeRecommendations.
 */
open class ItvHomeActivity : BaseActivity() {
    companion object {
        /**
         * Home style keys that homeClassFor resolves. itv_grid and haoyang_grid have no branch of
         * their own, so they fall to the else case.
         */
        const val HOME_STYLE_ITV_GRID = "itv_grid"
        const val HOME_STYLE_AURORA_GRID = "aurora_grid"
        const val HOME_STYLE_LOVE69_GRID = "love69_grid"
        const val HOME_STYLE_HAOYANG_GRID = "haoyang_grid"
        const val HOME_STYLE_HTMAX_GRID = "htmax_grid"
        const val HOME_STYLE_IPTVPRO_GRID = "iptvpro_grid"
        const val HOME_STYLE_NOVATV_GRID = "novatv_grid"
        const val HOME_STYLE_IFUNSTV_GRID = "ifunstv_grid"
        const val HOME_STYLE_COREX_GRID = "corex_grid"
        /**
         * 60,000 ms, which is one minute.
         */
        const val NOTICE_POLL_INTERVAL_MS = 60_000L
        private const val GEO_COMPLIANCE_NOTICE_CHECK_ATTEMPTS = 60
        /**
         * When true, onCreate schedules the live player even if the direct-live setting is off.
         */
        const val EXTRA_DIRECT_LIVE_AFTER_START = "extra_direct_live_after_start"
        /**
         * When true, the direct-live setting is ignored on creation and the menu focus goes back
         * to adapter position 3.
         */
        const val EXTRA_SKIP_DIRECT_LIVE_ON_START = "extra_skip_direct_live_on_start"
        /**
         * Text colour of the cross-screen label while a connection is active. The idle colour
         * comes from a resource.
         */
        private val CROSS_SCREEN_ACTIVE_COLOR = Color.parseColor("#FFD54F")

        /** The home of a home style; the build's brand constant names the one the login opens. */
        @JvmStatic
        fun homeClassFor(style: String): Class<*> = when (style) {
            // Any string not listed here, including an unknown one, yields ItvHomeActivity itself.
            HOME_STYLE_AURORA_GRID -> AuroraHomeActivity::class.java
            HOME_STYLE_LOVE69_GRID -> Love69HomeActivity::class.java
            HOME_STYLE_NOVATV_GRID -> NovaTvHomeActivity::class.java
            HOME_STYLE_IFUNSTV_GRID -> IfunstvHomeActivity::class.java
            HOME_STYLE_COREX_GRID -> CorexHomeActivity::class.java
            HOME_STYLE_HTMAX_GRID -> HtmaxHomeActivity::class.java
            HOME_STYLE_IPTVPRO_GRID -> IptvProHomeActivity::class.java
            else -> ItvHomeActivity::class.java
        }

        /**
         * Ignores the dialog it is given. The styling works on the exitConfirmDialog field, so it
         * has an effect only while that field is set.
         */
        @JvmStatic
        fun onItvHomeDialogShown(activity: ItvHomeActivity, dialog: DialogInterface) = activity.styleExitConfirmDialog()

        /**
         * Styles the AlertDialog passed first. The shown DialogInterface is not used.
         */
        @JvmStatic
        fun onDialogShow(dialog: AlertDialog, activity: ItvHomeActivity, shown: DialogInterface) = activity.styleGeoComplianceDialog(dialog)

        /**
         * Tracks the pressed state by hand and returns true, so it consumes every touch event and
         * a click happens only through performClick here. For example, a release at x = -5 clears
         * the pressed state but does not click.
         */
        @JvmStatic
        fun onExitButtonTouch(refreshers: List<*>, view: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> view.isPressed = true
                MotionEvent.ACTION_UP -> {
                    view.isPressed = false
                    // Only a release inside the button counts as a click.
                    if (event.x in 0f..view.width.toFloat() && event.y in 0f..view.height.toFloat()) {
                        view.performClick()
                    }
                }
                MotionEvent.ACTION_CANCEL -> view.isPressed = false
            }
            // Every element must be a Function0, or the cast throws ClassCastException. Each one
            // runs after every event so that the button backgrounds follow the new pressed state.
            refreshers.forEach { (it as Function0<*>)() }
            return true
        }

        /**
         * The geo dialog buttons share the exit dialog's touch handling.
         */
        @JvmStatic
        fun onGeoDialogButtonTouch(refreshers: List<*>, view: View, event: MotionEvent): Boolean =
            onExitButtonTouch(refreshers, view, event)

        /**
         * Refreshes only on key down and returns false, so the key still reaches the default
         * handling, for example a click on DPAD_CENTER or a focus move.
         */
        @JvmStatic
        fun onExitButtonKey(refreshers: List<*>, view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) {
                refreshers.forEach { (it as Function0<*>)() }
            }
            return false
        }

        @JvmStatic
        fun onGeoDialogButtonKey(refreshers: List<*>, view: View, keyCode: Int, event: KeyEvent): Boolean =
            onExitButtonKey(refreshers, view, keyCode, event)

        /**
         * The JvmName exposes this under the name that the exit-dialog focus code calls. It shows
         * a drawable resource while the button is pressed, or focused outside touch mode, and is
         * transparent otherwise.
         */
        @JvmStatic
        @JvmName("applyExitConfirmButtonFocusStyle\$refreshBackground\$33")
        fun refreshExitButtonBackground(button: Button) {
            button.setBackgroundResource(
                if (button.isPressed || (button.isFocused && !button.isInTouchMode))
                    2131231072
                else
                    android.R.color.transparent
            )
        }

        /**
         * Ignores view and hasFocus. The background is computed again from the button's current
         * state.
         */
        @JvmStatic
        fun onButtonFocusChange(button: Button, view: View, hasFocus: Boolean) = refreshExitButtonBackground(button)

        /**
         * Uses the same pressed or focused rule as the exit buttons, but sets the given
         * GradientDrawable, or clears the background to null.
         */
        @JvmStatic
        @JvmName("applyGeoComplianceDialogFocusStyle\$refreshBackground")
        fun refreshBackground(target: Button, focusBackground: GradientDrawable) {
            target.background =
                if (target.isPressed || (target.isFocused && !target.isInTouchMode)) focusBackground else null
        }

        @JvmStatic
        fun onDialogButtonFocusChange(button: Button, focusBackground: GradientDrawable, view: View, hasFocus: Boolean) =
            refreshBackground(button, focusBackground)

        /** Focuses the first cell of a list that has one. */
        @JvmStatic
        fun focusRecyclerView(recyclerView: RecyclerView) {
            // If position 0 has no bound holder yet, the lookup gives null and nothing is focused.
            recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
        }

        /**
         * The home opens with focus on the menu grid's first cell, unless the grid already holds
         * focus; while the grid has no first cell shown yet, it waits for the layout that shows it.
         */
        @JvmStatic
        fun focusFirstMenuCell(recyclerView: RecyclerView, activity: ItvHomeActivity) {
            // Leaves any focus the grid already holds, for example focus restored by another task,
            // untouched.
            if (activity.isFinishing || recyclerView.hasFocus()) return
            if (recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.isShown != true) {
                // The listener stays registered through layouts until the first cell is shown. It
                // then removes itself before recursing, so the finishing and focus checks run once
                // more and only once.
                recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.isShown != true) return
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        focusFirstMenuCell(recyclerView, activity)
                    }
                })
                return
            }
            // Runs the task directly instead of posting it, since the first cell is known to be
            // shown at this point.
            RecyclerFocusTask(0, recyclerView).run()
        }
    }

    /**
     * Set in onCreate. Any member that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ItvHomeBinding
    /**
     * Its dialog is dismissed in onDestroy. A check is requested on each onResume unless this
     * screen is only hosting the direct-live launch.
     */
    private val upgradeController = UpgradeManager(this, true)
    /**
     * Lazy, so it is built on its first keyed request ("bundles" or "recommend") from
     * loadHotSection.
     */
    private val pageRequests by lazy { PageRequests(this) }
    /**
     * Runs the clock and notice runnables on the main thread. Both are removed from it in onPause,
     * onResume and onDestroy.
     */
    @JvmField internal val clockHandler = Handler(Looper.getMainLooper())
    private val clockTicker = ClockTickRunnable(this)
    /**
     * Started by refreshSystemNoticeMarquee.
     */
    @JvmField internal val noticePoll = RefreshScheduler()
    private val noticeTicker = NoticeMarqueeRunnable(this)

    /**
     * An id of -1 marks the advertising poster built by resolveAdvertisingItem, which opens its
     * link. Any other id opens that VOD's detail page.
     */
    val hotAdapter = PosterAdapter {
        if (it.id == -1L) FallbackLauncher.open(this, it.linkUrl)
        else FallbackLauncher.openVodDetail(this, it.id)
    }

    /**
     * The category whose recommendations were last requested. A call for the same id does not load
     * again.
     */
    private var hotCategoryId: Long? = null
    /**
     * Cancelled before the bundle request and cancelled and cleared in onStop.
     */
    private var hotLoadJob: Job? = null
    /**
     * Cleared by the built dialog's dismiss listener and by exitHomeApplication.
     */
    internal var exitConfirmDialog: AlertDialog? = null
    /**
     * True between onPause and the next onResume.
     */
    @JvmField internal var isPaused = false

    /**
     * One-way guard. Once set, exitHomeApplication, handleHomeBack and showExitConfirmDialog all
     * return at once.
     */
    private var exitRequested = false
    /**
     * elapsedRealtime of the first press in double-back mode. 0 means no press is waiting for a
     * second one.
     */
    private var lastBackPressedToExitAtMs = 0L
    /**
     * Blocks repeated search launches until the next onResume resets it.
     */
    private var searchOpened = false
    /**
     * True from onCreate until launchDirectLiveIfPending starts the live player.
     * isDirectLiveLaunchHost reads it.
     */
    private var directLiveLaunchPending = false

    /**
     * Each dialog is reused while it is showing and is dismissed in onDestroy.
     */
    internal var crossScreenDialog: Dialog? = null
    internal var iosLoginDialog: Dialog? = null
    internal var crossScreenConnected = false
    /**
     * checkGeoComplianceNotice returns early while either of these flags is true.
     */
    internal var geoComplianceNoticeShown = false
    internal var geoComplianceNoticeChecking = false
    /**
     * Set in onCreate. updateVodCategoryButtons needs it to be set already.
     */
    private lateinit var menuAdapter: ItvChannelAdapter

    /**
     * Order: live, guide, category items, then favourites, history and records. With the five
     * fallback categories outside the AuroraVodActivity case this gives 2 + 5 + 3 = 10 cells,
     * which is two full rows of the 5-column landscape grid.
     */
    private fun buildMenuItems(
        vodCategoryItems: List<ItvHomeMenuItem>
    ): List<ItvHomeMenuItem> {
        // Decides both how many category cells are kept (7 or 5) and whether the utility cells are
        // padded.
        val aurora = this is AuroraVodActivity
        val coreItems = listOf(
            ItvHomeMenuItem(getString(2131951916), 2131231172, 2131099767) {
                openMainMenu("live")
            },
            ItvHomeMenuItem(getString(2131951913), 2131231165, 2131099764) {
                openMainMenu("epg")
            }
        ) + vodCategoryItems.take(if (aurora) 7 else 5)
        // The restyle goes by utility index: backgrounds come from ifunstvMenuBackground(0..2),
        // and isIfunstvWithoutIcon hides the icon of favourites (0) and history (1) but not
        // records (2).
        var utilityItems = listOf(
            ItvHomeMenuItem(getString(2131951915), 2131231170, 2131099766) {
                FallbackLauncher.open(
                    this@ItvHomeActivity,
                    FallbackLauncher.TAB_FAVORITE
                )
            },
            ItvHomeMenuItem(getString(2131951912), 2131231164, 2131099763) {
                FallbackLauncher.open(
                    this@ItvHomeActivity,
                    FallbackLauncher.TAB_HISTORY
                )
            },
            ItvHomeMenuItem(getString(2131951919), 2131231176, 2131099770) {
                openMainMenu("records")
            }
        ).mapIndexed { index, item ->
            item.copy(
                backgroundRes = ifunstvMenuBackground(index),
                showIcon = !isIfunstvWithoutIcon(index)
            )
        }

        if (aurora) {
            // Aurora layout always shows 12 utility cells, padded with empty items.
            val visibleItems = utilityItems.take(12)
            // With three utility items this adds 12 - 3 = 9 blank cells that have no icon and do
            // nothing on click. The coerceAtLeast keeps the count from going negative.
            utilityItems = visibleItems + List((12 - visibleItems.size).coerceAtLeast(0)) {
                ItvHomeMenuItem("", null, 2131099685) {}
            }
        }
        // In the AuroraVodActivity case this is 2 + up to 7 + 12 cells.
        return coreItems + utilityItems
    }

    /** 处理资源位提供的首个推荐分类。 */
    fun renderFirstBundleRecommend(
        bundles: List<VodBundle>,
        ad: HotPosterItem?
    ) {
        // A subclass that turns recommendations off leaves the poster row as it is.
        if (!shouldLoadHomeRecommendations()) return
        Log.w("ItvHome", "renderFirstBundleRecommend: bundles.size=" + bundles.size + " ad=" + ad)
        // Takes the bundle with a positive id and the smallest sortOrder. minByOrNull keeps the
        // first of any tied bundles.
        val firstBundle = bundles
            .filter { it.id > 0L }
            .minByOrNull { it.sortOrder }
        if (firstBundle == null) {
            Log.w("ItvHome", "renderFirstBundleRecommend: no firstBundle")
            // Drops the pending "recommend" request and forgets the category, so the next call
            // that has a category loads again. The row then shows only the ad, or nothing if there
            // is none.
            pageRequests.cancel("recommend")
            hotCategoryId = null
            hotAdapter.submitItems(ad?.let { listOf(it) }.orEmpty())
            return
        }
        val categories = firstBundle.categories
        Log.w(
            "ItvHome",
            "renderFirstBundleRecommend: firstBundle=" + firstBundle.id + " categories.size=" + categories.size
        )
        val firstCategory = categories.firstOrNull()
        // A bundle without categories is handled the same way as having no bundle.
        if (firstCategory == null) {
            Log.w("ItvHome", "renderFirstBundleRecommend: no firstCategory")
            pageRequests.cancel("recommend")
            hotCategoryId = null
            hotAdapter.submitItems(ad?.let { listOf(it) }.orEmpty())
            return
        }
        Log.w("ItvHome", "renderFirstBundleRecommend: firstCategory=" + firstCategory.id)

        // 只在分类变化或首次需要渲染时触发加载
        if (hotCategoryId == null || hotCategoryId != firstCategory.id) {
            hotCategoryId = firstCategory.id
            // On a repeat call for the same category nothing reloads, so a changed ad passed in is
            // not shown until the category changes.
            pageRequests.loadViaValues("recommend") {
                loadHotRecommendations(this@ItvHomeActivity, firstCategory, ad)
            }
        }
    }

    private fun restoreLiveMenuFocusIfReturningFromPlayer() {
        // Applies only when the activity was started with the skip-direct-live extra. The task is
        // posted, so it runs after the grid's pending layout.
        if (!intent.getBooleanExtra(EXTRA_SKIP_DIRECT_LIVE_ON_START, false)) return
        binding.menuRecycler.post(RecyclerFocusTask(3, binding.menuRecycler))
    }

    /**
     * Sorts by sortOrder, trims each text, drops blank ones and joins the rest with four spaces.
     * For example, texts " a " (order 1), "b" (order 2) and "  " (order 3) become "a    b".
     */
    internal fun renderSystemNoticeMarquee(notices: List<SystemNotice>) {
        val noticeText = notices
            .sortedBy { it.sortOrder }
            .map { it.content.orEmpty().trim() }
            .filter { it.isNotBlank() }
            .joinToString("    ")
        // With no text, the marquee is hidden and its shader cleared, and the bottom padding that
        // reserved its space is removed.
        if (noticeText.isBlank()) {
            binding.noticeMarquee.text = ""
            binding.noticeMarquee.paint.shader = null
            binding.noticeMarquee.visibility = View.GONE
            binding.homeContent.setPadding(0, 0, 0, 0)
            return
        }
        binding.noticeMarquee.text = noticeText
        binding.noticeMarquee.visibility = View.VISIBLE
        // A TextView's marquee ellipsizing only scrolls while the view is selected or focused.
        binding.noticeMarquee.isSelected = true
        // 66 dp of bottom space for the marquee. At density 2.0 this is 132 px.
        val reservedGapPx = (66 * resources.displayMetrics.density).toInt()
        binding.homeContent.setPadding(0, 0, 0, reservedGapPx)
        // Draws the marquee above homeContent, which it overlaps.
        binding.noticeMarquee.bringToFront()
        // Posted so that the view has been measured. applyNoticeShader returns while the width is
        // still 0.
        binding.noticeMarquee.post {
            applyNoticeShader()
        }
    }

    private fun applyNoticeShader() {
        val width = binding.noticeMarquee.width
        if (width <= 0) return
        // A horizontal two-colour gradient across the view's full width. CLAMP repeats the end
        // colours past the edges.
        val shader = LinearGradient(
            0f,
            0f,
            width.toFloat(),
            0f,
            intArrayOf(0xFFFFD84A.toInt(), 0xFFFF8A2A.toInt()),
            null,
            Shader.TileMode.CLAMP
        )
        binding.noticeMarquee.paint.shader = shader
        binding.noticeMarquee.invalidate()
    }

    /**
     * The ad is resolved once, synchronously, before the bundle request that uses it starts.
     */
    private fun loadHotSection() {
        val ad = resolveAdvertisingItem()

        hotLoadJob?.cancel()
        pageRequests.loadViaValues("bundles") {
            loadFirstBundleRecommend(this@ItvHomeActivity, ad)
        }

        // lifecycleScope cancels this if the activity is destroyed within the 15 seconds.
        lifecycleScope.launch {
            delay(15_000L)
            ItvSystemNoticeLoader(this@ItvHomeActivity, 0).load()
        }
    }

    /** 处理资源位提供的广告数据。 */
    fun resolveAdvertisingItem(): HotPosterItem? {
        // Returns the value of the first key whose optString is not blank. For example
        // {"image_url":"", "img":"x"} gives "x". org.json's optString returns "" for a missing
        // key, so missing keys are skipped.
        fun firstNonBlank(json: JSONObject, vararg keys: String): String? =
            keys.asSequence()
                .mapNotNull { key -> json.optString(key).takeIf { value -> value.isNotBlank() } }
                .firstOrNull()

        // Only the first element of the "advertising" array is used.
        val payload = AuthConfig.getJsonArray("advertising")
        val json = payload?.optJSONObject(0)
        Log.w("ItvHome", "resolveAdvertisingItem: json=" + json)
        json ?: return null

        val imageUrl = firstNonBlank(json, "image_url", "img_url", "image", "img", "poster_url", "banner_url", "cover_url")
        val linkUrl = firstNonBlank(json, "url", "link", "jump_url", "target_url", "href")
        Log.w("ItvHome", "resolveAdvertisingItem: imageUrl=" + imageUrl + " linkUrl=" + linkUrl)
        // An ad needs both an image and a link. Otherwise there is no ad poster.
        if (imageUrl == null || linkUrl == null) return null
        // The -1 id is what hotAdapter's click handler checks to open linkUrl.
        return HotPosterItem(
            id = -1L,
            name = "",
            imageUrl = imageUrl,
            isWidePoster = true,
            linkUrl = linkUrl
        )
    }

    /** 根据当前网络类型切换信号图标。 */
    open fun updateNetworkStatusIcon() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. The safe cast turns any
        // other service into null.
        val connectivityManager = getSystemService("connectivity") as? ConnectivityManager
        // activeNetwork and getNetworkCapabilities need API 23. Below that, capabilities stay null
        // and the default icon is shown.
        val capabilities = if (Build.VERSION.SDK_INT >= 23 && connectivityManager != null) {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        } else {
            null
        }
        // The default icon stays when there are no capabilities or none of the checks match.
        // Checks run in order, so a network that reports both wifi and cellular gets the wifi
        // icon, and has4g is only tried when cellular is false.
        var iconRes = 2131231174
        if (capabilities != null) {
            if (NetworkStatus.hasWifi(capabilities)) {
                iconRes = 2131231169
            } else if (NetworkStatus.hasCellular(capabilities)) {
                iconRes = 2131231181
            } else if (NetworkStatus.has4g(capabilities)) {
                iconRes = 2131231166
            }
        }
        binding.networkStatusIcon.setImageResource(iconRes)
    }

    /**
     * Five placeholder categories with no-op clicks. They fill the menu until
     * updateVodCategoryButtons replaces them, and use backgrounds from indexes 2 to 6.
     */
    private fun fallbackVodCategoryItems(): List<ItvHomeMenuItem> = listOf(
        ItvHomeMenuItem(getString(2131951917), 2131231173, 2131099768) {},
        ItvHomeMenuItem(getString(2131951918), 2131231179, 2131099769) {},
        ItvHomeMenuItem(getString(2131951921), 2131231180, 2131099772) {},
        ItvHomeMenuItem(getString(2131951914), 2131231167, 2131099765) {},
        ItvHomeMenuItem(getString(2131951920), 2131231178, 2131099771) {}
    ).mapIndexed { index, item ->
        item.copy(
            backgroundRes = ifunstvMenuBackground(index + 2)
        )
    }

    /**
     * Ten background resources by menu index. Any index outside 0..9 gives null, which means no
     * background override.
     */
    open fun ifunstvMenuBackground(index: Int): Int? {
        return listOf(
            2131231154,
            2131231150,
            2131231156,
            2131231159,
            2131231160,
            2131231152,
            2131231158,
            2131231153,
            2131231149,
            2131231157
        ).getOrNull(index)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh creation, not on restoring state. It is true if the explicit extra is
        // set, or if the setting is on and the skip extra is absent. For example, extras false and
        // true with the setting on give false.
        directLiveLaunchPending = savedInstanceState == null && (intent.getBooleanExtra(
            EXTRA_DIRECT_LIVE_AFTER_START,
            false
        ) || (!intent.getBooleanExtra(
            EXTRA_SKIP_DIRECT_LIVE_ON_START,
            false
        ) && AppSettings.isDirectLiveOnStart(this)))
        binding = ItvHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The header hook runs once the content view is set and before any listeners are attached.
        configureHomeHeader()

        // Back presses through the dispatcher and through the onBackPressed override both reach
        // handleHomeBack.
        onBackPressedDispatcher.addCallback(this) {
            handleHomeBack()
        }

        binding.searchButton.setOnClickListener { openSearch() }
        // Consumes only key down of center or enter. Key up and other keys return false and keep
        // their default handling.
        binding.searchButton.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                openSearch()
                true
            } else false
        }
        // Must run after directLiveLaunchPending is computed, because the button's visibility
        // depends on isDirectLiveLaunchHost.
        configureCrossScreenButton()

        binding.hotRecycler.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.hotRecycler.adapter = hotAdapter
        // Lets poster cells draw outside the list's bounds.
        binding.hotRecycler.clipChildren = false

        // No item animator, so submitted lists replace the posters without change animations.
        binding.hotRecycler.itemAnimator = null

        // Columns come from resolveMenuSpanCount: 5 when not in portrait, 2 in portrait.
        binding.menuRecycler.layoutManager = GridLayoutManager(this, resolveMenuSpanCount())

        // The first menu uses the fallback categories, passed through the customizeMenuItems hook
        // like later rebuilds.
        menuAdapter = ItvChannelAdapter(
            buildMenuItems(fallbackVodCategoryItems()).let(::customizeMenuItems)
        ).also { adapter ->
            binding.menuRecycler.adapter = adapter
        }
        binding.menuRecycler.clipChildren = false

        binding.menuRecycler.itemAnimator = null
        // Posted so the grid has been attached before the first-cell focus is tried.
        if (opensOnMenuGrid()) binding.menuRecycler.post { focusFirstMenuCell(binding.menuRecycler, this) }
        // Its focus task is queued after the first-cell focus post above.
        restoreLiveMenuFocusIfReturningFromPlayer()

        dispatchInitialVoiceCommandIfPresent()
        bindAccountSummary()
        loadHotSection()
        refreshSystemNoticeMarquee()
        // The geo notice is not checked while this screen is about to jump straight into live
        // playback.
        if (!isDirectLiveLaunchHost()) {
            checkGeoComplianceNotice()
        }

        // Runs one clock tick now rather than waiting for onResume.
        clockTicker.run()

        // Resumed here and paused in exitHomeApplication.
        AppContainer.from(this).monitor.resume()

        // The heartbeat runs while the home lives; the container offers no observer for it to
        // register here (the decompiled call named none).

        if (directLiveLaunchPending) {
            // Posted so the home finishes its first setup before the player opens.
            // launchDirectLiveIfPending checks the state again when it runs.
            binding.root.post { launchDirectLiveIfPending() }
        }
    }

    override fun onDestroy() {
        upgradeController.dismissDialog()
        clockHandler.removeCallbacks(clockTicker)
        clockHandler.removeCallbacks(noticeTicker)
        crossScreenDialog?.dismiss()
        iosLoginDialog?.dismiss()
        // The cross-screen session is released only on a real finish, not when the activity is
        // recreated for a configuration change.
        if (isFinishing) {
            CrossScreenManager.release()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!isDirectLiveLaunchHost()) {
            UpgradeManager.requestCheck(upgradeController)
        }
        // Lets openSearch work again after returning from the search screen.
        searchOpened = false
        if (!isDirectLiveLaunchHost()) {
            checkGeoComplianceNotice()
        }
        isPaused = false
        // Removing the tickers before running them avoids two chains of the same runnable after
        // repeated resumes.
        clockHandler.removeCallbacks(clockTicker)
        clockHandler.removeCallbacks(noticeTicker)
        clockTicker.run()
        noticeTicker.run()
        // The home callbacks are installed only when a client exists and no cross-screen dialog
        // from this screen is showing.
        if (crossScreenDialog?.isShowing != true && CrossScreenManager2.client != null) {
            val homeCallback = CrossScreenHomeCallback(this, CrossScreenDefaults.onStateChanged)
            CrossScreenManager.homeCallback = homeCallback
            CrossScreenManager2.closeCallback = CrossScreenDefaults.onClosed
            CrossScreenManager2.messageCallback = homeCallback
        }

        // A WeakReference, so the manager does not keep this activity alive. The foreground
        // callback refreshes the login button.
        CrossScreenManager2.foregroundActivity = WeakReference(this)
        CrossScreenManager2.foregroundCallback = { refreshIosLoginButton() }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // Clears the registration only if it still points at this instance, so a newer screen that
        // has already registered keeps its entry.
        if (CrossScreenManager2.foregroundActivity?.get() === this) {
            CrossScreenManager2.foregroundActivity = null
            CrossScreenManager2.foregroundCallback = null
        }
        clockHandler.removeCallbacks(clockTicker)
        clockHandler.removeCallbacks(noticeTicker)
    }

    override fun onStop() {
        super.onStop()
        // The job reference is cleared after cancelling so that a stale job is not cancelled
        // again.
        hotLoadJob?.cancel()
        hotLoadJob = null
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each gain of focus, for example after a dialog closes, checks the geo notice again. The
        // guards in checkGeoComplianceNotice prevent a second poller.
        if (hasFocus && !isDirectLiveLaunchHost()) {
            checkGeoComplianceNotice()
        }
    }

    private fun launchDirectLiveIfPending() {
        if (!directLiveLaunchPending || isFinishing || isDestroyed) return

        // Cleared before the player opens, so a second post does nothing and
        // isDirectLiveLaunchHost turns false.
        directLiveLaunchPending = false
        openDirectLivePlayback()
    }

    private fun isDirectLiveLaunchHost(): Boolean = directLiveLaunchPending && !isFinishing

    fun openDirectLivePlayback() {
        // LastChannelLauncher.launch runs in lifecycleScope and is cancelled with the activity.
        lifecycleScope.launch {
            LastChannelLauncher(this@ItvHomeActivity).launch()
        }
    }

    private fun configureCrossScreenButton() {
        // 仅在 IFUNSTV 首页或首页配置中包含 ifunstv_grid 时展示投屏按钮
        val isIfunstv = this is IfunstvHomeActivity
        // Enabled for an IfunstvHomeActivity, or when the configured home styles include
        // ifunstv_grid.
        val shouldEnable = isIfunstv || CrossScreenManager.homeStyles.contains(HOME_STYLE_IFUNSTV_GRID)
        // The auto-connect also happens while this screen is a direct-live host, even though the
        // button stays hidden then.
        if (shouldEnable && AppSettings.isAutoCrossScreenOnStart(this)) {
            CrossScreenManager.connect(this)
        }
        binding.crossScreenButton.visibility = when {
            shouldEnable && !isDirectLiveLaunchHost() -> View.VISIBLE
            else -> View.GONE
        }
        binding.crossScreenButton.setOnClickListener {
            showCrossScreenDialog()
        }
        binding.iosLoginButton.setOnClickListener {
            showIosLoginDialog()
        }
        // Reads the cross-screen button's visibility, so it must come after that visibility is set
        // above.
        refreshIosLoginButton()
        // The connection is watched only while the button is shown.
        if (binding.crossScreenButton.visibility == View.VISIBLE) {
            watchCrossScreenConnection()
        }
        binding.crossScreenButton.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                showCrossScreenDialog()
                true
            } else false
        }
    }

    /**
     * Prefers the config's JSON object and falls back to parsing the raw string. Invalid JSON is
     * logged and hides the button. For example "{}" shows it, because "enabled" defaults to true,
     * and a blank value hides it.
     */
    internal fun refreshIosLoginButton() {
        val enabled = if (binding.crossScreenButton.visibility == View.VISIBLE) {
            val raw = AuthConfig.getString("setshare", "").trim()
            var cfg = AuthConfig.getJsonObject("setshare")
            if (cfg == null) {
                cfg = if (raw.isNotEmpty()) {
                    try {
                        JSONObject(raw)
                    } catch (e: JSONException) {
                        Log.w("CrossPlatformLogin", "Invalid setshare configuration", e)
                        null
                    }
                } else {
                    null
                }
            }
            // The config may switch sharing off ("enabled": false).
            cfg != null && cfg.optBoolean("enabled", true)
        } else {
            false
        }
        binding.iosLoginButton.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun focusHotRecommendations() {
        // findViewById is nullable here. If no hotRecycler is found, nothing happens.
        val target = findViewById<RecyclerView?>(R.id.hotRecycler)
        target?.post {
            // Runs after the pending layout. Focus is requested on the list and the list then
            // scrolls back to its first poster.
            target.requestFocus()
            target.scrollToPosition(0)
        }
    }

    /** 展示首页投屏控制弹窗。 */
    private fun showCrossScreenDialog() {
        if (isFinishing || isDestroyed) return
        // A dialog that is still showing is kept. A dismissed or missing one is replaced by a new
        // one.
        if (crossScreenDialog?.isShowing != true) crossScreenDialog = CrossScreenManager.openCrossScreenDialog(this)
    }

    /** 展示 iOS 登录投屏弹框。 */
    private fun showIosLoginDialog() {
        if (isFinishing || isDestroyed) return
        // Same reuse rule as the cross-screen dialog.
        if (iosLoginDialog?.isShowing != true) iosLoginDialog = CrossScreenManager.openIosLoginDialog(this)
    }

    /** 观察投屏连接状态。 */
    private fun watchCrossScreenConnection() {
        // itvHomeStarted runs in lifecycleScope, so the watch ends when the activity is destroyed.
        lifecycleScope.launch { itvHomeStarted() }
    }

    internal fun renderCrossScreenButton(connected: Boolean) {
        // Switches the label's text and colour together between the connected and idle states.
        binding.crossScreenLabel.setText(if (connected) 2131951911 else 2131952457)

        binding.crossScreenLabel.setTextColor(
            if (connected) CROSS_SCREEN_ACTIVE_COLOR else ContextCompat.getColor(this, 2131099758)
        )
    }

    /** 更新首页正文资源位分类按钮名称和点击行为。 */
    open fun updateVodCategoryButtons(bundles: List<VodBundle>) {
        // Keeps bundles with a positive id and a non-blank name, sorted by sortOrder, and drops
        // the first one. The first bundle feeds the poster row through renderFirstBundleRecommend
        // when its name is not blank. For example, 8 such bundles give cells for the 2nd to 6th.
        val categories = bundles
            .filter { it.id > 0L && it.name.isNotBlank() }
            .sortedBy { it.sortOrder }
            .drop(1)
            .take(5)
        // If at most one bundle qualifies, the current menu is kept unchanged.
        if (categories.isEmpty()) return
        val categoryButtonColors = listOf(
            2131099768,
            2131099769,
            2131099772,
            2131099765,
            2131099771
        )
        // The colour goes by position with a fallback resource. Backgrounds start at index 2 to
        // follow the two leading cells.
        val categoryItems = categories.mapIndexed { index, category ->
            ItvHomeMenuItem(
                title = category.name,
                iconRes = null,
                textColor = categoryButtonColors.getOrElse(index) { 2131099768 },
                actionLabel = category.label,
                onClick = { openVodCategory(category.id) }
            ).copy(
                backgroundRes = ifunstvMenuBackground(index + 2)
            )
        }

        // Rebuilds the whole menu around the new categories and runs the customize hook again.
        menuAdapter.update(customizeMenuItems(buildMenuItems(categoryItems)))
    }

    /**
     * Opens a category's playlist by string target. This is separate from the bundle-id overload
     * below.
     */
    internal fun openVodCategory(target: String) {
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtra("extra_open_menu_target", target)
                .putExtra("extra_open_vod_category_playlist", true)
                .putExtra("extra_return_to_itv_home", true)
        )
    }

    /**
     * The category id is sent only when it is given. The page comes from the vodCategoryPage hook.
     */
    fun openVodCategory(bundleId: Long, categoryId: Long? = null) {
        val intent = Intent(this, MainActivity::class.java)
            .putExtra("extra_open_vod_bundle_id", bundleId)
        if (categoryId != null) {
            intent.putExtra("extra_open_vod_category_id", categoryId)
        }
        startActivity(intent.putExtra("extra_return_to_itv_home", true).putExtra(MainActivity.EXTRA_VOD_CATEGORY_PAGE, vodCategoryPage()))
    }

    /** The page MainActivity shows a category of this home in. */
    protected open fun vodCategoryPage(): String = MainActivity.VOD_FRAGMENT

    open fun shouldLoadHomeRecommendations(): Boolean = true

    /** Whether the home opens with focus on the menu grid's first cell ([focusFirstMenuCell]). */
    open fun opensOnMenuGrid(): Boolean = true

    /**
     * Shows the username, or "--" when it is blank, with no expiry. After 15 seconds
     * refreshAccountSummary gets the untrimmed name.
     */
    private fun bindAccountSummary() {
        val user = PreferenceStore.getInstance(this).getUsername().orEmpty().ifBlank { "--" }
        val displayUser = user.trim().ifBlank { "--" }
        binding.accountSummary.text = formatAccountSummary(displayUser, "--")
        lifecycleScope.launch {
            delay(15_000L)
            refreshAccountSummary(this@ItvHomeActivity, user)
        }
    }

    private fun checkGeoComplianceNotice() {
        // Returns while the app is terminating, once the notice has been shown, or while a check
        // is running.
        if (AppExitState.terminating.get() || geoComplianceNoticeShown || geoComplianceNoticeChecking || isFinishing || isDestroyed) return
        // Set before the launch, so the calls from onCreate, onResume and onWindowFocusChanged at
        // start-up run only one poller.
        geoComplianceNoticeChecking = true
        lifecycleScope.launch { GeoComplianceNoticePoller(this@ItvHomeActivity).poll() }
    }

    private fun dispatchInitialVoiceCommandIfPresent() {
        // Takes the first non-blank trimmed string extra among these keys, in this order. For
        // example "text" = " hi " gives "hi".
        var command = listOf(
            "voice", "text", "command", "query",
            "android.intent.extra.TEXT", "android.speech.extra.RESULTS", "keyword", "searchKey"
        ).asSequence()
            .mapNotNull { key -> intent.getStringExtra(key)?.trim()?.takeIf { it.isNotBlank() } }
            .firstOrNull()
        if (command == null) {
            // RESULTS is tried as a string first and as a string list second. Only the list's
            // first entry is used, and a blank entry ends the method.
            command = intent.getStringArrayListExtra("android.speech.extra.RESULTS")
                ?.firstOrNull()
                ?.trim()
                ?.takeUnless { it.isBlank() }
                ?: return
        }
        val voiceCommand: String = command
        // Delayed 600 ms. A missing request_id is sent as "".
        binding.root.postDelayed({
            VoiceCommandRouter.launchVoiceCommand(
                this,
                voiceCommand,
                intent.getStringExtra("request_id") ?: "",
                null
            )
        }, 600L)
    }

    private fun buildExitConfirmAccountInfoBodyText(): CharSequence {
        // The account line of the header, after five ideographic spaces.
        val footerText = "\u3000".repeat(5) + binding.accountSummary.text
        return footerText
    }

    /**
     * The factory dialog's cancel action only dismisses it, and its confirm action exits.
     */
    private fun restShowExitConfirmDialog() {
        val dialog = DialogFactory.create(
            this,
            buildExitConfirmAccountInfoBodyText(),
            { exitConfirmDialog?.dismiss() },
            { exitHomeApplication() }
        )
        exitConfirmDialog = dialog
        dialog.show()
    }

    internal fun showGeoComplianceDialog(notice: GeoComplianceNotice) {
        // The dialog cannot be cancelled, so only its button closes it.
        val dialog = AlertDialog.Builder(this, 2132017747)
            .setMessage(notice.message)
            .setCancelable(false)
            .setPositiveButton(getString(2131951877)) { _, _ ->
                // 用户确认地区合规说明后直接退出应用。
                AppExitState.terminating.set(true)
                exitHomeApplication()
            }
            .create()
        val density = resources.displayMetrics.density
        // The window background is set here and set again when styleGeoComplianceDialog runs on
        // show.
        dialog.window?.setBackgroundDrawable(GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setCornerRadius(5 * density)
            setColor(ContextCompat.getColor(this@ItvHomeActivity, 2131099684))
        })
        // This replaces the positive button's text and gives it no listener. AlertDialog then only
        // dismisses when it is pressed, and the exit handler above does not run.
        if (notice.acknowledgeExit) {
            dialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                getString(2131951876),
                null as DialogInterface.OnClickListener?
            )
        }
        dialog.setOnShowListener(DialogShowListener(dialog, this, 4))
        dialog.show()
    }

    /** The geo notice, once shown: message centred, rounded window, buttons styled for the remote. */
    private fun styleGeoComplianceDialog(dialog: AlertDialog) {
        // Runs on show because AlertDialog's buttons and message view exist only from then on.
        dialog.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
        val showDensity = resources.displayMetrics.density
        val radius = 5 * showDensity
        dialog.window?.setBackgroundDrawable(GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setCornerRadius(radius)
            setColor(ContextCompat.getColor(this@ItvHomeActivity, 2131099684))
        })
        // The window is two fifths of the screen width. On a 1920 px screen that is 768 px.
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 2 / 5.0f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Buttons are 44 dp tall. At density 1.5 that is 66 px.
        val buttonHeight = (44 * showDensity).roundToInt()
        // Shared by both buttons' listeners, so any touch or key on either button redraws both
        // backgrounds.
        val refreshers = ArrayList<Function0<*>>()

        fun bindGeoDialogButton(button: Button?) {
            if (button == null) return
            button.isAllCaps = false
            refreshers.add(applyGeoComplianceDialogFocusStyle(button, radius))
            val layoutParams = button.layoutParams
            layoutParams.height = buttonHeight
            button.layoutParams = layoutParams
            button.setOnTouchListener(ActionTouchListener(refreshers, 8))
            button.setOnKeyListener(ActionKeyListener(refreshers, 6))
        }

        // Focus goes to the positive button, or to the negative one if there is no positive
        // button.
        bindGeoDialogButton(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        bindGeoDialogButton(dialog.getButton(AlertDialog.BUTTON_NEGATIVE))
        (dialog.getButton(AlertDialog.BUTTON_POSITIVE) ?: dialog.getButton(AlertDialog.BUTTON_NEGATIVE))
            ?.requestFocus()
    }

    /** 统一输出常用账号信息和版本号。 */
    fun formatAccountSummary(user: String, expire: String): String {
        // A blank or "--" expiry is dropped, and the rest is joined with four spaces. For example
        // ("user1", "--") gives "user1    V6.1.8". The user "--" is kept, because it is not blank.
        val expirePart = if (expire.isBlank() || expire == "--") null else expire
        return listOf(
            user, expirePart, "V6.1.8"
        ).filter { !it.isNullOrBlank() }.joinToString(
            separator = "    "
        )
    }

    fun resolveRemainingDays(
        value: String
    ): String {
        // Parses the expiry string and formats the number of days left with this activity as
        // context.
        return formatRemainingDays(this, parseExpireDate(value))
    }

    open fun configureHomeHeader() {}

    open fun customizeMenuItems(items: List<ItvHomeMenuItem>): List<ItvHomeMenuItem> = items

    /**
     * Targets used here are "live", "epg" and "records". MainActivity is told to return to this
     * home afterwards.
     */
    private fun openMainMenu(target: String) {
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtra("extra_open_menu_target", target)
                .putExtra("extra_return_to_itv_home", true)
        )
    }

    fun openSettingsMenu() {
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtra("extra_open_settings_menu", true)
                .putExtra("extra_return_to_itv_home", true)
        )
    }

    fun openSystemAppList() {
        startActivity(Intent(this, ItvAppsActivity::class.java))
    }

    open fun resolveMenuSpanCount(): Int {
        return if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            5
        } else {
            2
        }
    }

    fun showHotRecommendationPosters(items: List<VodItem>, limit: Int) {
        // The poster URL falls back to the landscape poster. At most limit items are shown.
        hotAdapter.submitItems(items.take(limit).map {
            HotPosterItem(id = it.id, name = it.title, imageUrl = it.posterUrl ?: it.posterLandscapeUrl)
        })
    }

    /**
     * Section items map the same way as VodItem posters: the portrait poster first, otherwise the
     * landscape one, and at most limit items.
     */
    fun showHotRecommendationSectionPosters(items: List<VodSectionItem>, limit: Int) {
        hotAdapter.submitItems(items.take(limit).map {
            HotPosterItem(id = it.id, name = it.title, imageUrl = it.posterUrl ?: it.posterLandscapeUrl)
        })
    }

    /**
     * The first two utility cells, favourites and history, have no icon.
     */
    private fun isIfunstvWithoutIcon(index: Int): Boolean = index < 2

    fun refreshSystemNoticeMarquee() {
        // Loader mode 1 runs through the scheduler. loadHotSection's one-off delayed load uses
        // mode 0.
        noticePoll.start(this) { ItvSystemNoticeLoader(this@ItvHomeActivity, 1).load() }
    }

    internal fun exitHomeApplication() {
        // One-shot. A second confirm or back press after an exit request does nothing.
        if (exitRequested) return
        exitRequested = true
        exitConfirmDialog?.dismiss()
        exitConfirmDialog = null

        CrossScreenManager.release()
        AppContainer.from(this).monitor.pause()
        window.decorView.animate().cancel()
        // The window is hidden at once so that no frame is drawn between finishing and the process
        // ending.
        window.decorView.alpha = 0f
        window.decorView.visibility = View.INVISIBLE
        // finishAndRemoveTask also removes the task from recents. It needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask()
        } else {
            finish()
        }
        // Kills this app's own process. Nothing after this point runs.
        Process.killProcess(Process.myPid())
    }

    private fun openSearch() {
        if (searchOpened) return
        searchOpened = true
        // The search screen is started by class name with no transition animation. searchOpened
        // stops a second launch.
        startActivity(Intent().setClassName(this, "com.dralera.client.ui.search.SearchActivity"))
        overridePendingTransition(0, 0)
    }

    /**
     * This override takes the legacy back path and sends it to the same handler as the dispatcher
     * callback.
     */
    override fun onBackPressed() {
        handleHomeBack()
    }

    fun handleHomeBack() {
        if (exitRequested || isFinishing || isDestroyed) return

        // Precedence: the confirm dialog first, then any policy other than double-back exits at
        // once, and only then the double-back timing.
        if (AppSettings.isExitConfirmEnabled(this)) {
            showExitConfirmDialog()
            return
        }

        val policy = AppSettings.getExitBehavior(this)
        if (policy != EmptyClickAction.DOUBLE_BACK) {
            exitHomeApplication()
            return
        }

        val now = SystemClock.elapsedRealtime()
        // Two presses within 1500 ms exit. For example, presses at 10,000 and 11,200 ms exit. A
        // second press at 11,600 shows the toast again and starts a new window.
        if (now - lastBackPressedToExitAtMs <= 1500L) {
            lastBackPressedToExitAtMs = 0L
            exitHomeApplication()
        } else {
            lastBackPressedToExitAtMs = now
            Toast.makeText(this, getString(2131952206), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showExitConfirmDialog() {
        if (exitRequested || isFinishing || isDestroyed) return
        if (exitConfirmDialog?.isShowing == true) return

        // IfunstvHomeActivity uses the factory dialog instead of the AlertDialog built below.
        if (this is IfunstvHomeActivity) {
            restShowExitConfirmDialog()
            return
        }
        val exitMessageView = TextView(this).apply {
            text = getString(2131952203)
            gravity = Gravity.CENTER
            // Padding in raw pixels, not dp.
            setPadding(0, 28, 0, 8)
            textSize = 24f
        }
        exitConfirmDialog = AlertDialog.Builder(this)
            .setCustomTitle(exitMessageView)
            .setMessage(buildExitConfirmAccountInfoBodyText())
            .setPositiveButton(2131952202) { _, _ ->
                exitHomeApplication()
            }
            .setNegativeButton(2131952201, null)
            .setOnDismissListener { exitConfirmDialog = null }
            .create()
        exitConfirmDialog?.setOnShowListener(ShowListener(4, this))
        exitConfirmDialog?.show()

        // Set after show so that the dialog's window exists. The corners are 15 dp.
        exitConfirmDialog?.window?.setBackgroundDrawable(GradientDrawable().apply {
            cornerRadius = 15 * resources.displayMetrics.density
            setColor(ContextCompat.getColor(this@ItvHomeActivity, 2131099685))
        })
    }

    private fun styleExitConfirmDialog() {
        // Returns when no exit dialog is held, for example after it has been dismissed.
        val dialog = exitConfirmDialog ?: return
        // The dialog is 528 dp wide. The message gets 19 dp start and end padding and keeps its
        // vertical padding.
        dialog.window?.setLayout(
            (528 * resources.displayMetrics.density).roundToInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val message = dialog.findViewById<TextView>(android.R.id.message)
        message?.apply {
            textSize = 19f
            gravity = Gravity.START
            setPadding(
                (resources.displayMetrics.density * 19).roundToInt(),
                paddingTop,
                (19 * resources.displayMetrics.density).roundToInt(),
                paddingBottom
            )
        }
        // If the buttons' parent is not a LinearLayout, the row styling is skipped.
        val buttonRow = dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.parent as? LinearLayout
        buttonRow?.let { row ->
            row.gravity = Gravity.CENTER
            val cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            val confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            for (index in 0 until row.childCount) {
                val child = row.getChildAt(index)
                // Hides every other child of the row, so only cancel and confirm stay, centred.
                if (child !== cancelButton && child !== confirmButton) child.visibility = View.GONE
            }
            listOf(cancelButton, confirmButton).forEach { button ->
                button?.let {
                    // Both buttons get a fixed 180 dp width with weight 0, so they do not stretch
                    // across the row.
                    it.minWidth = (row.resources.displayMetrics.density * 180).roundToInt()
                    it.textSize = 25f
                    (it.layoutParams as? LinearLayout.LayoutParams)?.let { lp ->
                        lp.width = (180 * row.resources.displayMetrics.density).roundToInt()
                        lp.weight = 0f
                        it.layoutParams = lp
                    }
                }
            }
        }

        // Shared by both buttons' listeners, as in the geo dialog.
        val refreshers = ArrayList<Function0<*>>()

        fun bindExitButton(button: Button?) {
            if (button == null) return
            button.isAllCaps = false
            refreshers.add(applyExitConfirmButtonFocusStyle(button))
            button.setOnTouchListener(ActionTouchListener(refreshers, 9))
            button.setOnKeyListener(ActionKeyListener(refreshers, 7))
        }

        bindExitButton(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        bindExitButton(dialog.getButton(AlertDialog.BUTTON_NEGATIVE))

        // Focus the positive button.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.requestFocus()
    }

    private fun applyExitConfirmButtonFocusStyle(button: Button): Function0<*> {
        button.isFocusable = true
        // Focusable in touch mode, so a tap focuses the button. In touch mode only the pressed
        // state shows the highlight.
        button.isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            button.defaultFocusHighlightEnabled = false
        }
        ViewCompat.setBackgroundTintList(button, null)
        // Cuts the vertical padding to a third. For example 12 px becomes 4 px.
        button.setPadding(
            button.paddingLeft,
            button.paddingTop / 3,
            button.paddingRight,
            button.paddingBottom / 3
        )
        button.setBackgroundResource(android.R.color.transparent)
        button.setOnFocusChangeListener(ButtonFocusListener(button, 5))

        // The returned action is added to the refreshers that the touch and key listeners run.
        return ButtonFocusAction(button, 4)
    }

    private fun applyGeoComplianceDialogFocusStyle(
        button: Button,
        cornerRadius: Float
    ): Function0<*> {
        button.isFocusable = true
        button.isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            button.defaultFocusHighlightEnabled = false
        }
        ViewCompat.setBackgroundTintList(button, null)
        // Minimum heights are cleared so that the 44 dp height set by the caller holds.
        button.minHeight = 0
        button.minimumHeight = 0
        // Focus drawable: a transparent fill with a 2 dp stroke and the same corner radius as the
        // window.
        val focusBackground = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setCornerRadius(cornerRadius)
            setColor(0)
            setStroke(
                (2 * resources.displayMetrics.density).toInt(),
                ContextCompat.getColor(this@ItvHomeActivity, 2131099757)
            )
        }
        // No background until the button is focused or pressed. The refresher then sets
        // focusBackground.
        button.background = null
        button.setOnFocusChangeListener(FocusHighlightListener(button, focusBackground, 2))
        return GeoButtonFocusAction(button, focusBackground, 2)
    }
}
