/*
 * Downloads an upgrade APK in a foreground service, checks it against the installed app and hands
 * it to the installer. Each start command cancels the previous download coroutine and waits for it
 * to finish. It then runs download on the IO dispatcher while holding a partial wake lock.
 * download loops over attempts, retrying retryable IO failures with backoff, and reports every
 * status through publish. publish writes the companion's shared state flow and refreshes one
 * notification, so the state outlives any single service instance.
 */
package com.dralera.client.ui.common

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import app.compliance.DownloadSnapshot
import app.compliance.DownloadedItem
import app.net.NetworkSecurity
import app.support.AppSupport
import checksum.FileChecksum
import com.dralera.client.R
import download.ApkDownloader
import download.UpgradeDownloadException
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.Proxy
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertificateException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import util.AppUtils

class UpgradeDownloadService : Service() {
    /**
     * Read and replaced only under startLock, so a new start command can cancel this job and wait
     * for it.
     */
    var downloadJob: Job? = null
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * SupervisorJob keeps a failed download from cancelling the scope for later start commands;
     * onDestroy cancels the whole scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val startLock = Mutex()

    /**
     * Kept so onDestroy can cancel the in-flight call, because coroutine cancellation alone does
     * not interrupt a blocking read on the IO dispatcher.
     */
    var transfer: ApkDownloader? = null
    /**
     * elapsedRealtime in milliseconds of the last notify, used by publish to throttle progress
     * updates.
     */
    private var lastNotificationAt = 0L

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL, getString(R.string.notification_app_upgrade), NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    override fun onDestroy() {
        // The call is cancelled before the scope so the IO-bound download unblocks and can observe
        // its cancellation.
        transfer?.activeCall?.cancel()
        scope.cancel()
        releaseWakeLock()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Called before any validation, so every start, including a rejected one, enters the
        // foreground state.
        startForeground(NOTIFICATION_ID, notification(getString(R.string.upgrade_progress)))
        val url = intent?.getStringExtra("url")
        val sha256 = AppUtils.normalizeSha256(intent?.getStringExtra("sha256"))
        if (url == null || sha256 == null || AppUtils.parseDownloadUrl(url) == null) {
            Log.e(TAG, "Rejected invalid upgrade request")
            stopSelfResult(startId)
            return START_NOT_STICKY
        }
        scope.launch {
            startLock.withLock {
                // Joining, not only cancelling, lets the old job's finally release its wake lock
                // before this job acquires a new one and replaces transfer.
                downloadJob?.cancelAndJoin()
                // Inside launch this is the new coroutine's own Job, so the next start command
                // cancels exactly this download.
                downloadJob = coroutineContext[Job]
            }
            try {
                withContext(Dispatchers.IO) { download(url, sha256) }
            } finally {
                releaseWakeLock()
                // A job that ran to its end leaves its last notification (install or failure)
                // behind when the service stops; a cancelled one keeps it for the job after it.
                if (isActive) ServiceCompat.stopForeground(this@UpgradeDownloadService, ServiceCompat.STOP_FOREGROUND_DETACH)
                // stopSelfResult stops the service only when startId is the latest delivered, so a
                // job superseded by a newer request leaves the service running.
                stopSelfResult(startId)
            }
        }
        // If the process is killed mid-download, the system restarts the service with the same
        // intent, and a finished checksum-named APK is reused.
        return START_REDELIVER_INTENT
    }

