package app.player

import com.dralera.client.ui.live.PlayerActivity

/**
 * PlayerActivity：按 url 执行后台反馈检查，完成后刷新 VOD 反馈入口。
 */
suspend fun PlayerActivity.reportPlayerActivity(url: String) {
    // The check is scheduled by url. Entry availability is refreshed once schedule returns.
    NoticeTicker.schedule(url) { runBackgroundFeedbackCheck() }
    // 刷新 VOD 反馈入口的可用性
    applyVodReportEntryAvailability()
}
