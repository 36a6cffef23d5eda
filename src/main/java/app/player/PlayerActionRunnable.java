/*
 * Runs one deferred PlayerActivity action chosen by a fixed index, so a single Runnable type can
 * stand for many callbacks. run passes the stored activity to one static PlayerActivity method for
 * that index. Indexes 0 to 28 each have their own method, and any other value falls to the
 * default. With both fields final, the same instance performs the same action each time it runs.
 */
package app.player;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerActionRunnable implements Runnable {
    /**
     * Fixed at construction. Out-of-range values, including negatives, are not rejected and run
     * the default action.
     */
    public final int actionIndex;

    public final PlayerActivity activity;

    /**
     * The activity is held for as long as this runnable is referenced.
     */
    public PlayerActionRunnable(PlayerActivity playerActivity, int i) {
        actionIndex = i;
        activity = playerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (actionIndex) {
            case 0:
                PlayerActivity.focusPreviewDayRowFromPrograms(activity);
                return;
            case 1:
                PlayerActivity.resumeActivityCallback(activity);
                return;
            case 2:
                PlayerActivity.runCategoryFocusLock(activity);
                return;
            case 3:
                PlayerActivity.forwardLightweightChannelRowMetrics(activity);
                return;
            case 4:
                PlayerActivity.forwardPreviewPlayingProgramFocus(activity);
                return;
            case 5:
                PlayerActivity.forwardItvLiveSettingsPanelInit(activity);
                return;
            case 6:
                PlayerActivity.enableCatchupChannelListFocus(activity);
                return;
            case 7:
                PlayerActivity.forwardFavoriteBubble(activity);
                return;
            case 8:
                PlayerActivity.forwardKeyDown(activity);
                return;
            case 9:
                PlayerActivity.showVodBottomMenu2(activity);
                return;
            case 10:
                PlayerActivity.invokeShowVodBottomMenu(activity);
                return;
            case 11:
                PlayerActivity.focusPreviewListItemDeferred(activity);
                return;
            case 12:
                PlayerActivity.forwardMonitorControlInit(activity);
                return;
            case 13:
                PlayerActivity.focusPreviewDayRow(activity);
                return;
            case 14:
                PlayerActivity.forwardInlineCategoryPasswordSubmit(activity);
                return;
            case 15:
                PlayerActivity.runChannelOverlayFocusReset(activity);
                return;
            case 16:
                PlayerActivity.forwardPictureInPictureModeChange(activity);
                return;
            case 17:
                PlayerActivity.runLaunchWelcomeHide(activity);
                return;
            case 18:
                PlayerActivity.runPipCloseCheck(activity);
                return;
            case 19:
                PlayerActivity.forwardPipTicketRefresh(activity);
                return;
            case 20:
                PlayerActivity.runGestureHudHide(activity);
                return;
            case 21:
                PlayerActivity.onVodSeekHudHide(activity);
                return;
            case 22:
                PlayerActivity.runVodSeekCommit(activity);
                return;
            case 23:
                PlayerActivity.invokeDelayedBufferingOverlay(activity);
                return;
            case 24:
                PlayerActivity.forwardBottomMenuAutoHide(activity);
                return;
            case 25:
                PlayerActivity.runNumericChannelCommit(activity);
                return;
            case 26:
                PlayerActivity.forwardNumericChannelInputHide(activity);
                return;
            case 27:
                PlayerActivity.runVodTitleAutoHide(activity);
                return;
            case 28:
                PlayerActivity.forwardOverlayAutoHide(activity);
                return;
            // Index 29 and every value outside 0 to 28 end here.
            default:
                PlayerActivity.forwardFavoriteBubbleTap(activity);
                return;
        }
    }
}
