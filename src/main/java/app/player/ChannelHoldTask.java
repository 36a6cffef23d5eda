/*
 * Repeats channel-list navigation while a key is held. Each run counts the repeat, passes the held
 * key code to the activity and posts itself again 30 ms later.
 */
package app.player;

import com.dralera.client.ui.live.PlayerActivity;

public final class ChannelHoldTask implements Runnable {
    public final PlayerActivity activity;

    public ChannelHoldTask(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.activity.channelHoldKeyCode;
        // Only key codes 19 and 20 repeat. Outside channel-list navigation, hold navigation is
        // stopped instead of reposted, and any other code ends the loop without a call.
        if (i == 19 || i == 20) {
            PlayerActivity playerActivity = this.activity;
            if (playerActivity.isChannelListNavigationContext()) {
                playerActivity.channelHoldRepeatCount++;
                playerActivity.handleChannelListVerticalNav(i);
                playerActivity.overlayAutoHideHandler.postDelayed(this, 30L);
                return;
            }
            playerActivity.stopChannelHoldNavigation();
        }
    }
}
