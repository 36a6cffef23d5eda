/*
 * Packs one deferred action into a Runnable whose kind field picks, in run(), which static screen
 * or player method receives the stored time, target and payload. The three-argument constructor
 * always builds kind 0 for a MainActivity layout, while the four-argument constructor accepts any
 * kind. Every kind value other than 0 to 3 falls through to the playlist fragment. The casts in
 * run() rely on the caller pairing each kind with objects of the matching types.
 */
package app.nav;

import android.view.ViewGroup;
import android.widget.TextView;

import analytics.AnalyticsCollector;
import analytics.EventTime;

import app.model.Channel;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import events.OutputEvent;

import sink.AudioSinkHolder;

import java.util.List;
import java.util.Objects;

public final class DelayedRunnable implements Runnable {
    // selects the action performed by run()
    public final int kind;
    /**
     * Passed unchanged as the long argument of each handler; in kind 1 it becomes the third
     * argument of the output event.
     */
    public final long time;
    public final Object target;
    public final Object payload;

    public DelayedRunnable(long time, MainActivity target, ViewGroup payload) {
        this.kind = 0;
        this.time = time;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.applyDelayedLayout(this.time, (MainActivity) this.target, (ViewGroup) this.payload);
                return;
            // Kind 1 records an output event with code 26 through the player's analytics
            // collector. It sends the second notification only when the payload is the very same
            // object (reference equality) as the player's R field.
            case 1:
                AudioSinkHolder holder = (AudioSinkHolder) this.target;
                Objects.requireNonNull(holder);
                int i = androidx.media3.common.util.A_2.a;
                androidx.media3.exoplayer.D_2 player = holder.host.player;
                AnalyticsCollector analyticsCollector = player.r;
                EventTime eventTime = analyticsCollector.currentEventTime();
                analyticsCollector.sendEvent(eventTime, 26, new OutputEvent(eventTime, this.payload, this.time));
                if (player.R == this.payload) {
                    androidx.media3.exoplayer.z_2 event = new androidx.media3.exoplayer.z_2(0);
                    player.l.f(26, event);
                }
                return;
            case 2:
                PlayerActivity.updateTimeLabel((PlayerActivity) this.target, (TextView) this.payload, this.time);
                return;
            case 3:
                PlayerActivity.playChannelAt((PlayerActivity) this.target, (Channel) this.payload, this.time);
                return;
            // Any kind not matched above, negative values included, shows the playlist with the
            // payload cast to a List.
            default:
                VodCategoryPlaylistFragment.showPlaylist((VodCategoryPlaylistFragment) this.target, (List) this.payload, this.time);
        }
    }

    public DelayedRunnable(Object target, Object payload, long time, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.time = time;
    }
}
