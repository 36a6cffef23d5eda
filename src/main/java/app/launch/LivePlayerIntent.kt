package app.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock

/**
 * Opens the player on a live channel, with the extras the player's launcher writes for a live
 * target. The player is named by class, so the homes and the main screen need not be built
 * together with it.
 */
object LivePlayerIntent {
    const val PLAYER_ACTIVITY = "com.dralera.client.ui.live.PlayerActivity"

    @JvmStatic
    fun start(context: Context, channelId: Long, title: String, returnToItvHome: Boolean) {
        val intent = Intent().setClassName(context, PLAYER_ACTIVITY)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("kind", "channel")
            .putExtra("id", channelId)
            .putExtra("title", title)
            .putExtra("stream_type", "hls")
            .putExtra("open_triggered_at_ms", SystemClock.elapsedRealtime())
            .putExtra("return_to_itv_home", returnToItvHome)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
