/*
 * Runnable that calls refreshSystemNoticeMarquee on the stored PlayerActivity whenever it runs; it
 * holds no state of its own.
 */
package app.player;

import com.dralera.client.ui.live.PlayerActivity;

public final class MarqueeRefresher implements Runnable {
    public final PlayerActivity activity;

    public MarqueeRefresher(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.refreshSystemNoticeMarquee();
    }
}
