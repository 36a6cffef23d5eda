/*
 * Shows play history, favourites and, when a downloads tab is built, downloads in one shared
 * RecyclerView, swapping its adapter, span count and card size for each tab. selectTab records
 * currentTab, marks the matching menu as selected and calls that tab's render method. The render
 * method reloads the data, diffs it into the adapter and puts focus back on a remembered card.
 * Focus intent is carried between calls in pendingFocusVodId, pendingFocusDownloadKey and
 * deletedDownloadKey, and once remote navigation is on, dispatchKeyEvent replaces default D-pad
 * movement with grid arithmetic. The menu tabs can be reordered by long-press dragging or the MENU
 * key, and onCreate restores the saved order before it picks the initial tab. Deletions go through
 * a confirmation dialog and end in afterItemDeleted, which re-renders and focuses the card that
 * took the deleted one's place.
 */
package com.dralera.client.ui.history

import android.content.ClipData
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.DragEvent
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.BuildConfig
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.itv.FallbackLauncher
import com.dralera.client.ui.live.PlayerActivity
import app.ui.DialogFactory
import app.ui.NavigationKeys
import app.history.DeleteConfirmHandler
import app.history.DeleteHistoryItemJob
import app.history.PosterAdapter as FavoriteAdapter
import app.history.FavoriteRefresher
import app.history.HistoryItem
import app.history.HistoryTab
import app.history.PlayHistoryFunction
import app.history.PlayHistoryUpdater
import app.history.PlayHistoryVodAdapter
import java.io.File
import java.util.HashMap
import kotlinx.coroutines.launch
import app.playback.PlayHistoryStore
import app.repo.MovieTarget as DetailKey
import app.repo.EpisodeTarget as EpisodeKey
import app.vod.FavoriteVodItem
import app.vod.VodHelper
import app.vod.VodFavorites

/**
 * Focusing a menu selects its tab, so any code that moves focus onto a menu also switches the
 * grid; reorderingMenus is the only guard against this.
 */