    suspend fun download(url: String, sha256: String) {
        val context = coroutineContext
        val directory = File(filesDir, "upgrades")
        // Both file names come from the checksum, so different upgrades never share a partial or
        // finished file.
        val partFile = File(directory, "$sha256.part")
        val apkFile = File(directory, "$sha256.apk")
        var failures = 0
        try {
            if (!directory.isDirectory && !directory.mkdirs()) error("Cannot create upgrade directory")
            val clientBuilder = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
            NetworkSecurity.applyTo(clientBuilder, NetworkSecurity.configFor(this))
            val downloader = ApkDownloader(clientBuilder.build())
            transfer = downloader
            val powerManager = getSystemService(POWER_SERVICE) as PowerManager
            // The 30-minute timeout bounds how long the CPU stays awake if release is never
            // reached.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "$packageName:upgrade").apply { acquire(30 * 60_000L) }
            while (true) {
                context.ensureActive()
                try {
                    // A previously finished download is reused when its checksum still matches.
                    if (apkFile.exists() && FileChecksum.matchesSha256(apkFile, sha256)) {
                        publish(DownloadSnapshot(sha256, DownloadedItem.VERIFYING, apkFile.length(), apkFile.length(), "", null))
                        // A checksum match still goes through validateApk, because checksum alone
                        // does not check the package name, signing certificates or version.
                        validateApk(apkFile)
                    } else {
                        // Writes into the .part file; the first lambda lets the downloader abort
                        // on cancellation, the second publishes bytes downloaded and total.
                        downloader.download(
                            url,
                            sha256,
                            partFile,
                            { context.ensureActive() },
                            { downloaded, total -> publish(DownloadSnapshot(sha256, DownloadedItem.DOWNLOADING, downloaded, total, "", null)) }
                        )
                        context.ensureActive()
                        publish(DownloadSnapshot(sha256, DownloadedItem.VERIFYING, partFile.length(), partFile.length(), "", null))
                        validateApk(partFile)
                        // Only a validated file is renamed to .apk, so the .apk name always marks
                        // a download that passed validation once.
                        if (!partFile.renameTo(apkFile)) error("Cannot finalize upgrade file")
                    }
                    context.ensureActive()
                    // The cancellation checks around this call keep a superseded job from
                    // publishing COMPLETE over its successor's state.
                    val installFile = AppSupport.prepareInstallerFile(this, apkFile, sha256)
                    context.ensureActive()
                    publish(DownloadSnapshot(sha256, DownloadedItem.COMPLETE, apkFile.length(), apkFile.length(), "", installFile))
                    return
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (ioError: IOException) {
                    context.ensureActive()
                    failures++
                    val retryable = ioError !is SSLException && ioError.cause !is CertificateException && !isStorageFailure(ioError) && ((ioError as? UpgradeDownloadException)?.retryable != false)
                    val failureText = failureMessage(ioError)
                    report(ioError, url, failures)
                    if (retryable && failures < MAX_FAILURES) {
                        // Exponential backoff, capped at 30 seconds.
                        val backoffSeconds = minOf(1L shl failures, 30L)
                        publish(DownloadSnapshot.copyWithStatus(current(sha256), DownloadedItem.RETRYING, getString(R.string.upgrade_download_retrying, failureText, backoffSeconds, failures, MAX_FAILURES - 1)))
                        delay(backoffSeconds * 1000)
                        val connectivity = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                        // Polls every two seconds until an active network reports connected; delay
                        // keeps this wait cancellable.
                        while (true) {
                            val networkInfo = connectivity.activeNetworkInfo
                            if (networkInfo != null && networkInfo.isConnected) break
                            publish(DownloadSnapshot.copyWithStatus(current(sha256), DownloadedItem.RETRYING, getString(R.string.upgrade_network_waiting)))
                            delay(2000)
                        }
                    } else {
                        publish(DownloadSnapshot.copyWithStatus(current(sha256), DownloadedItem.FAILED, getString(R.string.upgrade_download_failed, failureText)))
                        return
                    }
                }
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (failure: Exception) {
            report(failure, url, failures)
            publish(DownloadSnapshot.copyWithStatus(current(sha256), DownloadedItem.FAILED, getString(R.string.upgrade_integrity_failed)))
        }
    }

    /**
     * Keeps the last byte counts when the state belongs to this checksum, so retry and failure
     * snapshots still show progress; otherwise it starts at zero with total -1.
     */
    private fun current(sha256: String): DownloadSnapshot = state.value?.takeIf { it.sha256 == sha256 } ?: DownloadSnapshot(sha256, DownloadedItem.DOWNLOADING, 0L, -1L, "", null)

    private fun failureMessage(error: IOException): String = if (isStorageFailure(error)) getString(R.string.upgrade_storage_full) else connectionFailureMessage(error)

    private fun connectionFailureMessage(error: IOException): String = when (error) {
        is SSLException -> getString(R.string.upgrade_network_security_failed)
        is UnknownHostException -> getString(R.string.upgrade_dns_failed)
        is SocketTimeoutException -> getString(R.string.upgrade_network_timeout)
        is UpgradeDownloadException -> when (error.reason) {
            "apk_parse_failed" -> getString(R.string.upgrade_package_validation_failed)
            "apk_package_mismatch" -> getString(R.string.upgrade_package_mismatch)
            "apk_signature_mismatch" -> getString(R.string.upgrade_signature_mismatch)
            "apk_version_downgrade" -> getString(R.string.upgrade_version_rollback_rejected)
            "sha256_mismatch" -> getString(R.string.upgrade_corrupted_download)
            else -> if (error.httpStatus > 0) getString(R.string.upgrade_download_http_failed, error.httpStatus) else getString(R.string.upgrade_network_failed)
        }
        else -> getString(R.string.upgrade_download_failed_generic)
    }

    /**
     * A FileNotFoundException, or an errno name in the message (no space, read-only file system,
     * permission denied), counts as a storage failure.
     */
    private fun isStorageFailure(error: IOException): Boolean = error is FileNotFoundException || error.message.orEmpty().let { message -> message.contains("ENOSPC") || message.contains("EROFS") || message.contains("EACCES") }

    private fun report(error: Exception, url: String, retryCount: Int) {
        val reason = (error as? UpgradeDownloadException)?.reason ?: error::class.java.simpleName
        Log.w(TAG, "Upgrade download error type=$reason retry=$retryCount", error)
        val connectivity = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivity.activeNetworkInfo
        val currentState = state.value
        AppUtils.recordError(
            error,
            "upgrade_download",
            mapOf(
                "download_status" to "error",
                "download_reason_name" to reason,
                "downloaded_bytes" to (currentState?.downloaded ?: 0L).toString(),
                "total_bytes" to (currentState?.total ?: -1L).toString(),
                "download_host" to Uri.parse(url).host.orEmpty(),
                "retry_count" to retryCount.toString(),
                "http_status" to ((error as? UpgradeDownloadException)?.httpStatus ?: 0).toString(),
                "network_connected" to (networkInfo?.isConnected == true).toString(),
                "network_type" to (networkInfo?.typeName ?: "none"),
                "network_metered" to connectivity.isActiveNetworkMetered.toString(),
                "network_validated" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    (connectivity.getNetworkCapabilities(connectivity.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true).toString()
                } else "unavailable"
            )
        )
    }

    /**
     * Throws an UpgradeDownloadException for the first failed check: the archive cannot be parsed,
     * the package name differs, the signing set differs, or the version code is lower. An equal
     * version passes.
     */
    private fun validateApk(file: File) {
        val archiveInfo = packageManager.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNATURES) ?: throw UpgradeDownloadException(0, false, "apk_parse_failed")
        if (archiveInfo.packageName != packageName) throw UpgradeDownloadException(0, false, "apk_package_mismatch")
        val installedInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        @Suppress("DEPRECATION")
        fun PackageInfo.signatureSet(): Set<Signature> = signatures?.toSet() ?: emptySet()
        val installedSignatures = installedInfo.signatureSet()
        val archiveSignatures = archiveInfo.signatureSet()
        // An installed package with no readable signatures counts as a mismatch, so two empty sets
        // never pass.
        if (installedSignatures.isEmpty() || installedSignatures != archiveSignatures) throw UpgradeDownloadException(0, false, "apk_signature_mismatch")
        val installedVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) installedInfo.longVersionCode else @Suppress("DEPRECATION") installedInfo.versionCode.toLong()
        val archiveVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) archiveInfo.longVersionCode else @Suppress("DEPRECATION") archiveInfo.versionCode.toLong()
        if (archiveVersion < installedVersion) throw UpgradeDownloadException(0, false, "apk_version_downgrade")
    }

