/*
 * Runnable carrying one int, which it forwards to a static PlayerActivity method chosen by the
 * mode. The targets cover program preview, page switching, channel overlay numbers, VOD episode
 * slots, focus keeping and EPG playback. It holds no other state, so its effect depends on the int
 * captured at creation and on the activity's state when it runs.
 */
package app.player;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerActivityRunnable implements Runnable {
    public final PlayerActivity activity;
    /**
     * Handed through unchanged; its meaning depends on the target method.
     */
    public final int argument;
    public final int mode;

    public PlayerActivityRunnable(PlayerActivity activity, int argument, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Modes 0 to 12 each have their own target, while mode 13 and any other value reach
        // keepChannelTopFocusWhileHoldingUpAt.
        switch (mode) {
            case 0:
                PlayerActivity.forwardCenterPreviewProgram(activity, argument);
                return;
            case 1:
                PlayerActivity.forwardLightweightPageSwitch(activity, argument);
                return;
            case 2:
                PlayerActivity.onChannelOverlayNumberSelected(activity, argument);
                return;
            case 3:
                PlayerActivity.forwardVodEpisodeSlotsEnforce(activity, argument);
                return;
            case 4:
                PlayerActivity.focusPreviewPlayingProgramAt(activity, argument);
                return;
            case 5:
                PlayerActivity.playPreviewProgramFromTarget(activity, argument);
                return;
            case 6:
                PlayerActivity.focusPreviewPlayingProgramAtRetry(activity, argument);
                return;
            case 7:
                PlayerActivity.playFromEpgAt(activity, argument);
                return;
            case 8:
                PlayerActivity.keepChannelBottomFocusAt(activity, argument);
                return;
            case 9:
                PlayerActivity.forwardClassicItvArrowHold(activity, argument);
                return;
            case 10:
                PlayerActivity.forwardPreviewChannelFocusMove(activity, argument);
                return;
            case 11:
                PlayerActivity.invokeUpdateVodEpisodeEntryUi(activity, argument);
                return;
            case 12:
                PlayerActivity.focusCurrentlyPlayingChannelAt(activity, argument);
                return;
            default:
                PlayerActivity.keepChannelTopFocusWhileHoldingUpAt(activity, argument);
                return;
        }
    }
}
