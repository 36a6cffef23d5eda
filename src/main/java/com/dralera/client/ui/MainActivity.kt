package com.dralera.client.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.drawable.GradientDrawable
import android.graphics.Shader
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityMainBinding
import app.auth.AuthConfig
import app.coroutines.CrossScreenManager
import app.launch.GeoNoticeLoop
import app.launch.LastChannelRestorer
import app.repo.LiveTarget
import app.launch.LiveOnlyStarter
import app.launch.UpgradeNotifier
import app.di.AppContainer
import app.di.contentRepository
import app.di.vodRepository
import app.model.SystemNotice
import app.model.VodBundle
import app.nav.ActionKeyListener
import app.nav.ActionTouchListener
import app.nav.ButtonFocusAction
import app.nav.ButtonFocusListener
import app.nav.ClockTicker
import app.nav.DialogClickListener
import app.nav.DialogShowListener
import app.nav.DismissActivityListener
import app.nav.FocusHighlightListener
import app.nav.FocusHighlightListener2
import app.nav.FocusHighlightTask
import app.nav.GeoButtonFocusAction
import app.nav.MainMenuClickListener
import app.nav.MenuKind
import app.nav.NetworkStatusCallback
import app.nav.NoticeMarqueeTicker
import app.nav.RefreshNoticeOrUpgradeCoroutine
import app.nav.ShowListener
import app.nav.StartCrossScreenStatusJob
import app.nav.TopMenuItem
import app.nav.TouchHighlightListener
import app.compliance.UpgradeDownloader
import app.ui.laterOptionalUpgrade
import app.ui.showOptionalUpgradeDialog
import app.ui.startOptionalUpgrade
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import app.nav.refreshVodMenus
import app.player.PlaybackManager
import app.repo.ContentRepository
import app.ui.GeoComplianceNotice
import app.ui.OptionalUpgradePrompt
import app.ui.RefreshScheduler
import app.ui.block.BlockReason
import app.ui.block.BlockingLauncher
import app.ui.start
import com.dralera.client.R
import com.dralera.client.ui.epg.EpgActivity
import com.dralera.client.ui.itv.IfunstvHomeActivity
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.vod.VodFragment
import kotlinx.coroutines.launch
import network.NetworkStatus
import org.json.JSONException
import org.json.JSONObject

/**
 * The main screen: a top menu whose entries switch the page below it (VOD, live, catch-up, the
 * VOD bundles, Me), with the clock, the network icon, the cross-screen status and the system
 * notice marquee. The homes open it with an entry to show ("extra_open_menu_target", a VOD bundle
 * or category, or the settings page); "live" starts live playback at once. Pages are created by
 * class name, so a page whose screen is not in the build shows a notice instead.
 */