    /**
     * Reads the shared state for the tap target and ongoing flag, so publish must set the state
     * before calling this.
     */
    fun notification(text: String): Notification {
        val builder = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(getString(R.string.upgrade_title))
            .setContentText(text)
            .setContentIntent(state.value?.takeIf { it.status == DownloadedItem.COMPLETE }?.file?.let { AppSupport.createInstallIntent(this, it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }?.let { PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0) } ?: packageManager.getLaunchIntentForPackage(packageName)?.let { launchIntent -> PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0) })
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setOngoing(state.value?.status in listOf(DownloadedItem.DOWNLOADING, DownloadedItem.RETRYING, DownloadedItem.VERIFYING))
        return builder.build()
    }

    /**
     * The state updates on every call, but DOWNLOADING notifications are limited to one per
     * second; other statuses always notify and reset the throttle.
     */
    fun publish(newState: DownloadSnapshot) {
        mutableState.value = newState
        val now = SystemClock.elapsedRealtime()
        // Progress updates are throttled to one notification per second.
        if (newState.status == DownloadedItem.DOWNLOADING && now - lastNotificationAt < 1_000) return
        lastNotificationAt = now
        // Branches on the enum's declaration position, so reordering DownloadedItem changes each
        // status's text. For position 0, 512 of 2048 bytes shows 25 percent by integer division.
        val text = when (newState.status.ordinal) {
            0 -> if (newState.total > 0) getString(R.string.upgrade_progress_percent, newState.downloaded * 100 / newState.total) else getString(R.string.upgrade_progress)
            2 -> getString(R.string.upgrade_retrying)
            3 -> getString(R.string.upgrade_verifying)
            else -> newState.message
        }
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification(text))
    }

    fun releaseWakeLock() {
        // A timed lock may already have expired, and releasing a lock that is not held throws,
        // hence the isHeld check.
        wakeLock?.takeIf { it.isHeld }?.release()
        wakeLock = null
    }

    companion object {
        private const val TAG = "UpgradeDownload"
        private const val CHANNEL = "app_upgrade"
        private const val NOTIFICATION_ID = 7001
        private const val MAX_FAILURES = 5
        /**
         * Kept in the companion so the last snapshot outlives each service instance and is shared
         * with every observer of state.
         */
        private val mutableState = MutableStateFlow<DownloadSnapshot?>(null)
        @JvmField
        val state: StateFlow<DownloadSnapshot?> = mutableState.asStateFlow()
    }
}
