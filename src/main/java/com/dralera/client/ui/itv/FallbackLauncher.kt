package com.dralera.client.ui.itv

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * Opens what a home cell or poster names when no dedicated page of the home handles it: the
 * favourite and history tabs open the history screen, a VOD id opens its detail page and a link
 * opens in a viewer that handles it.
 */
object FallbackLauncher {
    const val TAB_FAVORITE = "favorite"
    const val TAB_HISTORY = "history"
    /** The history screen's tab to open, TAB_FAVORITE or TAB_HISTORY. */
    const val EXTRA_TAB = "tab"
    private const val HISTORY_ACTIVITY = "com.dralera.client.ui.history.HistoryFavoriteActivity"
    private const val VOD_DETAIL_ACTIVITY = "com.dralera.client.ui.vod.VodDetailActivity"

    fun open(context: Context, target: String?) {
        val intent = when (target) {
            null -> return
            TAB_FAVORITE, TAB_HISTORY -> Intent().setClassName(context, HISTORY_ACTIVITY).putExtra(EXTRA_TAB, target)
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(target))
        }
        start(context, intent)
    }

    fun openVodDetail(context: Context, vodId: Long) {
        start(context, Intent().setClassName(context, VOD_DETAIL_ACTIVITY).putExtra("vod_id", vodId))
    }

    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w("ItvHome", "no activity for $intent", e)
        }
    }
}
