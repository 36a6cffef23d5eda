/*
 * Renders an upgrade download into its dialog. Each DownloadSnapshot from the flow updates the
 * progress bar, a size line and a status label. On completion or failure, the hint view becomes an
 * install or retry button. Snapshots are ignored when null or when their sha256 differs from the
 * downloader's expectedSha256, so updates for another download never touch this dialog. emit never
 * suspends and always returns Unit.
 */
package app.compliance;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.FlowCollector;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class DownloadProgressCollector implements FlowCollector {
    /**
     * Shared flag recording whether the installer was already opened automatically. Because it
     * outlives each emission, one download opens the installer at most once.
     */
    public final Ref.BooleanRef autoOpenIntent;
    public final TextView closeButton;
    public final TextView hint;
    public final TextView label;
    public final TextView now;
    public final ProgressBar progress;
    /**
     * Must be true, together with the activity being at least RESUMED, before the installer opens
     * on its own.
     */
    public final boolean resumed;
    public final View.OnClickListener retryListener;
    public final UpgradeDownloader downloader;

    public DownloadProgressCollector(UpgradeDownloader downloader, ProgressBar progress, TextView now, TextView label, TextView hint, View.OnClickListener retryListener, TextView closeButton, Ref.BooleanRef autoOpenIntent, boolean resumed) {
        this.downloader = downloader;
        this.progress = progress;
        this.now = now;
        this.label = label;
        this.hint = hint;
        this.retryListener = retryListener;
        this.closeButton = closeButton;
        this.autoOpenIntent = autoOpenIntent;
        this.resumed = resumed;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        String format;
        DownloadSnapshot downloadSnapshot = (DownloadSnapshot) obj;
        Unit unit = Unit.INSTANCE;
        if (downloadSnapshot != null) {
            UpgradeDownloader upgradeDownloader = this.downloader;
            if (Intrinsics.areEqual(downloadSnapshot.sha256, upgradeDownloader.expectedSha256)) {
                long total = downloadSnapshot.total;
                boolean indeterminate = total <= 0;
                ProgressBar progressBar = this.progress;
                progressBar.setIndeterminate(indeterminate);
                // Progress uses a 0 to 1000 scale. For example, 512 of 2048 bytes gives 1000 × 512
                // / 2048 = 250, and coerceIn keeps the result in range if downloaded exceeds
                // total.
                progressBar.setMax(1000);
                long downloaded = downloadSnapshot.downloaded;
                if (total > 0) {
                    progressBar.setProgress(RangesKt.coerceIn((int) ((1000 * downloaded) / total), 0, 1000));
                }
                // Shows the downloaded size in mebibytes with one decimal, using Locale.US so the
                // separator is always a dot. For example, 5,767,168 / 1,048,576 gives 5.5.
                this.now.setText(upgradeDownloader.activity.getString(2131952539, String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{new Double(downloaded / 1048576.0d)}, 1))));
                // Branches on the status enum's ordinal, so reordering its constants changes which
                // branch runs. 0 shows a percentage, 1 the message, 2 a fixed label, 3 completion
                // and 4 failure. Other values only refresh the bar and size.
                int ordinal = downloadSnapshot.status.ordinal();
                TextView textView = this.label;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            TextView button = this.hint;
                            if (ordinal == 3) {
                                textView.setText(upgradeDownloader.activity.getString(2131952535));
                                this.now.setText(upgradeDownloader.activity.getString(2131952547));
                                progressBar.setIndeterminate(false);
                                progressBar.setProgress(1000);
                                button.setText(upgradeDownloader.activity.getString(2131952546));
                                button.setEnabled(true);
                                TextView close = this.closeButton;
                                if (close != null) {
                                    close.setText(upgradeDownloader.activity.getString(2131952534));
                                }
                                // Focus moves to the button only outside touch mode, so key or
                                // remote navigation lands on it directly.
                                if (!button.isInTouchMode()) {
                                    button.requestFocus();
                                }
                                File file = downloadSnapshot.file;
                                // A completed snapshot must carry the file; without one, this
                                // throws rather than wiring an install button to nothing.
                                if (file == null) {
                                    throw new IllegalStateException("Required value was null.".toString());
                                }
                                // Manual install stays on the button even after the automatic
                                // launch below.
                                button.setOnClickListener(v -> UpgradeDownloader.installApk(upgradeDownloader, file));
                                Ref.BooleanRef autoOpened = this.autoOpenIntent;
                                // Open the installer once, only while the activity is in the foreground
                                if (!autoOpened.element && this.resumed && upgradeDownloader.activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                    // The flag is set before launching, so a repeated completed
                                    // snapshot does not open the installer a second time.
                                    autoOpened.element = true;
                                    UpgradeDownloader.installApk(upgradeDownloader, file);
                                }
                            } else if (ordinal == 4) {
                                textView.setText(upgradeDownloader.activity.getString(2131952544));
                                // On failure the snapshot message replaces the size line, and the
                                // button restarts the download through the retry listener.
                                this.now.setText(downloadSnapshot.message);
                                button.setText(upgradeDownloader.activity.getString(2131952553));
                                button.setEnabled(true);
                                button.setOnClickListener(this.retryListener);
                                if (!button.isInTouchMode()) {
                                    button.requestFocus();
                                }
                            }
                        } else {
                            textView.setText(upgradeDownloader.activity.getString(2131952565));
                        }
                    } else {
                        textView.setText(upgradeDownloader.activity.getString(2131952555));
                        this.now.setText(downloadSnapshot.message);
                    }
                } else {
                    if (total > 0) {
                        // Whole-number division: 3,000,000 of 7,000,000 bytes gives 300,000,000 /
                        // 7,000,000 = 42.
                        long percent = (downloaded * 100) / total;
                        format = upgradeDownloader.activity.getString(2131952542, Long.valueOf(percent));
                    } else {
                        // An unknown total (0 or below) shows a label without a percentage.
                        format = upgradeDownloader.activity.getString(2131952540);
                    }
                    textView.setText(format);
                }
            }
        }
        return unit;
    }
}
