package app.compliance

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dralera.client.ui.common.UpgradeDownloadService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Follows the download service's state in an upgrade screen's views: [title] the stage, [hint]
 * the size so far, [action] the button (cancel, then retry or install), [openInstaller] whether a
 * finished download opens the installer by itself.
 */
class UpgradeProgressTask(
    private val downloader: UpgradeDownloader,
    private val progress: ProgressBar,
    private val hint: TextView,
    private val title: TextView,
    private val action: TextView,
    private val retry: View.OnClickListener,
    private val secondary: TextView?,
    private val opened: Ref.BooleanRef,
    private val openInstaller: Boolean,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) {
    fun launchIn(scope: CoroutineScope): Job = scope.launch {
        UpgradeDownloadService.state.collect(DownloadProgressCollector(downloader, progress, hint, title, action, retry, secondary, opened, openInstaller))
    }
}