class MainActivity : BaseActivity() {
    companion object {
        const val EXTRA_OPEN_MENU_TARGET = "extra_open_menu_target"
        const val EXTRA_OPEN_VOD_BUNDLE_ID = "extra_open_vod_bundle_id"
        const val EXTRA_OPEN_VOD_CATEGORY_ID = "extra_open_vod_category_id"
        const val EXTRA_OPEN_VOD_CATEGORY_PLAYLIST = "extra_open_vod_category_playlist"
        const val EXTRA_OPEN_SETTINGS_MENU = "extra_open_settings_menu"
        const val EXTRA_RETURN_TO_ITV_HOME = "extra_return_to_itv_home"
        const val VOD_FRAGMENT = "com.dralera.client.ui.vod.VodFragment"
        /** The page a home shows a VOD bundle or category in (the Love69 home has its own); VodFragment without it. */
        const val EXTRA_VOD_CATEGORY_PAGE = "extra_vod_category_page"
        const val LOVE69_VOD_CATEGORY_FRAGMENT = "com.dralera.client.ui.vod.Love69VodCategoryFragment"
        const val LIVE_FRAGMENT = "com.dralera.client.ui.live.LiveFragment"
        const val ME_FRAGMENT = "com.dralera.client.ui.me.MeFragment"
        private const val SEARCH_ACTIVITY = "com.dralera.client.ui.search.SearchActivity"
        private const val LOGIN_ACTIVITY = "com.dralera.client.ui.login.LoginActivity"
        private const val TAG = "MainActivity"

        /** Set once a geo-compliance notice was shown; the notice loops stop on it. */
        @JvmField
        var geoComplianceNoticeShown = false

        @JvmStatic
        fun onTopActionClickBack(activity: MainActivity, view: View) = activity.onBackPressedDispatcher.onBackPressed()

        @JvmStatic
        fun onTopActionClickRefresh(activity: MainActivity, view: View) = activity.loadVodMenus(true)

        @JvmStatic
        fun onTopActionClickHome(activity: MainActivity, view: View) {
            activity.startActivity(
                Intent(activity, IfunstvHomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            activity.finish()
        }

        @JvmStatic
        fun onTopActionClickSearch(activity: MainActivity, view: View) = activity.startByName(SEARCH_ACTIVITY)

        @JvmStatic
        fun onTopActionClickProfile(activity: MainActivity, view: View) = activity.openMePage()

        @JvmStatic
        fun onTopActionClickSettings(activity: MainActivity, view: View) = activity.openMePage()

        @JvmStatic
        fun onTopActionClickLogin(activity: MainActivity, view: View) = activity.startByName(LOGIN_ACTIVITY)

        /**
         * A top menu entry that takes focus from the top bar shows its page; focus that comes from
         * the page (UP from its first row, or the first focusable after a focused card went away)
         * goes back to the selected entry, so the page stays. The row keeps the selection marked.
         */
        @JvmStatic
        fun onTopMenuFocusChanged(label: TextView, index: Int, activity: MainActivity, view: View, hasFocus: Boolean) {
            if (hasFocus && index != activity.selectedMenuIndex && !activity.rebuildingMenus) {
                if (activity.focusFromTopChrome || activity.selectedMenuIndex < 0) activity.selectMenu(index) else activity.focusBottomMenu()
            }
            label.isSelected = index == activity.selectedMenuIndex
        }

        /** A long press on an entry reloads its page. */
        @JvmStatic
        fun onTopMenuItemKey(activity: MainActivity, item: TopMenuItem, view: View): Boolean {
            val index = activity.topMenus.indexOf(item)
            if (index < 0) return false
            activity.selectMenu(index, reload = true)
            return true
        }

        /** Moves focus back onto the entry at [index] of the menu row. */
        @JvmStatic
        fun onTopMenuRowKeyEvent(row: ViewGroup, index: Int, activity: MainActivity) {
            row.getChildAt(index.coerceIn(0, (row.childCount - 1).coerceAtLeast(0)))?.requestFocus()
        }

        /**
         * OK on an entry shows its page and moves focus into it; OK on the live entry opens the
         * player at the last channel.
         */
        @JvmStatic
        fun performTopMenuConfirm(activity: MainActivity, key: String, index: Int) {
            activity.selectMenu(index)
            if (activity.topMenus.getOrNull(index)?.kind == MenuKind.LIVE) {
                activity.restoreLastChannel()
                return
            }
            activity.binding.fragmentContainer.post {
                activity.binding.fragmentContainer.requestFocus(View.FOCUS_DOWN)
            }
        }

        /** TouchListener kind 0; nothing sets it on a view and the top bar has no touch job (README). */
        @JvmStatic
        fun onTopBarTouch(view: View, event: MotionEvent): Boolean = false

        /** Exit-dialog buttons: the focus styles are refreshed on every key press. */
        @JvmStatic
        fun onExitConfirmButtonKey(refreshers: List<*>, view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) refreshers.forEach { (it as () -> Unit)() }
            return false
        }

        /** The touch listener consumes every event, so a release inside the button clicks it. */
        @JvmStatic
        fun onExitConfirmButtonTouch(refreshers: List<*>, view: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> view.isPressed = true
                MotionEvent.ACTION_UP -> {
                    view.isPressed = false
                    if (event.x in 0f..view.width.toFloat() && event.y in 0f..view.height.toFloat()) view.performClick()
                }
                MotionEvent.ACTION_CANCEL -> view.isPressed = false
            }
            refreshers.forEach { (it as () -> Unit)() }
            return true
        }

        /** The exit dialog, once shown: both buttons styled for the remote, repainted on each key and touch. */
        @JvmStatic
        fun onMainDialogShown(activity: MainActivity, dialog: DialogInterface) {
            val exitDialog = dialog as AlertDialog
            val refreshers = ArrayList<Function0<*>>()
            listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE).forEach { which ->
                val button = exitDialog.getButton(which) ?: return@forEach
                refreshers.add(activity.applyExitConfirmButtonFocusStyle(button))
                button.setOnKeyListener(ActionKeyListener(refreshers, 0))
                button.setOnTouchListener(ActionTouchListener(refreshers, 0))
            }
            exitDialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.requestFocus()
        }

