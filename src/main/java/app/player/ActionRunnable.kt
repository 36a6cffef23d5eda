/*
 * Defers one PlayerActivity step, picked by an integer code, so it can be posted as a Runnable;
 * codes 0 to 8 map to fixed steps and any other value shows the EPG overlay.
 */
package app.player

import android.view.View
import com.dralera.client.ui.live.PlayerActivity

// Runnable that runs one PlayerActivity action chosen by index.
class ActionRunnable(val activity: PlayerActivity, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> PlayerActivity.runChannelOverlayShow(activity)
            1 -> PlayerActivity.forwardChannelOverlayInit(activity)
            2 -> PlayerActivity.runChannelOverlaySetup(activity)
            3 -> PlayerActivity.forwardExpandPreviewPanelFromChannelList(activity)
            4 -> activity.cacheVodFrameSnapshot()
            // Codes 5 and 6 snapshot only if no frame path is cached yet, while code 4 snapshots
            // unconditionally.
            5 -> if (activity.latestVodFramePath == null) activity.cacheVodFrameSnapshot()
            6 -> if (activity.latestVodFramePath == null) activity.cacheVodFrameSnapshot()
            7 -> activity.b.focusView?.requestFocus()
            8 -> activity.b.overlayView?.visibility = View.VISIBLE
            else -> activity.showEpgOverlay()
        }
    }
}
