/*
 * Click handler for the optional upgrade dialog's install action. It holds the dialog's activity,
 * the APK location and checksum, the target version code and the progress widgets, and on click
 * starts a download unless one is already running. Before the download starts, it clears the
 * stored optional-prompt state and schedules a delayed action tied to the activity's lifecycle. It
 * then hands the five widgets to the downloader together with the URL and checksum.
 */
package app.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.compliance.UpgradeDownloader;
import kotlin.jvm.internal.Intrinsics;

public final class ApkInstallClickListener implements View.OnClickListener {
    public final UpgradeManager owner;
    public final AppCompatActivity activity;
    public final String apkUrl;
    /**
     * Expected SHA-256 of the APK, forwarded to startWithDefaults.
     */
    public final String apkSha256;
    /**
     * Version code given to the UpgradeDelayedAction scheduled on click.
     */
    public final int versionCode;
    public final TextView statusText;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final TextView sizeText;
    public final TextView speedText;

    public ApkInstallClickListener(UpgradeManager upgradeManager, AppCompatActivity appCompatActivity, String str, String str2, int i, TextView textView, ProgressBar progressBar, TextView textView2, TextView textView3, TextView textView4) {
        this.owner = upgradeManager;
        this.activity = appCompatActivity;
        this.apkUrl = str;
        this.apkSha256 = str2;
        this.versionCode = i;
        this.statusText = textView;
        this.progressBar = progressBar;
        this.progressText = textView2;
        this.sizeText = textView3;
        this.speedText = textView4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UpgradeManager owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        AppCompatActivity this_showOptionalUpgradeDialog = this.activity;
        Intrinsics.checkNotNullParameter(this_showOptionalUpgradeDialog, "$this_showOptionalUpgradeDialog");
        String apkUrl = this.apkUrl;
        Intrinsics.checkNotNullParameter(apkUrl, "$apkUrl");
        String apkSha256 = this.apkSha256;
        Intrinsics.checkNotNullParameter(apkSha256, "$apkSha256");
        TextView textView = this.statusText;
        Intrinsics.checkNotNull(textView);
        ProgressBar progressBar = this.progressBar;
        Intrinsics.checkNotNull(progressBar);
        TextView textView2 = this.progressText;
        Intrinsics.checkNotNull(textView2);
        TextView textView3 = this.sizeText;
        Intrinsics.checkNotNull(textView3);
        TextView textView4 = this.speedText;
        Intrinsics.checkNotNull(textView4);
        // A click while the downloader reports running does nothing, so repeated presses cannot
        // start a second download.
        if (!((UpgradeDownloader) owner.downloader.getValue()).isRunning()) {
            // Version 0, time 0 and a null status undo what the later button records (version,
            // current time and status "later").
            OptionalUpgradePrompt.of(this_showOptionalUpgradeDialog).setVersion(0);
            OptionalUpgradePrompt.of(this_showOptionalUpgradeDialog).setTime(0L);
            OptionalUpgradePrompt.of(this_showOptionalUpgradeDialog).setStatus(null);
            // Schedules an UpgradeDelayedAction for this activity and version code, with a delay
            // of 15000, through the activity-lifecycle launcher.
            UpgradeCheckKt.launchWithLifecycle(this_showOptionalUpgradeDialog, 15000L, new UpgradeDelayedAction(this_showOptionalUpgradeDialog, this.versionCode, null, 2));
            // The five views are passed in the order status, progress bar, progress text, size,
            // speed; the trailing 128 is passed as it stands.
            UpgradeDownloader.startWithDefaults((UpgradeDownloader) owner.downloader.getValue(), apkUrl, apkSha256, textView, progressBar, textView2, textView3, textView4, 128);
        }
    }
}
