/*
 * Asks the activity for the VOD display flag from the API and returns it, or returns null after
 * any failure.
 */
package app.login.flow

import android.util.Log
import app.box.api.ApiException
import com.dralera.client.ui.login.LoginActivity

/**
 * 子任务：请求 VOD 显示开关
 * - 失败映射：ApiException(4013)→subscriptionExpiredDetected=true；失败时返回 null
 */
internal suspend fun ResolveVodFlagTask(activity: LoginActivity): Boolean? =
    runCatching {
        activity.resolveVodDisplayContentFlagFromApi()
    }.onFailure { t ->
        val ex = t as? ApiException
        if (ex?.errorCode == 4013) {
            activity.subscriptionExpiredDetected = true
        }
        // Every failure is logged, whether or not it was the 4013 case.
        Log.w("LoginActivity", "resolveVodDisplayContentFlagWithCache failed, fallback to cached mode", t)
    }.getOrNull()