        /** An exit-dialog button shows the highlight while pressed, or while focused outside touch mode. */
        @JvmStatic
        @JvmName("applyExitConfirmButtonFocusStyle\$refreshBackground")
        fun refreshExitConfirmButtonBackground(button: Button) {
            button.setBackgroundResource(
                if (button.isPressed || (button.isFocused && !button.isInTouchMode)) R.drawable.button_focus_highlight else android.R.color.transparent
            )
        }

        @JvmStatic
        fun onDialogButtonFocusChange(button: Button, view: View, hasFocus: Boolean) = refreshExitConfirmButtonBackground(button)

        /** The geo notice's button: the same key and touch handling as the exit dialog's. */
        @JvmStatic
        fun onGeoDialogButtonKey(refreshers: List<*>, view: View, keyCode: Int, event: KeyEvent): Boolean =
            onExitConfirmButtonKey(refreshers, view, keyCode, event)

        @JvmStatic
        fun onGeoDialogButtonTouch(refreshers: List<*>, view: View, event: MotionEvent): Boolean =
            onExitConfirmButtonTouch(refreshers, view, event)

        /** The geo notice's button shows its outline while pressed, or while focused outside touch mode. */
        @JvmStatic
        @JvmName("applyGeoDialogButtonFocusStyle\$refreshBackground\$143")
        fun refreshGeoDialogButtonBackground(button: Button, focusBackground: GradientDrawable) {
            button.background = if (button.isPressed || (button.isFocused && !button.isInTouchMode)) focusBackground else null
        }

        @JvmStatic
        fun onDialogButtonFocusChange(button: Button, focusBackground: GradientDrawable, view: View, hasFocus: Boolean) =
            refreshGeoDialogButtonBackground(button, focusBackground)

