/*
 * Returns the VOD display-content flag from the API, or null on any failure. A failure that is an
 * ApiException with code 4013 also sets subscriptionExpiredDetected before the warning is logged.
 */
package startup

import android.util.Log
import api.ApiException
import com.dralera.client.ui.login.LoginActivity

private suspend fun LoginActivity.resolveVodFlagCoroutine(activity: LoginActivity): Boolean? {
    val result = runCatching { activity.resolveVodDisplayContentFlagFromApi() }
    result.exceptionOrNull()
        ?.let { error ->
            if ((error as? ApiException)?.code == 4013) {
                activity.subscriptionExpiredDetected = true
            }
            Log.w("LoginActivity", "resolveVodDisplayContentFlagWithCache failed, fallback to cached mode", error)
        }
    return result.getOrNull()
}
