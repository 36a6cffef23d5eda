/*
 * Click listener that passes the clicked view to a static PlayerActivity handler chosen by the
 * mode. The handlers cover the monitor controls, the playback give-up action and the live settings
 * panel. Holding only the activity and the mode, one class serves thirty targets: modes 0 to 28
 * each map to a handler, and every other mode reaches the default one.
 */
package app.player;

import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Passed as the first argument, so each static handler acts on this activity instance.
     */
    public final PlayerActivity activity;

    public PlayerClickListener(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Mode numbers are fixed at creation, so renumbering a case means updating every place
        // that builds a listener with that number.
        switch (mode) {
            // Modes 0 to 20 go to monitor-control handlers.
            case 0:
                PlayerActivity.forwardMonitorControlClick669(activity, view);
                return;
            case 1:
                PlayerActivity.forwardMonitorControlClick680(activity, view);
                return;
            case 2:
                PlayerActivity.handleMonitorControlTap(activity, view);
                return;
            case 3:
                PlayerActivity.handleMonitorControlAltClick(activity, view);
                return;
            case 4:
                PlayerActivity.onMonitorStopClick(activity, view);
                return;
            case 5:
                PlayerActivity.forwardMonitorControlClick684(activity, view);
                return;
            case 6:
                PlayerActivity.onMonitorControlClick2(activity, view);
                return;
            case 7:
                PlayerActivity.onMonitorControlsTap(activity, view);
                return;
            case 8:
                PlayerActivity.handleMonitorControlClick(activity, view);
                return;
            case 9:
                PlayerActivity.clickMonitorControls(activity, view);
                return;
            case 10:
                PlayerActivity.monitorControlsClick(activity, view);
                return;
            case 11:
                PlayerActivity.handleMonitorControlClick2(activity, view);
                return;
            case 12:
                PlayerActivity.forwardMonitorControlClick699(activity, view);
                return;
            case 13:
                PlayerActivity.onMonitorControlClick(activity, view);
                return;
            case 14:
                PlayerActivity.onMonitorControlPress(activity, view);
                return;
            case 15:
                PlayerActivity.onMonitorControlHold(activity, view);
                return;
            case 16:
                PlayerActivity.onMonitorControlSecondaryClick(activity, view);
                return;
            case 17:
                PlayerActivity.onMonitorControlsClick(activity, view);
                return;
            case 18:
                PlayerActivity.forwardMonitorControlClick677(activity, view);
                return;
            case 19:
                PlayerActivity.onMonitorPlayClick(activity, view);
                return;
            case 20:
                PlayerActivity.onMonitorRetryClick(activity, view);
                return;
            // Mode 21 is the only one that reaches the playback give-up handler.
            case 21:
                PlayerActivity.forwardPlaybackGiveUpClick(activity, view);
                return;
            // Modes 22 to 28 and the default go to the live settings handlers.
            case 22:
                PlayerActivity.onItvLiveSettingsTertiaryClick(activity, view);
                return;
            case 23:
                PlayerActivity.forwardItvLiveSettingsClick651(activity, view);
                return;
            case 24:
                PlayerActivity.onItvLiveSettingsPanelClick(activity, view);
                return;
            case 25:
                PlayerActivity.onItvLiveSettingsPrimaryClick(activity, view);
                return;
            case 26:
                PlayerActivity.forwardItvLiveSettingsClick654(activity, view);
                return;
            case 27:
                PlayerActivity.onItvLiveSettingsClick4(activity, view);
                return;
            case 28:
                PlayerActivity.onItvLiveSettingsPanelClick2(activity, view);
                return;
            // Any mode of 29 or above, and any negative mode, lands here.
            default:
                PlayerActivity.forwardItvLiveSettingsClick657(activity, view);
                return;
        }
    }
}
