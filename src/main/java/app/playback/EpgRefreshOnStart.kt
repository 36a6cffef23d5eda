package app.playback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.live.PlayerActivity

/** Runs [EpgRefresher] each time the player screen reaches STARTED, until it stops again. */
internal class EpgRefreshOnStart(private val activity: PlayerActivity) {
    /**
     * Collection is cancelled on STOP, and each START runs a new EpgRefresher.
     */
    suspend operator fun invoke() = activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        EpgRefresher(activity)()
    }
}
