/*
 * Holds the upgrade-check state and the optional-upgrade dialog state for one activity. check()
 * goes through requestCheck, which allows at most one launch per 3000 ms of elapsedRealtime and
 * passes 10000L to launchUpgradeCheck. The dialog and dialogShown fields are reset when the dialog
 * is dismissed. The downloader is built lazily on its first getValue(), and release() cancels it
 * and dismisses any open dialog.
 */
package app.ui;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AlertDialog;

import app.compliance.UpgradeDownloader;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class UpgradeManager {
    public final AppCompatActivity activity;
    public final boolean optional;
    public AlertDialog dialog;
    public boolean dialogShown;
    public final Lazy downloader;
    public long lastCheckTime;

    public UpgradeManager(AppCompatActivity activity, boolean optional) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.optional = optional;
        this.downloader = LazyKt.lazy(() -> new UpgradeDownloader(activity));
    }

    public static final void requestCheck(UpgradeManager upgradeManager) {
        upgradeManager.getClass();
        long now = SystemClock.elapsedRealtime();
        // A lastCheckTime of 0 means no check has run yet, so the first call always passes.
        // Example: with calls at 5000 and 7000, the second is dropped, and a call at 8000 or later
        // would launch.
        long j = upgradeManager.lastCheckTime;
        if (j != 0 && now - j < 3000) {
            return;
        }
        // The time is stored before launching, so the 3000 ms throttle counts from when a check
        // started.
        upgradeManager.lastCheckTime = now;
        UpgradeCheckKt.launchUpgradeCheck(upgradeManager, 10000L);
    }

    public static final int getVersionCode(AppCompatActivity appCompatActivity) {
        Object result;
        try {
            result = appCompatActivity.getPackageManager().getPackageInfo(appCompatActivity.getPackageName(), 0);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Any failure to read the package info, for example NameNotFoundException, yields a
        // version code of 0.
        PackageInfo packageInfo2 = (PackageInfo) (result instanceof Result.Failure ? null : result);
        if (packageInfo2 == null) {
            return 0;
        }
        // From API 28 the long version code is cast to int, which keeps only its lower 32 bits.
        return Build.VERSION.SDK_INT >= 28 ? (int) packageInfo2.getLongVersionCode() : packageInfo2.versionCode;
    }

    public final void check() {
        requestCheck(this);
    }

    public final void release() {
        dismissDialog();
    }

    /** The optional upgrade dialog closed: a later check may show it again. */
    public static void onOptionalUpgradeDialogDismiss(UpgradeManager owner) {
        owner.dialogShown = false;
        owner.dialog = null;
        ((UpgradeDownloader) owner.downloader.getValue()).cancel();
    }

    public final void dismissDialog() {
        ((UpgradeDownloader) this.downloader.getValue()).cancel();
        AlertDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The field is cleared here as well, so the manager holds no dialog after release.
        this.dialog = null;
    }
}
