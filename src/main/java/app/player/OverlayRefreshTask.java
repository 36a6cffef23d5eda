/*
 * Refreshes the player's on-screen overlays on a timer. Each run updates whichever of the
 * controls, the preview header, the VOD bottom bar and the top-right monitors is showing. It then
 * posts itself again on the activity's handler every 2000 ms for as long as any of them is visible
 * or enabled.
 */
package app.player;

import android.view.View;
import android.widget.TextView;

import com.dralera.client.ui.live.PlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class OverlayRefreshTask implements Runnable {
    public final PlayerActivity activity;

    public OverlayRefreshTask(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PlayerActivity playerActivity = this.activity;
        // A visibility of 0 is View.VISIBLE. Program texts are rewritten only when
        // bottomMenuPrograms has entries.
        if (playerActivity.b.controlsLayout.getVisibility() == 0) {
            playerActivity.updateBottomMenuSpeed();
            if (!playerActivity.bottomMenuPrograms.isEmpty()) {
                playerActivity.updateBottomMenuProgramTexts(playerActivity.bottomMenuPrograms);
            }
        }
        if (playerActivity.previewMode && playerActivity.b.rowLayoutTwo.getVisibility() == 0) {
            playerActivity.updatePreviewChannelTitle(playerActivity.resolvePreviewHeaderProgram());
        }
        View view = playerActivity.b.bottomLayoutOne;
        // The null checks skip layouts where these views are absent. The speed text is set only
        // when it differs from what the view already shows.
        if (view != null && view.getVisibility() == 0) {
            String sampleNetworkSpeedText = playerActivity.sampleNetworkSpeedText();
            TextView speedView = playerActivity.b.detailText28;
            CharSequence text = speedView != null ? speedView.getText() : null;
            if (!Intrinsics.areEqual(text != null ? text.toString() : null, sampleNetworkSpeedText)) {
                TextView textView = playerActivity.b.detailText28;
                if (textView != null) {
                    textView.setText(sampleNetworkSpeedText);
                }
            }
            playerActivity.renderVodBottomTimeline();
            playerActivity.refreshVodPlaybackButtons();
        }
        if (playerActivity.networkMonitorEnabled || playerActivity.timeMonitorEnabled) {
            playerActivity.updateTopRightMonitors();
        }
        // Keep refreshing every two seconds while an overlay or a monitor is shown.
        if (playerActivity.b.controlsLayout.getVisibility() != 0) {
            View view2 = playerActivity.b.bottomLayoutOne;
            if (view2 == null || view2.getVisibility() != 0) {
                // The loop stops only when the controls, the VOD bar and the preview row are all
                // hidden and both monitors are off. After that, nothing here posts it again.
                if (!playerActivity.previewMode || playerActivity.b.rowLayoutTwo.getVisibility() != 0) {
                    if (!playerActivity.networkMonitorEnabled && !playerActivity.timeMonitorEnabled) {
                        return;
                    }
                } else {
                    playerActivity.overlayAutoHideHandler.postDelayed(this, 2000L);
                    return;
                }
            }
        }
        playerActivity.overlayAutoHideHandler.postDelayed(this, 2000L);
    }
}