class HistoryFavoriteActivity : BaseActivity() {
    private lateinit var menuPlayHistory: TextView
    private lateinit var menuMyFavorite: TextView
    lateinit var menuMyDownloads: TextView
    /**
     * Posted callbacks compare this against the tab they were queued for and drop their work if
     * the user has switched tabs in between.
     */
    var currentTab: HistoryTab = HistoryTab.PLAY_HISTORY
    private lateinit var downloadStorageRow: View
    private lateinit var downloadStorageText: TextView
    private lateinit var clearDownloadsButton: TextView
    /**
     * The x offset of a first-column poster inside the grid, taken from the last layout that had
     * one attached; it is null until then, and alignDownloadStorageInfo falls back to the grid's
     * left padding.
     */
    private var downloadStorageStart: Int? = null
    /**
     * Written by updateGridMetricsForTab on the downloads tab; while it is 0 (grid not yet
     * measured), alignDownloadStorageInfo keeps the storage row's current end padding.
     */
    private var downloadCardWidthPx = 0
    private lateinit var pageTitle: TextView
    private lateinit var pageContent: TextView
    private lateinit var contentRoot: View
    private lateinit var contentScroll: View
    private var contentRootTopPadding: Int = 0
    private var contentScrollTopMargin: Int = 0
    /**
     * Read once by the next renderDownloadedContent, which clears it whether or not a card with
     * that key is found.
     */
    var pendingFocusDownloadKey: String? = null
    /** The key of the download card being deleted, whose position afterItemDeleted focuses. */
    var deletedDownloadKey: String? = null
    lateinit var myFavoriteRecycler: RecyclerView
    /**
     * pendingFocusVodId holds the last title played from this screen; render methods fall back to
     * it when no card has focus, and 0 means none, because restoreFocus ignores ids <= 0.
     */
    @JvmField
    var pendingFocusVodId: Long = 0L
    private lateinit var myFavoriteAdapter: FavoriteAdapter
    private lateinit var playHistoryAdapter: PlayHistoryVodAdapter
    /** The downloads tab over the VOD download manager; null while no manager is in the build (DownloadsTab). */
    var downloads: DownloadsTab? = null
    /**
     * Becomes true on the first D-pad or confirm key (or at start when NavigationKeys.enabled) and
     * is never reset, so on touch devices the custom grid key handling stays on from then on.
     */
    private var remoteNavigation = false
    /**
     * Set only for the duration of applyMenuOrder, whose removeView/addView calls move focus
     * across menus that would otherwise each select their tab.
     */
    private var reorderingMenus = false
    /**
     * Set from dp in setupMyFavoriteGrid; the item decoration, the card width calculation and the
     * storage row alignment all read them.
     */
    var itemHorizontalSpacingPx = 0
    var itemVerticalSpacingPx = 0
    /**
     * Runs after any delete confirmation. The index is read before re-rendering, so it is the
     * deleted card's old position. Rendering with -1L skips restoreFocus, because it ignores ids
     * <= 0, and focus is then placed here instead. On the downloads tab the index is that of
     * [deletedDownloadKey] (-1 without one, as after clearing, so focus lands on position 0).
     */
    fun afterItemDeleted(deletedVodId: Long) {
        // The confirmation callback can run after the activity has begun finishing, and the views
        // must not be touched then.
        if (isFinishing || isDestroyed) return
        // The deleted title must not be refocused by later renders that fall back to
        // pendingFocusVodId.
        if (pendingFocusVodId == deletedVodId) {
            pendingFocusVodId = 0L
        }
        val deletedIndex = indexOfVodInCurrentTab(deletedVodId)
        val targetTab = currentTab
        // Focus waits on the tab's own menu while the focused card (or the clear button) goes:
        // dropped, it would fall to the first menu, whose focus selects its tab.
        if (myFavoriteRecycler.hasFocus() || clearDownloadsButton.isFocused) {
            when (targetTab) {
                HistoryTab.PLAY_HISTORY -> menuPlayHistory.requestFocus()
                HistoryTab.MY_FAVORITE -> menuMyFavorite.requestFocus()
                HistoryTab.MY_DOWNLOADS -> menuMyDownloads.requestFocus()
            }
        }
        when (targetTab) {
            HistoryTab.PLAY_HISTORY -> renderPlayHistoryContent(-1L)
            HistoryTab.MY_FAVORITE -> renderMyFavoriteContent(-1L)
            HistoryTab.MY_DOWNLOADS -> renderDownloadedContent()
        }
        // Posted so the adapter update dispatched by the render above has been applied before the
        // new item count is read.
        myFavoriteRecycler.post {
            if (isFinishing || isDestroyed || currentTab != targetTab) return@post
            val itemCount = when (targetTab) {
                HistoryTab.PLAY_HISTORY -> playHistoryAdapter.items.size
                HistoryTab.MY_FAVORITE -> myFavoriteAdapter.items.size
                HistoryTab.MY_DOWNLOADS -> downloads?.adapter?.itemCount ?: 0
            }
            // With an empty list there is no card to focus, so focus goes back to the current
            // tab's menu, which is already selected and does not switch tabs.
            if (itemCount == 0) {
                when (targetTab) {
                    HistoryTab.PLAY_HISTORY -> menuPlayHistory.requestFocus()
                    HistoryTab.MY_FAVORITE -> menuMyFavorite.requestFocus()
                    HistoryTab.MY_DOWNLOADS -> menuMyDownloads.requestFocus()
                }
                return@post
            }
            // For example, deleting the last of six cards gives index 5 with five cards left,
            // coerced to 4, the new last card; an index of -1 (not found) becomes 0.
            val safeIndex = deletedIndex.coerceIn(0, itemCount - 1)
            // Scrolling first makes sure the target card gets attached; the second post lets that
            // layout pass finish before the view holder lookup.
            myFavoriteRecycler.scrollToPosition(safeIndex)
            myFavoriteRecycler.post {
                val holder = myFavoriteRecycler.findViewHolderForAdapterPosition(safeIndex)
                val view = holder?.itemView
                // If the card is still not attached or cannot take focus, focus stays on the menu
                // requested above.
                if (view != null && view.isFocusable) {
                    view.requestFocus()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_favorite_glass)
        val rootGlassCard =
            (findViewById<ViewGroup?>(android.R.id.content))?.getChildAt(0)
        // The decor's first child gets the grid background when the BuildConfig flavour string
        // ends in "_grid", and the plain glass card otherwise.
        rootGlassCard?.setBackgroundResource(
            if (BuildConfig.IPTV_CLIENT_CROWN.endsWith("_grid")) {
                R.drawable.bg_glass_grid
            } else {
                R.drawable.bg_glass_card
            },
        )
        menuPlayHistory = findViewById(R.id.menuPlayHistory)
        menuMyFavorite = findViewById(R.id.menuMyFavorite)
        menuMyDownloads = findViewById(R.id.menuMyDownloads)
        // The factory and its result may be null; downloads then stays null, the downloads menu is
        // hidden, and every downloads call below is skipped.
        downloads = DownloadsTab.factory?.invoke(this)
        menuMyDownloads.visibility = if (downloads != null) View.VISIBLE else View.GONE
        downloadStorageRow = findViewById(R.id.downloadStorageRow)
        downloadStorageText = findViewById(R.id.downloadStorageText)
        clearDownloadsButton = findViewById(R.id.clearDownloadsButton)
        clearDownloadsButton.setOnClickListener { downloads?.confirmClear() }
        pageTitle = findViewById(R.id.pageTitle)
        pageContent = findViewById(R.id.pageContent)
        contentRoot = findViewById(R.id.contentRoot)
        contentScroll = findViewById(R.id.contentScroll)
        myFavoriteRecycler = findViewById(R.id.myFavoriteRecycler)
        contentRootTopPadding = contentRoot.paddingTop
        contentScrollTopMargin = (contentScroll.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        // Creates both adapters; it must run before selectTab or any render, since those read
        // playHistoryAdapter and myFavoriteAdapter.
        setupMyFavoriteGrid()
        // Every grid relayout re-measures the storage row alignment, because the first-column
        // card's position can change with scrolling or resizing.
        myFavoriteRecycler.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            alignDownloadStorageInfo()
        }

        menuPlayHistory.setOnClickListener { selectTab(HistoryTab.PLAY_HISTORY) }
        menuMyFavorite.setOnClickListener { selectTab(HistoryTab.MY_FAVORITE) }
        menuMyDownloads.setOnClickListener { selectTab(HistoryTab.MY_DOWNLOADS) }
        // D-pad movement across the menus switches tabs without a click; the currentTab check
        // avoids a needless re-render when the already-selected menu regains focus.
        menuPlayHistory.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !reorderingMenus && currentTab != HistoryTab.PLAY_HISTORY) {
                selectTab(HistoryTab.PLAY_HISTORY)
            }
        }
        menuMyFavorite.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !reorderingMenus && currentTab != HistoryTab.MY_FAVORITE) {
                selectTab(HistoryTab.MY_FAVORITE)
            }
        }
        menuMyDownloads.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !reorderingMenus && currentTab != HistoryTab.MY_DOWNLOADS) {
                selectTab(HistoryTab.MY_DOWNLOADS)
            }
        }
        // The saved order is applied before the initial tab is chosen, so
        // menuOrder().firstOrNull() below reflects the user's order.
        setupMenuDragging()
        restoreMenuOrder()
        // Starts in remote mode straight away, instead of waiting for the first D-pad key to flip
        // it.
        if (NavigationKeys.enabled) {
            switchToRemoteNavigation()
        }
        // A tab the home's cell names comes first; otherwise the first menu of the saved order.
        val givenMenu = when (intent.getStringExtra(FallbackLauncher.EXTRA_TAB)) {
            FallbackLauncher.TAB_FAVORITE -> menuMyFavorite
            FallbackLauncher.TAB_HISTORY -> menuPlayHistory
            else -> null
        }
        // For example, with no extra and a saved order of downloads, history, favourite, the
        // downloads tab opens when its menu is visible; a hidden downloads menu is left out of
        // menuOrder(), so history would come first.
        val initialTab = when (givenMenu ?: menuOrder().firstOrNull()) {
            menuMyFavorite -> HistoryTab.MY_FAVORITE
            menuMyDownloads -> HistoryTab.MY_DOWNLOADS
            else -> HistoryTab.PLAY_HISTORY
        }
        selectTab(initialTab)
        // The given tab's menu is the one the window focuses first, not the first menu (whose focus
        // would select its tab).
        if (Build.VERSION.SDK_INT >= 26) givenMenu?.isFocusedByDefault = true
    }

    override fun onPause() {
        // The downloads tab is paused before the activity itself, mirroring onResume, which
        // resumes it after super.
        downloads?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume, though downloads is only assigned in onCreate.
        menuMyDownloads.visibility = if (downloads != null) View.VISIBLE else View.GONE
        // If the downloads tab is current but its menu is hidden, the screen falls back to
        // favourites only when that is the first visible menu, and to history otherwise.
        if (menuMyDownloads.visibility != View.VISIBLE && currentTab == HistoryTab.MY_DOWNLOADS) {
            val replacement = if (menuOrder().firstOrNull() == menuMyFavorite) {
                HistoryTab.MY_FAVORITE
            } else {
                HistoryTab.PLAY_HISTORY
            }
            selectTab(replacement)
        }
        downloads?.onResume()
        // Rendering on every resume picks up changes made in the player or detail screens; the
        // history render also applies pendingFocusVodId after playback.
        when (currentTab) {
            HistoryTab.PLAY_HISTORY -> renderPlayHistoryContent()
            HistoryTab.MY_FAVORITE -> renderMyFavoriteContent()
            HistoryTab.MY_DOWNLOADS -> renderDownloadedContent()
        }
        // Runs in lifecycleScope, so the sync is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            PlayHistoryUpdater.sync(this@HistoryFavoriteActivity)
        }
    }

    private fun selectTab(tab: HistoryTab) {
        // Returning early leaves currentTab and the menu selection unchanged, so a click or focus
        // on a hidden downloads menu cannot show the downloads grid.
        if (tab == HistoryTab.MY_DOWNLOADS && menuMyDownloads.visibility != View.VISIBLE) {
            Log.w("HistoryFavorite", "VOD downloads tab is disabled by userinfo.rx")
            return
        }
        currentTab = tab
        menuPlayHistory.isSelected = tab == HistoryTab.PLAY_HISTORY
        menuMyFavorite.isSelected = tab == HistoryTab.MY_FAVORITE
        menuMyDownloads.isSelected = tab == HistoryTab.MY_DOWNLOADS
        pageTitle.visibility = View.GONE
        // The storage summary row belongs only to the downloads tab and is hidden on the other
        // two.
        downloadStorageRow.visibility = if (tab == HistoryTab.MY_DOWNLOADS) View.VISIBLE else View.GONE
        setFavoriteTopInsetEnabled()

        when (tab) {
            HistoryTab.PLAY_HISTORY -> renderPlayHistoryContent()
            HistoryTab.MY_FAVORITE -> renderMyFavoriteContent()
            HistoryTab.MY_DOWNLOADS -> renderDownloadedContent()
        }
    }

    private fun setFavoriteTopInsetEnabled() {
        // Zeroes the content root's top and bottom padding, the scroll container's top and bottom
        // margins and the grid's top and bottom padding; each is checked first so nothing
        // relayouts when it is already zero.
        if (contentRoot.paddingTop != 0) {
            contentRoot.setPadding(
                contentRoot.paddingLeft,
                0,
                contentRoot.paddingRight,
                0,
            )
        }
        val scrollParams = contentScroll.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (scrollParams.topMargin != 0 || scrollParams.bottomMargin != 0) {
            scrollParams.topMargin = 0
            scrollParams.bottomMargin = 0
            contentScroll.layoutParams = scrollParams
        }
        if (myFavoriteRecycler.paddingTop != 0) {
            myFavoriteRecycler.setPadding(
                myFavoriteRecycler.paddingLeft,
                0,
                myFavoriteRecycler.paddingRight,
                0,
            )
        }
    }

    fun confirmDeleteFavorite(vodId: Long, title: String) {
        // Non-positive ids are not real titles, so the long-click is ignored without showing a
        // dialog.
        if (vodId <= 0L) return
        DeleteConfirmHandler.confirm(this, title) {
            // Unfavourited on the backend first, then locally (DeleteHistoryItemJob), so the next
            // sync does not bring it back.
            lifecycleScope.launch { DeleteHistoryItemJob(this@HistoryFavoriteActivity, vodId)() }
        }
    }

    fun confirmDeleteHistory(vodId: Long, title: String) {
        // Non-positive ids are not real titles, so the long-click is ignored without showing a
        // dialog.
        if (vodId <= 0L) return
        DeleteConfirmHandler.confirm(this, title) {
            // History is removed only from the local store; afterItemDeleted then re-renders the
            // grid and moves focus to the neighbouring card.
            PlayHistoryStore.removeHistory(this, vodId)
            afterItemDeleted(vodId)
        }
    }

    /**
     * Plays the record through PlayerActivity, using the downloaded file
     * when one exists for the same VOD and episode.
     */
    fun playHistoryRecord(vodId: Long) {
        // Non-positive ids are ignored, so no screen is opened for them.
        if (vodId <= 0L) return
        // renderPlayHistoryContent() re-renders when returning from PlayerActivity,
        // so focus must be restored using this field.
        // A title never played (a favourite) opens its detail screen instead (PlayHistoryFunction mode 0).
        val record = PlayHistoryStore.loadPlayHistory(this).firstOrNull { it.vodId == vodId }
            ?: run { PlayHistoryFunction(this, 0).invoke(vodId); return }
        // Set only once a record is found; the detail-screen path above does not change it.
        pendingFocusVodId = vodId
        // Keeps the speed from any earlier playback memory of this title, defaulting to 1x.
        val requestedSpeed = VodHelper.loadPlaybackMemory(this, vodId)?.speed ?: 1f
        val resizeMode = VodHelper.loadResizeMode(this)
        // Store the record's episode and position in playback memory.
        VodHelper.savePlaybackMemory(
            this, vodId, record.episodeId, record.positionMs, requestedSpeed, resizeMode,
        )
        val episodeId = record.episodeId
        // The episode number is kept only when both the episode id and the number are positive;
        // otherwise the title is shown without a suffix.
        val episodeNumber = record.episodeNumber?.takeIf { episodeId > 0 && it > 0 }
        // A blank stored title is replaced by a resource string formatted with the id cut to Int.
        val title = record.title.ifBlank { getString(R.string.vod_unknown_title, vodId.toInt()) }
        // Episode records open an EpisodeKey, and whole-title records a DetailKey.
        val key = if (episodeId > 0) EpisodeKey(vodId, episodeId) else DetailKey(vodId)
        // For example, title "Show" with episode 3 becomes "Show 03", and episode 12 becomes "Show
        // 12".
        val displayTitle = episodeNumber?.let { "$title ${it.toString().padStart(2, '0')}" } ?: title
        // Whole-title downloads are stored with episodeId 0 (VodDownloadManager), so a history
        // record with no episode is matched against 0.
        val downloadEpisodeId = if (episodeId > 0) episodeId else 0L
        // This is null when there is no downloads tab or no file for this episode; url is then
        // null.
        val downloaded = downloads?.downloadedFile(vodId, downloadEpisodeId)
        PlayerActivity.launch(
            context = this,
            target = key,
            title = displayTitle,
            url = downloaded?.let { Uri.fromFile(File(it)).toString() },
            startPositionMs = record.positionMs,
            posterUrl = record.posterUrl,
            episodeNumber = episodeNumber,
            vodBaseTitle = if (downloaded != null && episodeId > 0) title else null,
        )
    }

    /**
     * Aligns the storage info row with the first grid column and the right edge
     * of the last card in a row.
     */
    private fun alignDownloadStorageInfo() {
        // The row is hidden on the other tabs, and there is nothing to align then.
        if (downloadStorageRow.visibility != View.VISIBLE) {
            return
        }
        val layoutManager = myFavoriteRecycler.layoutManager as? GridLayoutManager
        // Coerced to at least 1 so the modulo and division below cannot divide by zero.
        val spanCount = layoutManager?.spanCount?.coerceAtLeast(1) ?: 1
        // Only attached children are scanned; the first one whose adapter position is a multiple
        // of spanCount sits in column 0.
        for (index in 0 until myFavoriteRecycler.childCount) {
            val child = myFavoriteRecycler.getChildAt(index)
            val position = myFavoriteRecycler.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position % spanCount != 0) {
                continue
            }
            val poster = child.findViewById<android.view.View>(R.id.posterContainer) ?: continue
            var left = 0
            var current: android.view.View? = poster
            // Adds up each ancestor's left offset until the grid is reached, which gives the
            // poster's x inside the RecyclerView.
            while (current != null && current !== myFavoriteRecycler) {
                left += current.left
                current = current.parent as? android.view.View
            }
            downloadStorageStart = left
            break
        }
        val targetStart = downloadStorageStart ?: myFavoriteRecycler.paddingLeft
        // For example, width 1000, paddings 7, span 4 and card 236 give a cell of 246.5; cardRight
        // is 7 + 739.5 + 7 + 236 = 989.5, so the end padding is 1000 - 989.5 = 10.5, truncated to
        // 10.
        val targetEnd = if (downloadCardWidthPx > 0 && myFavoriteRecycler.width > 0) {
            val gridLeft = myFavoriteRecycler.paddingLeft
            val gridWidth = myFavoriteRecycler.width -
                gridLeft -
                myFavoriteRecycler.paddingRight
            val cellWidth = gridWidth.toFloat() / spanCount
            val recyclerStart = (targetStart - gridLeft).coerceAtLeast(0)
            val cardRight = gridLeft +
                (spanCount - 1) * cellWidth +
                (if (spanCount > 1) itemHorizontalSpacingPx / 2 else 0) +
                downloadCardWidthPx
            val clearedPadding = (myFavoriteRecycler.width - (cardRight - recyclerStart)).toInt()
            clearedPadding.coerceAtLeast(0)
        } else {
            downloadStorageRow.paddingEnd
        }
        // Padding is set only when it changes, because this runs from a layout listener and an
        // unconditional set would trigger another layout pass each time.
        if (downloadStorageRow.paddingStart != targetStart ||
            downloadStorageRow.paddingEnd != targetEnd
        ) {
            downloadStorageRow.setPaddingRelative(
                targetStart,
                downloadStorageRow.paddingTop,
                targetEnd,
                downloadStorageRow.paddingBottom,
            )
        }
    }

    private fun focusedVodId(): Long? {
        // This maps the focused card back to its title so a re-render can refocus it.
        val focusedChild = myFavoriteRecycler.focusedChild ?: return null
        val position = myFavoriteRecycler.getChildAdapterPosition(focusedChild)
        if (position == RecyclerView.NO_POSITION) return null
        // The attached adapter, compared by identity, decides which item list the position indexes
        // into; non-positive ids count as no focus.
        val vodId = when (myFavoriteRecycler.adapter) {
            playHistoryAdapter -> playHistoryAdapter.items.getOrNull(position)?.vodId
            myFavoriteAdapter -> myFavoriteAdapter.items.getOrNull(position)?.id
            else -> null
        }
        return vodId?.takeIf { it > 0L }
    }

    private fun focusedDownloadKey(): String? {
        val tab = downloads ?: return null
        if (myFavoriteRecycler.adapter !== tab.adapter) return null
        val focusedChild = myFavoriteRecycler.focusedChild ?: return null
        val position = myFavoriteRecycler.getChildAdapterPosition(focusedChild)
        return tab.keyAt(position)
    }

    fun renderPlayHistoryContent(focusVodId: Long? = null) {
        // RecyclerView rejects adapter changes while it is computing a layout, so the render is
        // retried on the next frame, and only if this tab is still current.
        if (myFavoriteRecycler.isComputingLayout) {
            myFavoriteRecycler.post {
                if (currentTab == HistoryTab.PLAY_HISTORY) renderPlayHistoryContent(focusVodId)
            }
            return
        }
        updateGridMetricsForTab(HistoryTab.PLAY_HISTORY)
        // The explicit argument wins, then the focused card, then the pending id; afterItemDeleted
        // passes -1L, which wins here and is then ignored by restoreFocus.
        val focusId = focusVodId ?: focusedVodId() ?: pendingFocusVodId
        // The adapter is swapped only when it differs, so re-rendering the same tab does not reset
        // the grid's scroll and view holders.
        if (myFavoriteRecycler.adapter !== playHistoryAdapter) {
            myFavoriteRecycler.adapter = playHistoryAdapter
        }
        val items = PlayHistoryStore.loadPlayHistory(this)
        // The lists are compared by equality, so no diff is computed or dispatched when the stored
        // history is unchanged.
        if (playHistoryAdapter.items != items) {
            val oldItems = playHistoryAdapter.items
            // Rows match by vodId; contents are compared without updatedAtMs (HistoryDiffCallback variant 2).
            val diff = DiffUtil.calculateDiff(TabDiff(oldItems, items, { it.vodId }, { HistoryItem.copy(it, null, 1791) }))
            playHistoryAdapter.items = items
            diff.dispatchUpdatesTo(playHistoryAdapter)
        }
        hydrateHistoryLandscapePosters(items)
        // An empty list hides the grid and shows the empty-history message in its place.
        myFavoriteRecycler.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
        pageContent.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        pageContent.text = if (items.isEmpty()) {
            getString(R.string.history_empty)
        } else {
            ""
        }
        restoreFocus(focusId)
    }

    fun renderMyFavoriteContent(focusVodId: Long? = null) {
        // RecyclerView rejects adapter changes while it is computing a layout, so the render is
        // retried on the next frame, and only if this tab is still current.
        if (myFavoriteRecycler.isComputingLayout) {
            myFavoriteRecycler.post {
                if (currentTab == HistoryTab.MY_FAVORITE) renderMyFavoriteContent(focusVodId)
            }
            return
        }
        updateGridMetricsForTab(HistoryTab.MY_FAVORITE)
        // The explicit argument wins, then the focused card, then the pending id.
        val focusId = focusVodId ?: focusedVodId() ?: pendingFocusVodId
        if (myFavoriteRecycler.adapter !== myFavoriteAdapter) {
            myFavoriteRecycler.adapter = myFavoriteAdapter
        }
        @Suppress("UNCHECKED_CAST")
        val items = VodFavorites.getFavoriteItems(this) as List<FavoriteVodItem>
        if (myFavoriteAdapter.items != items) {
            val oldItems = myFavoriteAdapter.items
            // Rows match by id, and contents compare by whole-item equality.
            val diff = DiffUtil.calculateDiff(TabDiff(oldItems, items, { it.id }, { it }))
            myFavoriteAdapter.items = items
            diff.dispatchUpdatesTo(myFavoriteAdapter)
        }
        myFavoriteRecycler.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
        pageContent.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        pageContent.text = if (items.isEmpty()) {
            getString(R.string.favorite_empty)
        } else {
            ""
        }
        // Both refreshes are launched after the grid is updated, so the current data shows without
        // waiting on them.
        hydrateFavoritePosters(items)
        refreshFavoriteSeriesMeta(items)
        restoreFocus(focusId)
    }

    fun renderDownloadedContent(focusKey: String? = null) {
        // RecyclerView rejects adapter changes while it is computing a layout, so the render is
        // retried on the next frame, and only if this tab is still current.
        if (myFavoriteRecycler.isComputingLayout) {
            myFavoriteRecycler.post {
                if (currentTab == HistoryTab.MY_DOWNLOADS) renderDownloadedContent(focusKey)
            }
            return
        }
        updateGridMetricsForTab(HistoryTab.MY_DOWNLOADS)
        // The explicit key wins; the pending key is consumed here either way.
        val targetKey = focusKey ?: pendingFocusDownloadKey
        pendingFocusDownloadKey = null
        // Without a downloads tab the method returns after clearing the pending key, leaving the
        // grid's adapter and the visibilities as they were.
        val tab = downloads ?: return
        if (myFavoriteRecycler.adapter !== tab.adapter) {
            myFavoriteRecycler.adapter = tab.adapter
        }
        // The tab fills the grid and the storage summary from the download manager.
        val entries = tab.render(downloadStorageText)
        // The clear button and the grid appear only when the tab reports at least one entry; with
        // zero entries the empty-downloads message shows instead.
        clearDownloadsButton.visibility = if (entries > 0) View.VISIBLE else View.GONE
        myFavoriteRecycler.visibility = if (entries > 0) View.VISIBLE else View.GONE
        pageContent.visibility = if (entries == 0) View.VISIBLE else View.GONE
        pageContent.text = if (entries == 0) {
            getString(R.string.download_empty)
        } else {
            ""
        }
        restoreDownloadFocus(targetKey)
        // Posted so the alignment sees the cards laid out by this render.
        myFavoriteRecycler.post { alignDownloadStorageInfo() }
    }

    private fun hydrateFavoritePosters(items: List<FavoriteVodItem>) {
        // Only favourites with no poster URL are refreshed; if nothing is missing, no coroutine is
        // launched.
        val missing = items.filter { item ->
            item.posterUrl.isNullOrBlank()
        }
        if (missing.isEmpty()) {
            return
        }
        lifecycleScope.launch {
            FavoriteRefresher.refresh(this@HistoryFavoriteActivity, missing)
        }
    }

    private fun hydrateHistoryLandscapePosters(items: List<HistoryItem>) {
        // A title qualifies only when it has no landscape URL and no existing frame file; add()
        // runs last, so a vodId is recorded only then, and it returns false for a title already
        // tried, which limits each title to one request per activity instance.
        val missing = items.filter { item ->
            item.posterLandscapeUrl.isNullOrBlank() &&
                item.framePath.let { it.isNullOrBlank() || !File(it).exists() } &&
                landscapeHydrationTried.add(item.vodId)
        }
        if (missing.isEmpty()) {
            return
        }
        lifecycleScope.launch {
            PlayHistoryUpdater.updateHistory(this@HistoryFavoriteActivity, missing)
        }
    }

    private fun refreshFavoriteSeriesMeta(items: List<FavoriteVodItem>) {
        // elapsedRealtime is monotonic, so the interval is not affected by wall-clock changes.
        val now = SystemClock.elapsedRealtime()
        // For example, a favourite refreshed at time T is skipped by a render at T + 5 minutes and
        // refreshed again at T + 10 minutes.
        val candidates = items.filter { item ->
            val lastRefreshAt = favoriteMetaRefreshedAtMs[item.id]
            lastRefreshAt == null || now - lastRefreshAt >= FAVORITE_META_REFRESH_INTERVAL_MS
        }
        if (candidates.isEmpty()) return
        // Timestamps are recorded before the launch, so a render that follows quickly does not
        // start the same refresh again.
        candidates.forEach { favoriteMetaRefreshedAtMs[it.id] = now }
        lifecycleScope.launch {
            FavoriteRefresher.refresh(
                context = this@HistoryFavoriteActivity,
                items = candidates,
                concurrency = FAVORITE_META_REFRESH_CONCURRENCY,
            )
        }
    }

    private val playHistorySpanCountLandscape = 4
    private val favoriteSpanCountLandscape = 6
    private val playHistorySpanCountPortrait = 2
    private val favoriteSpanCountPortrait = 3
    /**
     * Holds vodIds already sent for landscape poster hydration; it is kept per activity instance
     * and never cleared.
     */
    private val landscapeHydrationTried = mutableSetOf<Long>()

    /**
     * The downloads tab uses the play-history column counts.
     */
    fun spanCountForTab(tab: HistoryTab): Int {
        val portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        return if (tab == HistoryTab.MY_FAVORITE) {
            if (portrait) favoriteSpanCountPortrait else favoriteSpanCountLandscape
        } else {
            if (portrait) playHistorySpanCountPortrait else playHistorySpanCountLandscape
        }
    }

    /**
     * Sets the span count for the tab and sizes the cards from the
     * measured grid width.
     */
    private fun updateGridMetricsForTab(tab: HistoryTab) {
        val spanCount = spanCountForTab(tab)
        // Without a GridLayoutManager there is no span count to set, and nothing is sized.
        val layoutManager = myFavoriteRecycler.layoutManager as? GridLayoutManager ?: return
        if (layoutManager.spanCount != spanCount) {
            layoutManager.spanCount = spanCount
        }
        val contentWidth = myFavoriteRecycler.width -
            myFavoriteRecycler.paddingLeft -
            myFavoriteRecycler.paddingRight
        if (contentWidth <= 0) {
            // The grid has not been measured yet.
            return
        }
        // For example, a 986 px content width, 4 columns and 14 px spacing leave 986 - 42 = 944,
        // so each card is 236 px wide; a history card is then 236 × 9/16 = 132 px plus 52 dp and 9
        // dp tall.
        val spacingTotal = itemHorizontalSpacingPx * (spanCount - 1)
        val cardWidth = ((contentWidth - spacingTotal).toFloat() / spanCount).toInt()
            .coerceAtLeast(1)
        // Favourite cards use a 2:3 poster, 1.5 × the width, plus room for text; history cards use
        // a 16:9 frame.
        val cardHeight = if (tab == HistoryTab.MY_FAVORITE) {
            (cardWidth * 1.5f + 42.dp() + TITLE_EXTRA_HEIGHT_DP.dp()).toInt()
        } else {
            (cardWidth * 9f / 16f).toInt() + 52.dp() + TITLE_EXTRA_HEIGHT_DP.dp()
        }
        when (tab) {
            HistoryTab.PLAY_HISTORY -> {
                // The cards are rebound only when the size changes, because a rebind on every render
                // would also rebind focus. They are rebound in place: invalidated, the focused card
                // would be recycled and focus would fall to the first menu, which selects its tab.
                if (cardWidth > 0 && cardHeight > 0 &&
                    (playHistoryAdapter.cardWidth != cardWidth || playHistoryAdapter.cardHeight != cardHeight)
                ) {
                    playHistoryAdapter.cardWidth = cardWidth
                    playHistoryAdapter.cardHeight = cardHeight
                    playHistoryAdapter.notifyItemRangeChanged(0, playHistoryAdapter.itemCount)
                }
            }
            HistoryTab.MY_FAVORITE -> {
                if (cardWidth > 0 && cardHeight > 0 &&
                    (myFavoriteAdapter.cardWidth != cardWidth || myFavoriteAdapter.cardHeight != cardHeight)
                ) {
                    myFavoriteAdapter.cardWidth = cardWidth
                    myFavoriteAdapter.cardHeight = cardHeight
                    myFavoriteAdapter.notifyItemRangeChanged(0, myFavoriteAdapter.itemCount)
                }
            }
            HistoryTab.MY_DOWNLOADS -> {
                // Download cards are sized by the tab itself; the width is also kept for aligning
                // the storage row.
                if (cardWidth > 0 && cardHeight > 0) {
                    downloads?.setCardSize(cardWidth, cardHeight)
                }
                downloadCardWidthPx = cardWidth
            }
        }
        // Keep the grid filling the available height.
        val containerParams = myFavoriteRecycler.layoutParams
        // The height is forced to MATCH_PARENT on each call, and the layout params are written
        // only when they differ.
        if (containerParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            myFavoriteRecycler.layoutParams = containerParams
        }
    }

    private fun setupMyFavoriteGrid() {
        // onClick, onLongClick
        myFavoriteAdapter = FavoriteAdapter(::playHistoryRecord, ::confirmDeleteFavorite)
        playHistoryAdapter = PlayHistoryVodAdapter(::playHistoryRecord, ::confirmDeleteHistory)
        // The grid starts in the play-history column count with the history adapter attached;
        // render methods swap both later.
        myFavoriteRecycler.layoutManager = GridLayoutManager(this, spanCountForTab(HistoryTab.PLAY_HISTORY))
        myFavoriteRecycler.adapter = playHistoryAdapter
        myFavoriteRecycler.setHasFixedSize(false)
        // With no item animator, diff updates are applied at once, so the focus lookups that
        // follow see final positions.
        myFavoriteRecycler.itemAnimator = null
        myFavoriteRecycler.setItemViewCacheSize(18)
        itemHorizontalSpacingPx = 14.dp()
        itemVerticalSpacingPx = 7.dp()
        // Half the spacing on each side of the grid; together with the decoration below this gives
        // equal outer gaps.
        myFavoriteRecycler.setPadding(
            itemHorizontalSpacingPx / 2,
            myFavoriteRecycler.paddingTop,
            itemHorizontalSpacingPx / 2,
            0,
        )
        myFavoriteRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // SpacingItemDecoration kind 0. Inner edges get half the spacing each, so neighbours
            // sit a full spacing apart and outer edges stay flush.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (position == RecyclerView.NO_POSITION) return
                val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount?.coerceAtLeast(1)
                    ?: spanCountForTab(currentTab)
                // For example, with 4 columns and 14 px spacing, position 5 is column 1 and gets 7
                // px on both sides, while position 7 is column 3 and gets 7 px on the left only.
                val column = position % spanCount
                outRect.left = if (column != 0) itemHorizontalSpacingPx / 2 else 0
                outRect.right = if (column != spanCount - 1) itemHorizontalSpacingPx / 2 else 0
                outRect.bottom = itemVerticalSpacingPx
            }
        })
        // Posted because the grid has no width before its first layout, and card sizes need it.
        myFavoriteRecycler.post { updateGridMetricsForTab(currentTab) }
    }

    /** D-pad and confirm keys switch the page to remote navigation. */
    private fun isDirectionOrConfirmKey(keyCode: Int): Boolean =
        keyCode == KeyEvent.KEYCODE_DPAD_UP ||
            keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
            keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
            keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
            keyCode == KeyEvent.KEYCODE_ENTER ||
            keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER

    private fun switchToRemoteNavigation() {
        if (remoteNavigation) return
        remoteNavigation = true
        // Each adapter is rebound in full only when its mode actually changes.
        if (!myFavoriteAdapter.remoteMode) {
            myFavoriteAdapter.remoteMode = true
            myFavoriteAdapter.notifyDataSetChanged()
        }
        if (!playHistoryAdapter.remoteMode) {
            playHistoryAdapter.remoteMode = true
            playHistoryAdapter.notifyDataSetChanged()
        }
        downloads?.enableRemoteMode()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // MENU is consumed on both down and up; only the first down press moves a menu, and
        // repeats are ignored.
        if (event.keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                cycleMenuOrder()
            }
            return true
        }

        // Any D-pad or confirm press switches the screen to remote navigation, even on a touch
        // device.
        if (event.action == KeyEvent.ACTION_DOWN && isDirectionOrConfirmKey(event.keyCode)) {
            switchToRemoteNavigation()
        }
        // Only down events are handled here; on touch devices, keys go to the default handling
        // until remote navigation is on.
        if (event.action != KeyEvent.ACTION_DOWN ||
            (resources.configuration.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH && !remoteNavigation)
        ) {
            return super.dispatchKeyEvent(event)
        }

        val focused = currentFocus ?: return super.dispatchKeyEvent(event)
        val currentMenu = when (currentTab) {
            HistoryTab.PLAY_HISTORY -> menuPlayHistory
            HistoryTab.MY_FAVORITE -> menuMyFavorite
            HistoryTab.MY_DOWNLOADS -> menuMyDownloads
        }
        val adapterCount = myFavoriteRecycler.adapter?.itemCount ?: 0
        val clearVisible = currentTab == HistoryTab.MY_DOWNLOADS &&
            clearDownloadsButton.visibility == View.VISIBLE
        // Down from the current tab's menu goes to the clear button when it is shown, and
        // otherwise to the first card; the key is consumed even when the grid is empty.
        if (focused === currentMenu && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (clearVisible) {
                clearDownloadsButton.requestFocus()
            } else if (adapterCount > 0) {
                focusGridPosition(0)
            }
            return true
        }
        if (focused === clearDownloadsButton) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> currentMenu.requestFocus()
                KeyEvent.KEYCODE_DPAD_DOWN -> if (adapterCount > 0) {
                    focusGridPosition(0)
                }
                // Left and right are swallowed so focus cannot leave the clear button sideways.
                KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_RIGHT -> Unit
                else -> return super.dispatchKeyEvent(event)
            }
            return true
        }

        // Focus outside the grid, such as on a menu, falls back to the default handling.
        val holder = myFavoriteRecycler.findContainingViewHolder(focused) ?: return super.dispatchKeyEvent(event)
        val pos = holder.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return super.dispatchKeyEvent(event)
        val layoutManager = myFavoriteRecycler.layoutManager as? GridLayoutManager ?: return super.dispatchKeyEvent(event)
        val spanCount = layoutManager.spanCount
        val lastIndex = adapterCount - 1

        val target = when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // From the top row, up goes to the clear button when it is shown, and to the tab's
                // menu otherwise.
                if (pos < spanCount) {
                    if (clearVisible) {
                        clearDownloadsButton.requestFocus()
                        return true
                    }
                    currentMenu.requestFocus()
                    return true
                }
                pos - spanCount
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> when {
                // For example, with 4 columns and 10 cards (lastIndex 9), down from 9 stays on the
                // last row, down from 5 goes to 9, and down from 6 goes to 9, the last card,
                // because 10 is out of range.
                pos / spanCount == lastIndex / spanCount -> pos
                pos + spanCount <= lastIndex -> pos + spanCount
                else -> lastIndex
            }

            // Left stops at the first column, and right stops at the last column or the last card,
            // so focus never wraps to another row.
            KeyEvent.KEYCODE_DPAD_LEFT -> if (pos % spanCount == 0) pos else pos - 1
            KeyEvent.KEYCODE_DPAD_RIGHT -> if (pos % spanCount == spanCount - 1 || pos == lastIndex) pos else pos + 1
            else -> return super.dispatchKeyEvent(event)
        }
        // The key is consumed even when focus stays put, so the default search cannot move focus
        // out of the grid.
        if (target != pos) {
            focusGridPosition(target)
        }
        return true
    }

    fun focusGridPosition(position: Int) {
        val tabAtRequest = currentTab
        // Returns false when the card is not attached or refuses focus.
        fun focusNow(): Boolean {
            val holder = myFavoriteRecycler.findViewHolderForAdapterPosition(position)
            val view = holder?.itemView ?: return false
            return view.requestFocus()
        }
        if (focusNow()) return
        // A one-shot listener retries after the next layout and removes itself first; the retry
        // runs only if the tab has not changed.
        myFavoriteRecycler.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
            ) {
                myFavoriteRecycler.removeOnLayoutChangeListener(this)
                if (currentTab == tabAtRequest) focusGridPosition(position)
            }
        })
        // The target card is not attached yet; scroll it into place.
        myFavoriteRecycler.scrollToPosition(position)
    }

    private fun restoreFocus(vodId: Long) {
        // Ids <= 0 mean nothing to restore, and a hidden grid has no cards to focus.
        if (vodId <= 0L) return
        if (myFavoriteRecycler.visibility != View.VISIBLE) return
        val index = indexOfVodInCurrentTab(vodId)
        if (index < 0) return
        myFavoriteRecycler.scrollToPosition(index)
        // Retry a few times while the grid finishes laying out.
        longArrayOf(0L, 120L, 400L).forEach { delay ->
            myFavoriteRecycler.postDelayed({ focusVod(vodId) }, delay)
        }
    }

    private fun focusVod(vodId: Long) {
        // The list may have changed since the attempt was posted, so the position is looked up
        // again rather than reused.
        if (isFinishing || isDestroyed) return
        val index = indexOfVodInCurrentTab(vodId)
        if (index < 0) return
        val holder = myFavoriteRecycler.findViewHolderForAdapterPosition(index)
        if (holder != null && !holder.itemView.hasFocus()) {
            holder.itemView.requestFocus()
        }
    }

    private fun restoreDownloadFocus(key: String?) {
        val targetKey = key ?: return
        // A blank key or a hidden grid means there is nothing to focus.
        if (targetKey.isBlank() || myFavoriteRecycler.visibility != View.VISIBLE) return
        val index = downloads?.indexOfKey(targetKey) ?: -1
        if (index < 0) return
        myFavoriteRecycler.scrollToPosition(index)
        focusGridPosition(index)
    }

    /**
     * Returns -1 when the title, or the download key, is not in the current tab's list.
     */
    private fun indexOfVodInCurrentTab(vodId: Long): Int =
        when (currentTab) {
            HistoryTab.PLAY_HISTORY -> playHistoryAdapter.items.indexOfFirst { it.vodId == vodId }
            HistoryTab.MY_FAVORITE -> myFavoriteAdapter.items.indexOfFirst { it.id == vodId }
            // Download cards are keyed by request key, not vodId: the card being deleted, if any.
            HistoryTab.MY_DOWNLOADS -> deletedDownloadKey?.let { downloads?.indexOfKey(it) } ?: -1
        }

    /**
     * These strings are what saveMenuOrder persists; any view other than the history and favourite
     * menus maps to "downloads".
     */
    fun menuKey(view: TextView): String =
        when {
            view === menuPlayHistory -> "history"
            view === menuMyFavorite -> "favorite"
            else -> "downloads"
        }

    private fun applyMenuOrder(order: List<TextView>) {
        val menuList = findViewById<ViewGroup>(R.id.menuList)
        // Found before the views are removed, because removing a view drops its focus.
        val focused = order.firstOrNull { it.hasFocus() }
        reorderingMenus = true
        try {
            // Every listed menu is removed, then added back at its new index with margins; there
            // is a 14 dp gap after each menu except the last.
            order.forEach(menuList::removeView)
            order.forEachIndexed { index, item ->
                val params = item.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = 0
                params.marginEnd = if (index == order.lastIndex) 0 else 14.dp()
                menuList.addView(item, index, params)
            }
            // Gives focus back to the menu that held it; the finally block clears reorderingMenus
            // even if re-adding throws.
            focused?.requestFocus()
        } finally {
            reorderingMenus = false
        }
    }

    private fun saveMenuOrder(order: List<TextView>) {
        getSharedPreferences(MENU_PREFS, MODE_PRIVATE)
            .edit()
            .putString(KEY_MENU_ORDER, order.joinToString(",", transform = ::menuKey))
            .apply()
    }

    private fun moveMenuTo(moved: TextView, targetIndex: Int) {
        val order = menuOrder().toMutableList()
        // Out-of-range targets and moves to the current position are ignored, so nothing is saved
        // either.
        if (targetIndex !in order.indices || order.indexOf(moved) == targetIndex) return
        order.remove(moved)
        order.add(targetIndex, moved)
        applyMenuOrder(order)
        // The saved order includes a hidden downloads menu, so its place is kept when the menu
        // shows again.
        saveMenuOrder(menuOrder(includeHidden = true))
    }

    private fun cycleMenuOrder() {
        val order = menuOrder()
        val fallback = when (currentTab) {
            HistoryTab.PLAY_HISTORY -> menuPlayHistory
            HistoryTab.MY_FAVORITE -> menuMyFavorite
            HistoryTab.MY_DOWNLOADS -> menuMyDownloads
        }
        // The focused menu is moved when there is one; otherwise the current tab's menu is moved.
        val moved = order.firstOrNull { it.hasFocus() } ?: fallback
        // Each press moves the menu one step to the right, wrapping around; with three menus, a
        // menu at index 2 goes to index 0.
        val targetIndex = (order.indexOf(moved) + 1) % order.size
        moveMenuTo(moved, targetIndex)
    }

    private fun setupMenuDragging() {
        menuViews().forEach { view ->
            view.setOnLongClickListener(::startMenuDrag)
            view.setOnDragListener(::handleMenuDrag)
        }
    }

    private fun startMenuDrag(view: View): Boolean {
        // The dragged view is passed as the local state, so the drop handler can tell which menu
        // is being moved.
        val clipData = ClipData.newPlainText("history-menu", "")
        val shadow = View.DragShadowBuilder(view)
        val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.startDragAndDrop(clipData, shadow, view, 0)
        } else {
            @Suppress("DEPRECATION")
            view.startDrag(clipData, shadow, view, 0)
        }
        if (!started) {
            Log.w("HistoryFavorite", "Unable to start menu drag id=${view.id}")
        }
        // The long click is consumed even when the drag fails to start.
        return true
    }

    private fun handleMenuDrag(target: View, event: DragEvent): Boolean {
        // Drags that did not start from one of these menus are rejected.
        val moved = event.localState as? TextView ?: return false
        if (moved !in menuViews()) return false
        // Non-drop events return true so the menu keeps receiving the drag, including the later
        // drop.
        if (event.action != DragEvent.ACTION_DROP) return true
        if (moved === target) return false
        // The drop target's index in the visible order becomes the dragged menu's new position.
        moveMenuTo(moved, menuOrder().indexOf(target))
        return true
    }

    private fun restoreMenuOrder() {
        val savedKeys = getSharedPreferences(MENU_PREFS, MODE_PRIVATE)
            .getString(KEY_MENU_ORDER, null)
            ?.split(',')
            .orEmpty()
        val menusByKey = menuViews().associateBy(::menuKey)
        // Unknown keys are dropped and duplicates are removed.
        val savedOrder = savedKeys.mapNotNull(menusByKey::get).distinct()
        // The saved order is applied only when it names every menu and differs from the current
        // order, so a partial or corrupt value is ignored.
        if (savedOrder.size == menusByKey.size && savedOrder != menuOrder(includeHidden = true)) {
            applyMenuOrder(savedOrder)
        }
    }

    private fun menuViews(): List<TextView> = listOf(menuPlayHistory, menuMyFavorite, menuMyDownloads)

    /**
     * Menus are sorted by their current child index in the menu row; hidden menus are left out
     * unless includeHidden is set.
     */
    private fun menuOrder(includeHidden: Boolean = false): List<TextView> {
        val menuList = findViewById<ViewGroup>(R.id.menuList)
        return menuViews()
            .filter { includeHidden || it.visibility == View.VISIBLE }
            .sortedBy { menuList.indexOfChild(it) }
    }

    /**
     * Converts dp to pixels for the current display density, truncating the fraction.
     */
    private fun Int.dp(): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            resources.displayMetrics,
        ).toInt()

    /**
     * HistoryDiffCallback's variants 0-2 for the three grids of this screen (that class stays out of
     * the build with its catalogue and channel variants): rows match by [key], contents by
     * [content]; [payload] names a partial change (the downloads grid's "status").
     */
    class TabDiff<T>(
        private val oldItems: List<T>,
        private val newItems: List<T>,
        private val key: (T) -> Any,
        private val content: (T) -> Any,
        private val payload: (T, T) -> Any? = { _, _ -> null },
    ) : DiffUtil.Callback() {
        // Positions index straight into the two lists, which DiffUtil keeps within the reported
        // sizes.
        override fun getOldListSize() = oldItems.size
        override fun getNewListSize() = newItems.size
        override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
            key(oldItems[oldPosition]) == key(newItems[newPosition])
        override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
            content(oldItems[oldPosition]) == content(newItems[newPosition])
        // The default payload is null, which makes DiffUtil rebind the whole changed row.
        override fun getChangePayload(oldPosition: Int, newPosition: Int) = payload(oldItems[oldPosition], newItems[newPosition])
    }

    companion object {
        /** The homes open this screen through HistoryLauncher. */
        @JvmStatic
        fun launch(context: android.content.Context) = app.history.HistoryLauncher.startHistoryActivity(context)

        private const val MENU_PREFS = "history_favorite_menu"
        private const val KEY_MENU_ORDER = "order"
        private const val MENU_GAP_DP = 14
        private const val TITLE_EXTRA_HEIGHT_DP = 9
        private const val FAVORITE_META_REFRESH_CONCURRENCY = 3
        /**
         * Ten minutes between metadata refreshes of the same favourite.
         */
        private const val FAVORITE_META_REFRESH_INTERVAL_MS = 10L * 60L * 1000L
        /**
         * Kept in the companion object, so refresh times outlive this activity and are shared by
         * every instance for the life of the process.
         */
        private val favoriteMetaRefreshedAtMs = HashMap<Long, Long>()
    }
}
