/*
 * Waits 7.5 seconds when highQuality is set, else 5 seconds, records the check time, then loads
 * the upgrade policy through RequestRunner in PERIODIC mode and hands it to handleUpgradePolicy;
 * other failures are logged.
 */
package app.player

import android.os.SystemClock
import android.util.Log
import app.box.api.WorkMode
import app.util.RequestRunner
import com.dralera.client.ui.live.PlayerActivity
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

// Delayed periodic upgrade check from the player; the resulting policy is handed back to the activity.
suspend fun upgradeChecker(highQuality: Boolean, activity: PlayerActivity) {
    delay(if (highQuality) 7_500.milliseconds else 5_000.milliseconds)
    // Stamped before the request, so a failing check still counts as the last check time.
    activity.lastUpgradeCheckAtMs = SystemClock.elapsedRealtime()
    val c = runCatching {
        RequestRunner.execute(WorkMode.PERIODIC) { activity.loadUpgrade() }
    }
    c.onSuccess { om -> activity.handleUpgradePolicy(om) }
    c.onFailure { c ->
        if (c is CancellationException) throw c
        Log.w("PlayerActivity", "player upgradeCheck failed", c)
    }
}
