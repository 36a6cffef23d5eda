/*
 * Receives the result of a storage-permission request made before an upgrade download. The pending
 * launcher is unregistered and cleared in both outcomes. On a grant, the download starts with the
 * URL, hash, views and resume flag captured here. On a denial, a warning is logged and a long
 * toast is shown.
 */
package app.ui;

import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;


/* UpgradeDownloadCallback.java */
public final class UpgradeDownloadCallback implements ActivityResultCallback {
    /**
     * UI whose pending launcher is cleared and whose download is started.
     */
    public final UpgradeDownloadUi owner;

    /**
     * Download source and expected SHA-256 hash, passed through unchanged.
     */
    public final String url;
    public final String sha256;
    public final TextView title;
    public final ProgressBar progress;
    public final TextView hint;
    public final TextView now;
    public final TextView total;
    /**
     * Passed to startDownload as given.
     */
    public final boolean resume;

    public UpgradeDownloadCallback(UpgradeDownloadUi owner, String url, String sha256, TextView title, ProgressBar progress, TextView hint, TextView now, TextView total, boolean resume) {
        this.owner = owner;

        this.url = url;
        this.sha256 = sha256;
        this.title = title;
        this.progress = progress;
        this.hint = hint;
        this.now = now;
        this.total = total;
        this.resume = resume;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The permission contract delivers a Boolean. It is unboxed below, so a null result would
        // throw.
        Boolean granted = (Boolean) obj;
        UpgradeDownloadUi ui = owner;

        ActivityResultLauncher launcher = ui.pendingPermission;
        if (launcher != null) {
            // Unregistered before acting, so the launcher is released whatever the outcome.
            launcher.unregister();
        }
        // Cleared so the owner no longer holds a launcher that was already used.
        ui.pendingPermission = null;
        if (granted.booleanValue()) {
            // Starts the download with exactly the values captured when the request was made.
            ui.startDownload(url, sha256, title, progress, hint, now, total, resume);
        } else {
            Log.w("UpgradeDownload", "Upgrade storage permission denied");
            // Toast length 1 is the long duration.
            Toast.makeText(ui.context, 2131952538, 1).show();
        }
    }
}
