/*
 * One click listener serves two unrelated screens. Types 0 and 1 run the same call, starting the
 * upgrade download with the captured URL, checksum and views. Type 2 forwards a PIN keypad press
 * to LiveFragment. The fields are reused with different meanings by each constructor, so for type
 * 2 the view, text and progress fields hold PIN pad objects.
 */
package app.compliance;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralera.client.ui.live.LiveFragment;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class UpgradeClickListener implements View.OnClickListener {
    public final int type;
    public final TextView detail;
    public final boolean enabled;
    public final View hint;
    public final View now;
    /**
     * Holds the UpgradeDownloader for types 0 and 1 and the LiveFragment for type 2.
     */
    public final Object onClick;
    /**
     * A ProgressBar for the download types but the list of PIN dot views for type 2, hence its
     * Object type.
     */
    public final Object progress;
    public final String sha256;
    public final TextView title;
    public final String url;

    /**
     * The type argument should be 0 or 1. Any other value sends clicks to the PIN branch, where
     * the downloader fails the cast to LiveFragment.
     */
    public UpgradeClickListener(UpgradeDownloader upgradeDownloader, String url, String sha256, TextView title, ProgressBar progress, TextView hint, TextView now, TextView detail, boolean enabled, int type) {
        this.type = type;
        this.onClick = upgradeDownloader;
        this.url = url;
        this.sha256 = sha256;
        this.title = title;
        this.progress = progress;
        this.hint = hint;
        this.now = now;
        this.detail = detail;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                UpgradeDownloader upgradeDownloader = (UpgradeDownloader) this.onClick;
                Intrinsics.checkNotNullParameter(upgradeDownloader, "this$0");
                String url = this.url;
                Intrinsics.checkNotNullParameter(url, "$url");
                String sha256 = this.sha256;
                Intrinsics.checkNotNullParameter(sha256, "$sha256");
                TextView title = this.title;
                Intrinsics.checkNotNullParameter(title, "$title");
                ProgressBar progress = (ProgressBar) this.progress;
                Intrinsics.checkNotNullParameter(progress, "$progress");
                TextView hint = (TextView) this.hint;
                Intrinsics.checkNotNullParameter(hint, "$hint");
                TextView now = (TextView) this.now;
                Intrinsics.checkNotNullParameter(now, "$now");
                // detail gets no null check, unlike the other views. enabled is forwarded as
                // start's last argument, the same slot the permission callback fills with
                // storageCheck.
                upgradeDownloader.start(url, sha256, title, progress, hint, now, this.detail, this.enabled);
                return;
            }
            case 1: {
                UpgradeDownloader upgradeDownloader = (UpgradeDownloader) this.onClick;
                Intrinsics.checkNotNullParameter(upgradeDownloader, "this$0");
                String url = this.url;
                Intrinsics.checkNotNullParameter(url, "$url");
                String sha256 = this.sha256;
                Intrinsics.checkNotNullParameter(sha256, "$sha256");
                TextView title = this.title;
                Intrinsics.checkNotNullParameter(title, "$title");
                ProgressBar progress = (ProgressBar) this.progress;
                Intrinsics.checkNotNullParameter(progress, "$progress");
                TextView hint = (TextView) this.hint;
                Intrinsics.checkNotNullParameter(hint, "$hint");
                TextView now = (TextView) this.now;
                Intrinsics.checkNotNullParameter(now, "$now");
                upgradeDownloader.start(url, sha256, title, progress, hint, now, this.detail, this.enabled);
                return;
            }
            default: {
                EditText pinInput = (EditText) this.detail;
                ArrayList pinDots = (ArrayList) this.progress;
                // Every stored field is passed through, with detail cast back to the EditText and
                // progress to the list of dots that the second constructor stored.
                LiveFragment.onPinKeyClick(this.enabled, this.url, (LiveFragment) this.onClick, this.hint, (ImageView) this.now, this.title, pinInput, pinDots, this.sha256, view);
                return;
            }
        }
    }

    /**
     * PIN pad constructor: the type is fixed at 2, so every click takes the default branch.
     */
    public UpgradeClickListener(boolean enabled, String url, LiveFragment liveFragment, View hint, ImageView now, TextView title, EditText detail, ArrayList progress, String sha256) {
        this.type = 2;
        this.enabled = enabled;
        this.url = url;
        this.onClick = liveFragment;
        this.hint = hint;
        this.now = now;
        this.title = title;
        this.detail = detail;
        this.progress = progress;
        this.sha256 = sha256;
    }
}
