/*
 * Runs one network task on the activity: variant 0 fetches notices and renders them in the
 * marquee, and any other value checks for an upgrade and hands the result to handleUpgradePolicy.
 * Both wrap the API call in a Result and rethrow cancellation.
 */
package app.nav

import android.util.Log
import app.di.AppContainer
import app.di.apiClient
import app.model.SystemNotice
import com.dralera.client.ui.MainActivity
import java.util.concurrent.CancellationException

// variant 0 refreshes the notice marquee, any other value checks for an upgrade.
suspend fun MainActivity.RefreshNoticeOrUpgradeCoroutine(
    variant: Int,
) {
    suspend fun refreshSystemNoticeMarquee() {
        val result = try {
            Result.success(AppContainer.from(this@RefreshNoticeOrUpgradeCoroutine).apiClient.fetchNotices())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        // A failure is logged and then thrown again by getOrThrow to the caller; a success returns
        // normally.
        result.onSuccess { notices -> renderSystemNoticeMarquee(SystemNotice.listFrom(notices)) }
            .onFailure { Log.w("MainActivity", "refreshSystemNoticeMarquee failed", it) }
            .getOrThrow()
    }

    suspend fun checkForUpgrade() {
        val result = try {
            Result.success(AppContainer.from(this@RefreshNoticeOrUpgradeCoroutine).apiClient.checkUpgrade())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        // A failed upgrade check is dropped without logging or throwing.
        result.onSuccess { upgrade -> handleUpgradePolicy(upgrade) }
    }

    when (variant) {
        0 -> refreshSystemNoticeMarquee()
        else -> checkForUpgrade()
    }
}
