package com.dralera.client.ui.history

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The "my downloads" tab of HistoryFavoriteActivity. Its data source is the VOD download manager
 * (app.vod.VodDownloadManager, in the VOD area); HistoryDownloadsTab.kt holds the screen's code over
 * that manager. With no [factory] the downloads menu stays hidden.
 */
interface DownloadsTab {
    /** The downloads grid (app.history.HistoryAdapter). */
    val adapter: RecyclerView.Adapter<*>

    fun onResume()

    fun onPause()

    /** Switches the grid's cards to D-pad styling. */
    fun enableRemoteMode()

    fun setCardSize(width: Int, height: Int)

    /** Fills the grid from the manager and writes the storage summary; returns the entry count. */
    fun render(storageText: TextView): Int

    fun keyAt(position: Int): String?

    fun indexOfKey(key: String): Int

    /** The finished download's file of this VOD (episodeId -1 for a whole title), or null. */
    fun downloadedFile(vodId: Long, episodeId: Long): String?

    /** Asks, then removes every download. */
    fun confirmClear()

    companion object {
        /** Makes the tab for a screen. */
        var factory: ((HistoryFavoriteActivity) -> DownloadsTab)? = { HistoryDownloadsTab(it) }
    }
}
