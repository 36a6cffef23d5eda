/*
 * Polls for a pending regional compliance notice for roughly sixty seconds and shows at most one
 * dialog. Two flags on the home activity record whether a notice was shown and whether checking is
 * still running.
 */
package com.dralera.client.ui.itv

import androidx.lifecycle.Lifecycle
import compliance.GeoComplianceNotices
import kotlinx.coroutines.delay

/**
 * 最多检查 60 次、每次间隔 1 秒：页面处于 RESUMED 时查询地区合规提示，有则弹窗一次。
 * 全部检查完仍未弹窗时清除检查中标记。
 */
internal class GeoComplianceNoticeChecker(private val homeActivity: ItvHomeActivity) {
    suspend fun check() {
        repeat(60) {
            if (homeActivity.geoComplianceNoticeShown || homeActivity.isFinishing || homeActivity.isDestroyed) return
            if (!homeActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                delay(1_000)
                // A pass skipped because the page is not resumed still uses up one of the 60
                // attempts.
                return@repeat
            }
            val notice = GeoComplianceNotices.pending()
            if (notice != null) {
                homeActivity.geoComplianceNoticeShown = true
                homeActivity.showGeoComplianceDialog(notice)
                return
            }
            delay(1_000)
        }
        // This is reached only when all attempts finish without a dialog, so the early returns
        // leave the checking flag unchanged.
        homeActivity.geoComplianceNoticeChecking = false
    }
}
