/*
 * Starts an upgrade download through UpgradeLauncher and drives the supplied title, progress, hint
 * and button views while an UpgradeProgressTask coroutine follows it in the activity's lifecycle
 * scope. start calls cancel first, so an earlier launcher or job is dropped before a new one is
 * set. It stores the trimmed, lowercase hash that isRunning compares with the service's current
 * snapshot. On Android 6.0 without storage permission, the download waits on a registered
 * permission request instead. installApk hands a file to the system installer or, when installs
 * are not allowed, to the settings screen.
 */
package app.compliance;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.support.AppSupport;
import com.dralera.client.R;
import com.dralera.client.ui.common.UpgradeDownloadService;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public final class UpgradeDownloader {
    /**
     * Job returned by the progress task, cleared by cancel.
     */
    public Job downloadJob;
    /**
     * Non-null only while a storage permission request is pending.
     */
    public ActivityResultLauncher permissionLauncher;
    public final AppCompatActivity activity;
    /**
     * Trimmed, lowercase hash from the latest start, matched against the service snapshot in
     * isRunning.
     */
    public String expectedSha256;

    public UpgradeDownloader(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }

    /**
     * On API 26 and later, when this app may not request installs, it shows a toast and opens the
     * per-app unknown-sources setting; no install intent is sent in that case.
     */
    public static final void installApk(final UpgradeDownloader upgradeDownloader, final File apkFile) {
        final var activity = upgradeDownloader.activity;
        try {
            if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
                Toast.makeText(activity, activity.getString(R.string.toast_allow_install_sources), Toast.LENGTH_LONG).show();
                final Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        .setData(Uri.parse("package:" + activity.getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivity(intent);
            } else {
                activity.startActivity(AppSupport.INSTANCE.createInstallIntent(activity, apkFile));
            }
        } catch (final Exception e) {
            // Launch failures are logged and shown as a toast with the exception's simple class
            // name; nothing is rethrown.
            Log.e("UpgradeDownload", "Cannot launch APK installer", e);
            Toast.makeText(activity, activity.getString(R.string.toast_cannot_open_installer, e.getClass().getSimpleName()), Toast.LENGTH_LONG).show();
        }
    }

    public static boolean startWithDefaults(final UpgradeDownloader upgradeDownloader, final String url, final String sha256, final TextView title,
                                            final ProgressBar progress, final TextView hint, final TextView now,
                                            final TextView secondary, final int defaultsMask) {
        // Bit 0x40 drops the secondary view and bit 0x80 sets the flag; e.g. mask 0xC0 passes null
        // and true, and 0x40 passes null and false.
        return upgradeDownloader.start(url, sha256, title, progress, hint, now, (defaultsMask & 0x40) != 0 ? null : secondary, (defaultsMask & 0x80) != 0);
    }

    /**
     * Both fields are null-checked and then cleared, so this also works when nothing is pending.
     * Unregistering is needed because the launcher was registered directly with the registry.
     */
    public final void cancel() {
        final ActivityResultLauncher activityResultLauncher = this.permissionLauncher;
        if (activityResultLauncher != null) {
            activityResultLauncher.unregister();
        }
        this.permissionLauncher = null;
        final Job job = this.downloadJob;
        if (job != null) {
            JobKt.cancel(job, (java.util.concurrent.CancellationException) null);
        }
        this.downloadJob = null;
    }

    /**
     * Without a pending request, this needs an active job and a service snapshot with the same
     * hash and a status of DOWNLOADING, RETRYING or VERIFYING. A matching VERIFYING snapshot gives
     * true; another hash gives false.
     */
    public final boolean isRunning() {
        // A pending permission request counts as running.
        if (this.permissionLauncher == null) {
            final Job downloadJob = this.downloadJob;
            if (downloadJob == null || !downloadJob.isActive()) {
                return false;
            }
            UpgradeDownloadService.Companion.getClass();
            final DownloadSnapshot downloadSnapshot = (DownloadSnapshot) UpgradeDownloadService.state.getValue();
            if (downloadSnapshot == null) {
                return false;
            }
            final String expectedSha256 = this.expectedSha256;
            if (!Intrinsics.areEqual(downloadSnapshot.sha256, expectedSha256) || !CollectionsKt.listOf(new DownloadedItem[]{DownloadedItem.DOWNLOADING, DownloadedItem.RETRYING, DownloadedItem.VERIFYING}).contains(downloadSnapshot.status)) {
                return false;
            }
        }
        return true;
    }

    public final boolean start(final String url, final String sha256, final TextView title, final ProgressBar progress,
                               final TextView hint, final TextView now, final TextView secondary, final boolean flag) {
        final UpgradeDownloader downloader = this;
        final AppCompatActivity activity = this.activity;
        final AppCompatActivity appCompatActivity = activity;

        // Clears any earlier launcher and job before new state is set.
        cancel();
        // Only this normalized hash is stored; the raw sha256 is still what the listeners and
        // UpgradeLauncher receive.
        final String lowerCase = StringsKt.trim(sha256).toString().toLowerCase(Locale.ROOT);
        this.expectedSha256 = lowerCase;
        try {
            // Android 6.0 needs the storage permission before the download can start.
            if (Build.VERSION.SDK_INT == 23 && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                title.setText(activity.getString(R.string.text_download_storage_warn));
                hint.setText(activity.getString(R.string.text_download_storage_permission_hint));
                progress.setVisibility(8);
                hint.setVisibility(0);
                now.setText(activity.getString(R.string.label_upgrade_grant));
                now.setEnabled(true);
                now.setOnClickListener(new UpgradeClickListener(downloader, url, sha256, title, progress, hint, now, secondary, flag, 0));
                // A random UUID gives each registration its own key; the launcher stays registered
                // until cancel unregisters it.
                permissionLauncher = activity.getActivityResultRegistry().register("upgrade-storage-" + UUID.randomUUID(), new ActivityResultContracts.RequestPermission(), new UpgradePermissionCallback(downloader, url, sha256, title, progress, hint, now, secondary, flag));
                downloader.permissionLauncher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Returns true while the permission request is pending; UpgradePermissionCallback
                // receives the result.
                return true;
            }
            UpgradeDownloadService.Companion.getClass();
            UpgradeLauncher.startUpgrade(activity, url, sha256);
        } catch (final Exception ex2) {
            // Clears any partial state so isRunning reports false after a failed start.
            cancel();
            Log.e("UpgradeDownload", "Cannot start upgrade service", ex2);
            Toast.makeText(activity, activity.getString(R.string.toast_download_failed, ex2.getClass().getSimpleName()), Toast.LENGTH_LONG).show();
            return false;
        }

        // On API 33 and later, notification permission is requested without waiting for the
        // answer; the download has already been started above.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS) != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 7002);
        }
        // The same listener, built with last argument 1, is set on the now button and also passed
        // to the progress task.
        final View.OnClickListener d0_2 = new UpgradeClickListener(downloader, url, sha256, title, progress, hint, now, secondary, flag, 1);

        now.setOnClickListener(d0_2);

        now.setText(activity.getString(R.string.label_upgrade_cancel));
        // The now button stays disabled at first, while the secondary view, if given, is enabled.
        now.setEnabled(false);
        if (secondary != null) {
            secondary.setEnabled(true);
        }

        title.setText(activity.getString(R.string.text_download_start));
        progress.setVisibility(0);
        progress.setIndeterminate(true);
        hint.setVisibility(0);
        hint.setText(activity.getString(R.string.text_download_background_hint));
        final Ref.BooleanRef stateRef = new Ref.BooleanRef();
        final UpgradeDownloader downloader2 = downloader;
        // Running in the lifecycle scope ends the job when the activity's lifecycle is destroyed;
        // it is kept so cancel and isRunning can reach it.
        final Job job = new UpgradeProgressTask(downloader2, progress, hint, title, now, d0_2, secondary, stateRef, flag, null).launchIn(LifecycleOwnerKt.getLifecycleScope(appCompatActivity));
        this.downloadJob = job;
        return true;
    }
}
