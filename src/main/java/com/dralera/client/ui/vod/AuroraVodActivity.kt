package com.dralera.client.ui.vod

import androidx.recyclerview.widget.RecyclerView
import app.player.ScrollFocusRunnable
import com.dralera.client.ui.itv.ItvHomeActivity

/**
 * The Aurora VOD page: the ITV home in its Aurora form. [ItvHomeActivity] and its adapters key
 * on this class for the 7 category cells, the 12 utility cells and the fixed poster window.
 */
open class AuroraVodActivity : ItvHomeActivity() {
    companion object {
        /** ScrollFocusRunnable kind 2: poster [position] of [recyclerView] takes focus, once more after a layout when it is not laid out yet. */
        @JvmStatic
        fun focusFirstPosterRetry(position: Int, recyclerView: RecyclerView) {
            recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
                ?: recyclerView.postDelayed(ScrollFocusRunnable(recyclerView, position, 3), 50L)
        }
    }
}
