/*
 * Checks that UpgradeDownloadService refuses a package whose SHA-256 does not match, keeps its
 * failure notification after the service stops, and sends a matching download on to the package
 * check, and that UpgradeDownloader hands a stored file to the installer. Each test gets a
 * BoxStubServer on a free port, serving a fresh copy of its default data plus a 200,000-byte file
 * under /upgrade over TLS. The results are read from the shared UpgradeDownloadService.state
 * value, from the notification manager, from the app's files directory or from the next started
 * activity.
 */
package com.dralera.client.ui.common

import android.app.NotificationManager
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.compliance.DownloadedItem
import app.compliance.UpgradeDownloader
import com.dralera.client.R
import com.dralera.client.ui.itv.HomeWait
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.BoxStubServer

@RunWith(RobolectricTestRunner::class)
class UpgradeDownloadServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The bytes are fixed (each index times 7, cut to a byte), so sha256 below can be worked out
     * from the same array the server serves.
     */
    private val apk = ByteArray(200_000) { (it * 7).toByte() }
    private lateinit var server: BoxStubServer

    @Before
    fun setUp() {
        // The default data is copied into a new temp directory, so adding the upgrade file never
        // changes the shared default directory.
        val data = Files.createTempDirectory("upgrade-data")
        Files.list(BoxStubServer.defaultDataDir()).use { files -> files.forEach { Files.copy(it, data.resolve(it.fileName)) } }
        Files.createDirectories(data.resolve("upgrade"))
        Files.write(data.resolve("upgrade").resolve("client-6.1.9.apk"), apk)
        // Port 0 lets the system choose a free port, and url reads it back through tlsBaseUrl.
        server = BoxStubServer(0, data)
    }

    @After
    fun tearDown() = server.close()

    private val url get() = server.tlsBaseUrl() + "/upgrade/client-6.1.9.apk"
    /**
     * Each digest byte becomes two lower-case hex digits (0x0a gives "0a"), so the result is 64
     * characters.
     */
    private val sha256 get() = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }

    private fun download(sha: String) {
        // Only onCreate runs here: download is called directly, and runBlocking makes the test
        // wait until it returns.
        val service = Robolectric.buildService(UpgradeDownloadService::class.java).create().get()
        runBlocking { service.download(url, sha) }
    }

    @Test
    fun aPackageWhoseChecksumDiffersIsRefusedAndRemoved() {
        // Sixty-four zeros have the length of a hex digest but never match the served bytes.
        download("0".repeat(64))
        val state = UpgradeDownloadService.state.value!!
        assertEquals(DownloadedItem.FAILED, state.status)
        assertEquals(app.getString(R.string.upgrade_download_failed, app.getString(R.string.upgrade_corrupted_download)), state.message)
        // list() returns null when the folder is missing, so this also requires the upgrades
        // folder to exist, with no files left in it.
        assertEquals(emptyList<String>(), File(app.filesDir, "upgrades").list()!!.toList())
    }

    @Test
    fun theFailureNoticeStaysWhenTheServiceStops() {
        val intent = Intent(app, UpgradeDownloadService::class.java).putExtra("url", url).putExtra("sha256", "0".repeat(64))
        // Here the download starts from the intent extras through startCommand, not from a direct
        // call.
        val service = Robolectric.buildService(UpgradeDownloadService::class.java, intent).create().startCommand(0, 1)
        HomeWait.until("the failed download to stop the service") { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
        // If notification 7001 was never posted, the value is null and the assertion below fails.
        val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(7001)
        assertEquals(app.getString(R.string.upgrade_download_failed, app.getString(R.string.upgrade_corrupted_download)), notice?.let { shadowOf(it).contentText })
    }

    @Test
    fun aMatchingPackageIsDownloadedWholeAndGoesOnToThePackageCheck() {
        download(sha256)
        val state = UpgradeDownloadService.state.value!!
        assertEquals(sha256, state.sha256)
        assertEquals(apk.size.toLong(), state.downloaded)
        assertEquals(apk.size.toLong(), state.total)
        // The bytes are no app of this signer, so the package check refuses them after the SHA-256 passed.
        assertEquals(app.getString(R.string.upgrade_download_failed, app.getString(R.string.upgrade_package_validation_failed)), state.message)
    }

    @Test
    fun aDownloadedPackageIsHandedToTheInstaller() {
        // The file is put where a finished download is stored, named by its checksum, so no
        // download is needed.
        val file = File(app.filesDir, "upgrades/$sha256.apk").apply { parentFile!!.mkdirs(); writeBytes(apk) }
        // Without this permission, installApk would not send the package to the installer.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UpgradeDownloader.installApk(UpgradeDownloader(activity), file)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("application/vnd.android.package-archive", started.type)
        assertEquals("content://com.dralera.client.upgrade.files/upgrades/$sha256.apk", started.data.toString())
        // The read grant lets the installer open the content URI, which is shared in place of a
        // file: path.
        assertTrue(started.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertFalse(started.data.toString().startsWith("file:"))
    }
}
