/*
 * Handles the result of the permission request made before an upgrade download. It first
 * unregisters and clears the downloader's permission launcher. Then it either restarts the
 * download with the same URL, checksum and views, or, if permission was refused, logs a warning
 * and shows a long toast.
 */
package app.compliance;

import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import kotlin.jvm.internal.Intrinsics;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

public final class UpgradePermissionCallback implements ActivityResultCallback {
    public final String sha256;
    public final boolean storageCheck;
    public final UpgradeDownloader downloader;
    public final TextView title;
    public final String url;
    public final ProgressBar progress;
    public final TextView hint;
    public final TextView now;
    public final TextView detail;

    public UpgradePermissionCallback(UpgradeDownloader downloader, String url, String sha256, TextView title, ProgressBar progress, TextView hint, TextView now, TextView detail, boolean storageCheck) {
        this.downloader = downloader;
        this.url = url;
        this.sha256 = sha256;
        this.title = title;
        this.progress = progress;
        this.hint = hint;
        this.now = now;
        this.detail = detail;
        this.storageCheck = storageCheck;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Boolean granted = (Boolean) obj;
        UpgradeDownloader upgradeDownloader = this.downloader;
        Intrinsics.checkNotNullParameter(upgradeDownloader, "this$0");
        String url = this.url;
        Intrinsics.checkNotNullParameter(url, "$url");
        String sha256 = this.sha256;
        Intrinsics.checkNotNullParameter(sha256, "$sha256");
        TextView title = this.title;
        Intrinsics.checkNotNullParameter(title, "$title");
        ProgressBar progressBar = this.progress;
        Intrinsics.checkNotNullParameter(progressBar, "$progress");
        TextView hint = this.hint;
        Intrinsics.checkNotNullParameter(hint, "$hint");
        TextView now = this.now;
        Intrinsics.checkNotNullParameter(now, "$now");
        // Unregistering and nulling the launcher means the next request starts with no launcher
        // left over from this one.
        ActivityResultLauncher launcher = upgradeDownloader.permissionLauncher;
        if (launcher != null) {
            launcher.unregister();
        }
        upgradeDownloader.permissionLauncher = null;
        // A null result throws here, after the launcher has already been released.
        Intrinsics.checkNotNull(granted);
        if (granted.booleanValue()) {
            // The retry goes through the same start call as the original click, with storageCheck
            // passed unchanged.
            upgradeDownloader.start(url, sha256, title, progressBar, hint, now, this.detail, this.storageCheck);
            return;
        }
        Log.w("UpgradeDownload", "Upgrade storage permission denied");
        Toast.makeText(upgradeDownloader.activity, 2131952561, 1).show();
    }
}
