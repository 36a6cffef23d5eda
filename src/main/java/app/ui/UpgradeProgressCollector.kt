/*
 * Mirrors the upgrade download service's state into the dialog's progress bar and texts for as
 * long as the collecting coroutine lives. States that give no progress values are skipped. The
 * video fallback button is set up only once, the first time a state asks for it.
 */
package app.ui

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dralera.client.ui.common.UpgradeDownloadService
import kotlin.jvm.internal.Ref

private suspend fun UpgradeDialog.collectUpgradeProgress(
    progressBar: ProgressBar,
    percentProgress: TextView,
    infoText: TextView,
    speedText: TextView,
    fallbackClickListener: View.OnClickListener,
    videoFallbackButton: TextView,
    fallbackShown: Ref.BooleanRef,
    forceUpgrade: Boolean
) {

    // The state flow never completes, so this only ends by cancellation
    UpgradeDownloadService.state.collect { state ->
        val (bytes, totalBytes, percent, kbps) = state.asProgressValues() ?: return@collect
        progressBar.progress = percent
        percentProgress.text = "更新中"
        infoText.text = buildString {
            append("下载中：")
            append(percent)
            append("%")
            // The byte counts are shown only when the total size is known, meaning it is above
            // zero.
            if (totalBytes > 0) {
                append("  ")
                append(formatBytes2(bytes))
                append(" / ")
                append(formatBytes2(totalBytes))
            }
        }
        speedText.text = if (kbps != null) "下载速度：${kbps} KB/s" else "下载速度：计算中..."
        if (state.askFallback != null && !fallbackShown.element) {
            fallbackShown.element = true
            // A forced upgrade keeps the dialog from being cancelled.
            setCancelable(!forceUpgrade)
            videoFallbackButton.visibility = View.VISIBLE
            videoFallbackButton.setOnClickListener(fallbackClickListener)
        }
    }
}