        /** The geo notice, once shown: its message centred and its button styled for the remote. */
        @JvmStatic
        fun onDialogShow(dialog: AlertDialog, activity: MainActivity, shown: DialogInterface) {
            dialog.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE) ?: return
            val refreshers = ArrayList<Function0<*>>()
            refreshers.add(activity.applyGeoDialogButtonFocusStyle(button))
            button.setOnKeyListener(ActionKeyListener(refreshers, 1))
            button.setOnTouchListener(ActionTouchListener(refreshers, 1))
            button.requestFocus()
        }

        /** "Later" holds the offered version back for a day, unless its download is done and waits to install. */
        @JvmStatic
        fun onOptionalUpgradeLaterClick(updateButton: TextView, activity: MainActivity, versionCode: Int, dialog: AlertDialog, view: View) =
            activity.laterOptionalUpgrade(updateButton, versionCode, dialog)

        /** "Update now" downloads in the dialog (progress, then install); the "later" hold is dropped. */
        @JvmStatic
        fun onOptionalUpgradeButtonClick(
            activity: MainActivity, apkUrl: String, sha256: String, versionCode: Int, titleView: TextView,
            progressBar: ProgressBar, progressText: TextView, updateButton: TextView, laterButton: TextView, view: View,
        ) = activity.upgradeDownloader.startOptionalUpgrade(apkUrl, sha256, titleView, progressBar, progressText, updateButton, laterButton) {
            activity.lifecycleScope.launch { UpgradeNotifier(2, activity, versionCode).run() }
        }

        /** The upgrade dialog's focus step: "update now" takes the focus and its frame the highlight. */
        @JvmStatic
        fun refreshOptionalUpgradeText(button: TextView, indicator: View, other: TextView) = FocusHighlightTask(button, indicator, other, 1).run()

        @JvmStatic
        fun onOptionalUpgradeDialogAction(touchMode: Ref.BooleanRef, laterIndicator: View, updateIndicator: View, view: View, hasFocus: Boolean) =
            FocusHighlightListener2(touchMode, laterIndicator, updateIndicator, 2).onFocusChange(view, hasFocus)

        @JvmStatic
        fun onOptionalUpgradeTouch(
            touchMode: Ref.BooleanRef, laterButton: TextView, updateButton: TextView, laterIndicator: View, updateIndicator: View, view: View, event: MotionEvent,
        ): Boolean = TouchHighlightListener(touchMode, laterButton, updateButton, laterIndicator, updateIndicator, 2).onTouch(view, event)

        @JvmStatic
        fun handleExitConfirmDialogClick(activity: MainActivity, dialog: DialogInterface, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) activity.exitMainScreen()
        }

        @JvmStatic
        fun onExitConfirmDismiss(activity: MainActivity, dialog: DialogInterface) {
            activity.exitConfirmDialog = null
        }

        @JvmStatic
        fun onGeoComplianceDialogClick(activity: MainActivity, dialog: DialogInterface, which: Int) {
            activity.exitMainScreen()
        }

        @JvmStatic
        fun onOptionalUpgradeDismiss(activity: MainActivity, dialog: DialogInterface) {
            activity.optionalUpgradeDialog = null
        }
    }

    lateinit var binding: ActivityMainBinding
    private val upgradeDownloader by lazy { UpgradeDownloader(this) }
    @JvmField
    val clockHandler = Handler(Looper.getMainLooper())
    @JvmField
    val uiHandler = Handler(Looper.getMainLooper())
    @JvmField
    val noticePoll = RefreshScheduler()
    private val clockTicker = ClockTicker(this)
    private val noticeTicker = NoticeMarqueeTicker(this)
    private var networkCallback: NetworkStatusCallback? = null

    var topMenus: List<TopMenuItem> = emptyList()
    var selectedMenuIndex = 0
    var returnToItvHome = false
    var preserveExternalVodCategoryPage = false
    var preserveExternalSettingsPage = false
    var crossScreenConnected = false
    var exitConfirmDialog: AlertDialog? = null
    var optionalUpgradeDialog: AlertDialog? = null
    var iosLoginDialog: Dialog? = null
    private var vodBundles: List<TopMenuItem> = emptyList()
    private var shownPageKey: String? = null
    /** The entry whose page the Me page replaced; back from the Me page shows it again. */
    private var menuIndexBeforeMe = 0
    /** Set while the menu row is rebuilt, when focus moving between entries selects nothing. */
    private var rebuildingMenus = false
    /** Whether the view focus last left lies in the top bar (set before the newly focused view's listener runs). */
    private var focusFromTopChrome = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, _ ->
            focusFromTopChrome = generateSequence(oldFocus?.parent) { it.parent }.any { it === binding.topChrome }
        }
        returnToItvHome = intent.getBooleanExtra(EXTRA_RETURN_TO_ITV_HOME, false)
        onBackPressedDispatcher.addCallback(this) { handleBack() }

        binding.iosLoginButton.setOnClickListener { showIosLoginDialog() }
        binding.actionRefresh.setOnClickListener(MainMenuClickListener(this, 1))
        binding.actionSearch.setOnClickListener(MainMenuClickListener(this, 3))
        binding.actionProfile.setOnClickListener(MainMenuClickListener(this, 4))
        binding.actionSettings.setOnClickListener(MainMenuClickListener(this, 5))

        setupTopMenus()
        if (savedInstanceState == null) openIntentTarget(intent)
        loadVodMenus(false)
        registerNetworkCallback()
        lifecycleScope.launch { StartCrossScreenStatusJob() }
        lifecycleScope.launch { GeoNoticeLoop(this@MainActivity).run() }
    }

    override fun onResume() {
        super.onResume()
        // Both tickers are removed before running, so repeated resumes never post two copies.
        clockHandler.removeCallbacks(clockTicker)
        uiHandler.removeCallbacks(noticeTicker)
        clockTicker.run()
        noticeTicker.run()
        lifecycleScope.launch { runCatching { RefreshNoticeOrUpgradeCoroutine(1) } }
    }

    override fun onPause() {
        super.onPause()
        clockHandler.removeCallbacks(clockTicker)
        uiHandler.removeCallbacks(noticeTicker)
    }

    override fun onDestroy() {
        networkCallback?.let { callback ->
            runCatching { (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(callback) }
        }
        exitConfirmDialog?.dismiss()
        optionalUpgradeDialog?.dismiss()
        iosLoginDialog?.dismiss()
        super.onDestroy()
    }

    /** MENU goes to the Me page, whose settings card counts it for ops mode. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) (currentFragmentInHost() as? com.dralera.client.ui.me.MeFragment)?.onMenuKeyDown(event)
        return super.onKeyDown(keyCode, event)
    }

    // region top menu

    /** The fixed entries (live, catch-up, VOD), then one entry per VOD bundle. */
    fun setupTopMenus() {
        topMenus = listOf(
            TopMenuItem(getString(R.string.main_menu_live), MenuKind.LIVE, null, null, null, 0),
            TopMenuItem(getString(R.string.main_menu_catchup), MenuKind.CATCHUP, null, null, null, 0),
            TopMenuItem(getString(R.string.main_menu_vod), MenuKind.LEGACY_VOD, null, null, null, 0)
        ) + vodBundles
        val row = binding.topMenuContainer
        rebuildingMenus = true
        row.removeAllViews()
        topMenus.forEachIndexed { index, item ->
            val label = TextView(this).apply {
                text = item.title
                textSize = 24f
                maxLines = 1
                gravity = Gravity.CENTER
                isFocusable = true
                isClickable = true
                setTextColor(getColor(R.color.text_primary))
                setBackgroundResource(R.drawable.main_top_menu_item)
                setPadding(24, 0, 24, 0)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .apply { marginEnd = 8 }
            }
            label.setOnFocusChangeListener { v, hasFocus -> onTopMenuFocusChanged(label, index, this, v, hasFocus) }
            label.setOnClickListener { performTopMenuConfirm(this, item.title, index) }
            label.setOnLongClickListener { v -> onTopMenuItemKey(this, item, v) }
            row.addView(label)
        }
        selectedMenuIndex = selectedMenuIndex.coerceIn(0, (topMenus.size - 1).coerceAtLeast(0))
        markSelectedMenu()
        rebuildingMenus = false
    }

    /** The VOD bundles from the server become entries after the fixed ones; the selection stays. */
    fun showVodBundles(bundles: List<Pair<Long, String>>) {
        val entries = bundles.map { (id, name) -> TopMenuItem(name, MenuKind.VOD_BUNDLE, id, null, null, 0) }
        if (entries == vodBundles) return
        val previous = topMenus.getOrNull(selectedMenuIndex)
        val hadFocus = binding.topMenuContainer.hasFocus()
        vodBundles = entries
        setupTopMenus()
        // Matched by kind and title, since rebuilt indices can shift; a bundle page opened from
        // outside (openIntentTarget) selects its own entry.
        val restored = topMenus.indexOfFirst { it.kind == MenuKind.VOD_BUNDLE && "bundle:" + it.bundleId == shownPageKey }
            .takeIf { it >= 0 } ?: topMenus.indexOfFirst { it.kind == previous?.kind && it.title == previous.title }
        if (restored >= 0) selectedMenuIndex = restored
        markSelectedMenu()
        if (hadFocus) focusBottomMenu()
    }

    /**
     * Reloads the VOD bundles for the account's scope; [force] is the menu-refresh action, which
     * takes the same path.
     */
    fun loadVodMenus(force: Boolean) {
        lifecycleScope.launch {
            runCatching { refreshVodMenus(this@MainActivity, AppContainer.from(this@MainActivity).vodRepository.cacheScope()) }
        }
    }

    /** Bundles with an id and a name become menu entries, in the server's order. */
    fun applyVodMenus(bundles: List<VodBundle>) {
        showVodBundles(bundles.filter { it.id > 0L && it.name.isNotBlank() }.sortedBy { it.sortOrder }.map { it.id to it.name })
    }

    fun selectMenu(index: Int, reload: Boolean = false) {
        val item = topMenus.getOrNull(index) ?: return
        selectedMenuIndex = index
        markSelectedMenu()
        when (item.kind) {
            MenuKind.LIVE -> showPage("live", LIVE_FRAGMENT, reload)
            MenuKind.CATCHUP -> showPage("catchup", LIVE_FRAGMENT, reload, Bundle().apply { putBoolean("catchup", true) })
            MenuKind.VOD_BUNDLE -> showPage(
                "bundle:" + item.bundleId, VOD_FRAGMENT, reload,
                Bundle().apply {
                    item.bundleId?.let { putLong("bundle_id", it) }
                    putString("bundle_title", item.title)
                }
            )
            MenuKind.SALE -> item.saleUrl?.let { startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(it))) }
            else -> showPage("vod", VOD_FRAGMENT, reload)
        }
    }

    /** Marks the selected entry, which is also the one the window focuses first. */
    private fun markSelectedMenu() {
        val row = binding.topMenuContainer
        for (i in 0 until row.childCount) {
            row.getChildAt(i).isSelected = i == selectedMenuIndex
            if (Build.VERSION.SDK_INT >= 26) row.getChildAt(i).isFocusedByDefault = i == selectedMenuIndex
        }
    }

    /** Focuses the selected entry of the menu row. */
    fun focusBottomMenu() {
        binding.topMenuContainer.getChildAt(selectedMenuIndex)?.requestFocus()
    }

    fun setTopChromeVisible(visible: Boolean) {
        binding.topChrome.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTopChromeVisibleAnimated(visible: Boolean) {
        binding.topChrome.animate().cancel()
        if (visible) {
            binding.topChrome.alpha = 0f
            setTopChromeVisible(true)
            binding.topChrome.animate().alpha(1f).setDuration(150L).start()
        } else {
            setTopChromeVisible(false)
        }
    }

    /** The category playlist hides a mask that nothing shows: the main screen has none (README). */
    fun hideCategoryTransitionMask(animate: Boolean) {}

    fun setCategoryPlaylistBottomPaddingZero(zero: Boolean) {
        binding.fragmentContainer.setPadding(0, 0, 0, if (zero) 0 else binding.noticeMarquee.height)
    }

    fun isRemoteFocusModeForTouchEnabled(): Boolean = false

    fun currentFragmentInHost(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /**
     * Shows the page made from [className] in the host. A page whose class is not in the build
     * leaves the host with the "page unavailable" notice.
     */
    private fun showPage(key: String, className: String, reload: Boolean, args: Bundle? = null) {
        if (!reload && key == shownPageKey) return
        shownPageKey = key
        val fragment = runCatching {
            supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
        }.onFailure { Log.w(TAG, "page $className is not available", it) }.getOrNull()
        val current = currentFragmentInHost()
        if (fragment == null) {
            if (current != null) supportFragmentManager.beginTransaction().remove(current).commitAllowingStateLoss()
            binding.pageEmpty.visibility = View.VISIBLE
            return
        }
        binding.pageEmpty.visibility = View.GONE
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commitAllowingStateLoss()
    }

    private fun openMePage() {
        if (selectedMenuIndex >= 0) menuIndexBeforeMe = selectedMenuIndex
        selectedMenuIndex = -1
        // The VOD page it replaces leaves the top bar hidden, as the Me page wants it: shown again,
        // it would hand focus to the first menu entry, whose page would replace the Me page.
        (currentFragmentInHost() as? VodFragment)?.suppressTopChromeRestoreOnDestroy = true
        markSelectedMenu()
        showPage("me", ME_FRAGMENT, false)
    }

    // endregion

    // region intent targets

    private fun openIntentTarget(intent: Intent) {
        val target = intent.getStringExtra(EXTRA_OPEN_MENU_TARGET)
        when {
            intent.getBooleanExtra(EXTRA_OPEN_SETTINGS_MENU, false) -> {
                preserveExternalSettingsPage = true
                // Settings opened from outside show without the menu row, so no entry can take
                // focus and replace them; back brings the row back.
                setTopChromeVisible(false)
                openMePage()
            }
            intent.hasExtra(EXTRA_OPEN_VOD_BUNDLE_ID) -> {
                preserveExternalVodCategoryPage = true
                val bundleId = intent.getLongExtra(EXTRA_OPEN_VOD_BUNDLE_ID, 0L)
                val page = intent.getStringExtra(EXTRA_VOD_CATEGORY_PAGE) ?: VOD_FRAGMENT
                showPage("bundle:$bundleId", page, false, Bundle().apply {
                    putLong("bundle_id", bundleId)
                    if (intent.hasExtra(EXTRA_OPEN_VOD_CATEGORY_ID)) {
                        putLong("category_id", intent.getLongExtra(EXTRA_OPEN_VOD_CATEGORY_ID, 0L))
                    }
                })
            }
            target == "live" -> lifecycleScope.launch { LiveOnlyStarter(this@MainActivity).run() }
            // The guide of the last channel played, else the first one, as the live entry plays it.
            target == "epg" -> lifecycleScope.launch {
                val repo = AppContainer.from(this@MainActivity).contentRepository
                val id = PlaybackManager.loadLastChannelId(this@MainActivity, repo)
                val channel = runCatching { ContentRepository.flattenChannels(repo.getLineups()) }.onFailure { if (it is CancellationException) throw it }.getOrNull()?.firstOrNull { it.id == id }
                EpgActivity.startChannelEpg(this@MainActivity, id, channel?.name.orEmpty(), channel?.number)
                if (returnToItvHome) finish()
            }
            target == "records" -> selectMenu(topMenus.indexOfFirst { it.kind == MenuKind.CATCHUP })
            else -> selectMenu(topMenus.indexOfFirst { it.kind == MenuKind.LEGACY_VOD }.coerceAtLeast(0))
        }
        // The selected entry takes focus before the first layout, so the window does not hand
        // it to the first entry (which would select that page).
        focusBottomMenu()
    }

    // endregion

    // region clock, network, notices

    /** Wi-Fi or mobile data, from the active network's transports. */
    fun updateNetworkStatusIcon() {
        val manager = getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
        // Wi-Fi is checked first, as on the homes; with no known transport the default icon stays.
        val iconRes = when {
            capabilities == null -> R.drawable.home_network_none
            NetworkStatus.hasWifi(capabilities) -> R.drawable.home_network_wifi
            NetworkStatus.hasCellular(capabilities) -> R.drawable.home_network_cellular
            NetworkStatus.has4g(capabilities) -> R.drawable.home_network_4g
            else -> R.drawable.home_network_none
        }
        binding.networkStatusIcon.setImageResource(iconRes)
    }

    fun requestNetworkStatusIconRefresh() {
        uiHandler.post { if (!isDestroyed) updateNetworkStatusIcon() }
    }

    private fun registerNetworkCallback() {
        val manager = getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val callback = NetworkStatusCallback(this)
        if (runCatching { manager.registerDefaultNetworkCallback(callback) }.isSuccess) networkCallback = callback
    }

    fun refreshSystemNoticeMarquee() {
        noticePoll.start(this) { RefreshNoticeOrUpgradeCoroutine(0) }
    }

    fun renderSystemNoticeMarquee(notices: List<SystemNotice>) {
        val text = notices.sortedBy { it.sortOrder }
            .mapNotNull { it.content?.trim()?.takeIf { content -> content.isNotBlank() } }
            .joinToString("    ")
        val marquee = binding.noticeMarquee
        if (text.isBlank()) {
            marquee.text = ""
            marquee.visibility = View.GONE
            return
        }
        marquee.text = text
        marquee.visibility = View.VISIBLE
        // A marquee TextView scrolls only while it is selected.
        marquee.isSelected = true
        marquee.post {
            if (marquee.width > 0) {
                marquee.paint.shader = LinearGradient(
                    0f, 0f, marquee.width.toFloat(), 0f,
                    intArrayOf(0xFFFFD84A.toInt(), 0xFFFF8A2A.toInt()), null, Shader.TileMode.CLAMP
                )
                marquee.invalidate()
            }
        }
    }

    /**
     * The iOS login button shows while the "setshare" config (a JSON object or a string holding
     * one) is present and does not switch sharing off, as on the ITV home; the status loop calls
     * this every second.
     */
    fun refreshIosLoginButton() {
        val raw = AuthConfig.getString("setshare", "").trim()
        val cfg = AuthConfig.getJsonObject("setshare") ?: if (raw.isNotEmpty()) {
            try {
                JSONObject(raw)
            } catch (e: JSONException) {
                Log.w("CrossPlatformLogin", "Invalid setshare configuration", e)
                null
            }
        } else null
        binding.iosLoginButton.visibility = if (cfg != null && cfg.optBoolean("enabled", true)) View.VISIBLE else View.GONE
    }

    private fun showIosLoginDialog() {
        if (isFinishing || isDestroyed) return
        if (iosLoginDialog?.isShowing != true) iosLoginDialog = CrossScreenManager.openIosLoginDialog(this)
    }

    // endregion

    // region live

    /** Opens the player on [channelId] as the live channel. */
    fun startLivePlayback(channelId: Long) {
        PlayerActivity.launch(this, LiveTarget(channelId), getString(R.string.main_menu_live), returnToItvHome = returnToItvHome)
    }

    fun restoreLastChannel() {
        lifecycleScope.launch { LastChannelRestorer(this@MainActivity).run() }
    }

    fun showLiveOnlyStartupFailure(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        if (returnToItvHome) finish()
    }


    // endregion

    // region upgrade and geo notice

    /**
     * A forced upgrade opens the blocking upgrade screen; an optional one asks once, with "later"
     * and "upgrade now"; a "later" for the version (here or on the Me page) holds it back for a day.
     * Each notice is reported to the server.
     */
    fun handleUpgradePolicy(upgrade: JSONObject) {
        val versionCode = upgrade.optLong("latest_apk_version_code", upgrade.optLong("latest_version_code")).toInt()
        if (versionCode <= packageManager.getPackageInfo(packageName, 0).versionCode) return
        val apkUrl = upgrade.optString("apk_download_url").takeIf { it.isNotBlank() } ?: return
        // An answer without a valid SHA-256 offers nothing.
        val sha256 = upgrade.optString("apk_sha256").trim().lowercase()
            .takeIf { it.length == 64 && it.all { c -> c in '0'..'9' || c in 'a'..'f' } } ?: return
        val name = upgrade.optString("latest_apk_version").takeIf { it.isNotBlank() }
        val title = if (name != null) getString(R.string.main_upgrade_title) + " " + name else getString(R.string.main_upgrade_title)
        val notes = upgrade.optString("release_notes").trim()
        if (upgrade.optBoolean("force_upgrade")) {
            lifecycleScope.launch { UpgradeNotifier(0, this@MainActivity, versionCode).run() }
            BlockingLauncher.launch(this, BlockReason.UPGRADE, apkUrl, sha256, title, notes)
            finish()
            return
        }
        if (optionalUpgradeDialog?.isShowing == true || OptionalUpgradePrompt.of(this).holds(versionCode)) return
        lifecycleScope.launch { UpgradeNotifier(1, this@MainActivity, versionCode).run() }
        optionalUpgradeDialog = showOptionalUpgradeDialog(0, title, notes, apkUrl, sha256, versionCode)
            .also { it.setOnDismissListener(DismissActivityListener(this, 0)) }
    }

    fun showGeoComplianceDialog(notice: GeoComplianceNotice) {
        val dialog = AlertDialog.Builder(this)
            .setMessage(notice.message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, DialogClickListener(this, 0))
            .create()
        dialog.setOnShowListener(DialogShowListener(dialog, this, 0))
        dialog.show()
    }

    /** Readies the geo notice's button for the remote: a 2 dp outline instead of the default look. */
    fun applyGeoDialogButtonFocusStyle(button: Button): Function0<*> {
        val focusBackground = GradientDrawable().apply {
            cornerRadius = 5 * resources.displayMetrics.density
            setStroke((2 * resources.displayMetrics.density).toInt(), ContextCompat.getColor(this@MainActivity, R.color.highlight))
        }
        ViewCompat.setBackgroundTintList(button, null)
        button.background = null
        button.setOnFocusChangeListener(FocusHighlightListener(button, focusBackground, 0))
        return GeoButtonFocusAction(button, focusBackground, 0)
    }

    // endregion

    // region back and exit

    /**
     * Back pops a page first, then returns to the ITV home when that opened this screen;
     * otherwise it asks before leaving.
     */
    private fun handleBack() {
        // Settings opened from the home go straight back to it; as the last screen of its task
        // this opens the home first, so leaving settings does not close the app.
        if (returnToItvHome && shownPageKey == "me") {
            if (isTaskRoot) startActivity(Intent(this, IfunstvHomeActivity::class.java))
            finish()
            return
        }
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return
        }
        if (binding.topChrome.visibility != View.VISIBLE) {
            preserveExternalSettingsPage = false
            setTopChromeVisible(true)
            // The Me page marks no entry: the entry it was opened from shows its page again.
            if (shownPageKey == "me") selectMenu(menuIndexBeforeMe)
            focusBottomMenu()
            return
        }
        if (returnToItvHome) {
            finish()
            return
        }
        handleExitBackRequest()
    }

    fun handleExitBackRequest() {
        if (exitConfirmDialog?.isShowing == true) return
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.exit_confirm_title)
            .setPositiveButton(R.string.dialog_confirm, DialogClickListener(this, 1))
            .setNegativeButton(R.string.dialog_cancel, DialogClickListener(this, 1))
            .setOnDismissListener(DismissActivityListener(this, 1))
            .create()
        dialog.setOnShowListener(ShowListener(0, this))
        exitConfirmDialog = dialog
        dialog.show()
    }

    /** Readies an exit-dialog button for the remote; the result repaints it. */
    fun applyExitConfirmButtonFocusStyle(button: Button): Function0<*> {
        ViewCompat.setBackgroundTintList(button, null)
        button.setBackgroundResource(android.R.color.transparent)
        button.setOnFocusChangeListener(ButtonFocusListener(button, 0))
        return ButtonFocusAction(button, 0)
    }

    fun exitMainScreen() {
        exitConfirmDialog?.dismiss()
        finishAffinity()
    }

    private fun startByName(className: String) {
        runCatching { startActivity(Intent().setClassName(this, className)) }
            .onFailure { Log.w(TAG, "cannot open $className", it) }
    }

    // endregion
}
