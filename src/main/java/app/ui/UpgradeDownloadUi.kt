package app.ui

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Downloads an upgrade APK for a screen through the system download service, shows its progress in
 * the screen's views, checks the file's SHA-256 and then opens the package installer. A file whose
 * hash differs is removed and never installed.
 */
class UpgradeDownloadUi(private val activity: AppCompatActivity) {
    private var job: Job? = null
    private var downloadId = -1L

    fun isRunning(): Boolean = job?.isActive == true

    fun start(
        url: String,
        sha256: String,
        title: TextView,
        progress: ProgressBar,
        hint: TextView,
        action: TextView,
        secondary: TextView?,
        flag: Boolean,
    ): Boolean {
        release()
        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return false
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(title.text)
            .setMimeType(APK_TYPE)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        downloadId = runCatching { manager.enqueue(request) }.getOrElse { return false }
        title.text = "正在下载升级包…"
        progress.visibility = View.VISIBLE
        progress.isIndeterminate = true
        hint.visibility = View.VISIBLE
        action.isEnabled = false
        secondary?.isEnabled = true
        val id = downloadId
        job = activity.lifecycleScope.launch {
            while (isActive) {
                val (status, done, total) = query(manager, id) ?: break
                if (total > 0) {
                    progress.isIndeterminate = false
                    progress.max = 100
                    progress.progress = (done * 100 / total).toInt()
                    hint.text = "${done * 100 / total}%"
                }
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    finish(manager, id, sha256, title, hint, action)
                    break
                }
                if (status == DownloadManager.STATUS_FAILED) {
                    title.text = "下载失败"
                    action.isEnabled = true
                    break
                }
                delay(500L)
            }
        }
        return true
    }

    private suspend fun finish(manager: DownloadManager, id: Long, sha256: String, title: TextView, hint: TextView, action: TextView) {
        val uri = manager.getUriForDownloadedFile(id) ?: return
        val actual = withContext(Dispatchers.IO) {
            runCatching {
                activity.contentResolver.openInputStream(uri)?.use { input ->
                    val digest = MessageDigest.getInstance("SHA-256")
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        digest.update(buffer, 0, n)
                    }
                    digest.digest().joinToString("") { "%02x".format(it) }
                }
            }.getOrNull()
        }
        action.isEnabled = true
        if (actual == null || !actual.equals(sha256.trim(), ignoreCase = true)) {
            manager.remove(id)
            title.text = "升级包校验失败"
            hint.text = ""
            return
        }
        title.text = "下载完成"
        activity.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, APK_TYPE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    private fun query(manager: DownloadManager, id: Long): Triple<Int, Long, Long>? =
        manager.query(DownloadManager.Query().setFilterById(id))?.use { c ->
            if (!c.moveToFirst()) return null
            Triple(
                c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)),
                c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
            )
        }

    /** Stops following the download (the upgrade dialog closed). */
    fun reset() {
        job?.cancel()
        job = null
    }

    /** Stops following the download and drops an unfinished one (the screen is going away). */
    fun release() {
        reset()
        if (downloadId >= 0) {
            (activity.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager)?.let { manager ->
                if (query(manager, downloadId)?.first != DownloadManager.STATUS_SUCCESSFUL) manager.remove(downloadId)
            }
            downloadId = -1L
        }
    }

    private companion object {
        const val APK_TYPE = "application/vnd.android.package-archive"
    }
}
