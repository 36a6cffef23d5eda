package app.login.flow

import app.auth.AuthConfig
import com.dralera.client.ui.login.ItvLoginActivity
import kotlinx.coroutines.Job

/**
 * auto_login 工作流的延续。
 *
 * 等待 [accountService] 完成后更新默认用户名、迁移缓存的用户名，
 * 满足条件时用已保存的凭据自动登录，否则显示登录表单。
 */
public suspend fun autoLogin(
    accountService: Job,
    activity: ItvLoginActivity,
) {
    accountService.join()
    activity.updateUsernameFieldDefaults()

    // 缓存的用户名全为数字时，在前面加上设备名后重新保存并清除标记。
    val prefix = AuthConfig.formatter
    val deviceName = AuthConfig.deviceName()
    // Null becomes empty and whitespace is trimmed, so a blank saved username is never prefixed.
    val cachedUsername = activity.store.savedUsername().orEmpty().trim()
    if (
        activity.store.isRememberEnabled() &&
        deviceName.isNotEmpty() &&
        cachedUsername.isNotEmpty() &&
        cachedUsername.all { it.isDigit() }
    ) {
        // Example: device name "box" and cached "1234" are saved as "box1234".
        activity.store.saveUsername(deviceName + cachedUsername)
        activity.store.setCachedAccountMissing(false)
    }

    // Auto-login needs the legacy flag unset, no logout by the user since the last sign-in,
    // remember enabled and both saved credentials non-blank. Otherwise the form is shown.
    if (!activity.store.prefs.getBoolean("legacy_itv_auto_login_disabled", false) &&
        !activity.store.prefs.getBoolean("logged_out_by_user", false) && activity.store.isRememberEnabled()) {
        val username = activity.store.savedUsername()?.takeIf { it.isNotBlank() }
        val password = activity.store.savedPassword()?.takeIf { it.isNotBlank() }
        if (username != null && password != null) {
            activity.login(activity.store.savedUsername(), activity.store.savedPassword(), true)
            return
        }
    }

    activity.showLoginForm()
}
