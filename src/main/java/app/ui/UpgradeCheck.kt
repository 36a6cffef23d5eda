package app.ui

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.box.api.BoxApiClient
import app.di.AppContainer
import app.di.apiRepository
import app.ui.block.BlockReason
import app.ui.block.BlockingLauncher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The SHA-256 of an upgrade as 64 lower-case hex digits, or null when [value] is not one. */
fun AppContainer.normalizeSha256(value: String?): String? =
    value?.trim()?.lowercase()?.takeIf { it.length == 64 && it.all { c -> c in '0'..'9' || c in 'a'..'f' } }

/**
 * The upgrade check a screen runs through [UpgradeManager.requestCheck], [delayMs] after it asks:
 * a newer build that the backend marks as forced opens the upgrade blocking screen (with its APK
 * address and SHA-256) in place of this screen. An answer without a valid SHA-256 offers nothing.
 */
fun launchUpgradeCheck(manager: UpgradeManager, delayMs: Long) {
    val activity = manager.activity
    activity.lifecycleScope.launch {
        delay(delayMs)
        val info = runCatching {
            (AppContainer.get(activity).apiRepository.api as BoxApiClient).checkUpgrade()
        }.onFailure { Log.w("OptionalUpgrade", "upgrade check failed", it) }.getOrNull() ?: return@launch
        if (activity.isFinishing || activity.isDestroyed || manager.dialogShown) return@launch
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch
        val versionCode = info.optLong("latest_apk_version_code", info.optLong("latest_version_code"))
        val url = info.optString("apk_download_url").takeIf { it.isNotBlank() } ?: return@launch
        val sha256 = AppContainer.normalizeSha256(info.optString("apk_sha256"))
        if (sha256 == null) {
            Log.w("OptionalUpgrade", "upgrade blocked: missing/invalid apkSha256")
            return@launch
        }
        if (!info.optBoolean("force_upgrade") || versionCode <= UpgradeManager.getVersionCode(activity)) return@launch
        val name = info.optString("latest_apk_version").takeIf { it.isNotBlank() }
        val title = if (name != null) "发现新版本 $name" else "发现新版本"
        BlockingLauncher.launch(activity, BlockReason.UPGRADE, url, sha256, title, info.optString("release_notes").trim())
        activity.finish()
    }
}
