/*
 * Shares one click listener between the VOD subtitle entry (kind 0) and the audio options (any
 * other kind). It passes the activity, a TrackOption, the left and right panels and the clicked
 * view to the matching PlayerActivity handler. All four stored values are fixed when the listener
 * is built and are passed on every click.
 */
package app.player;

import android.view.View;
import android.widget.LinearLayout;

import app.playback.TrackOption;
import com.dralera.client.ui.live.PlayerActivity;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final PlayerActivity activity;
    public final TrackOption controller;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final int kind;

    public ViewClickDispatcher(PlayerActivity activity, TrackOption controller, LinearLayout leftPanel, LinearLayout rightPanel, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.controller = controller;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PlayerActivity.onVodSubtitleEntryClick(this.activity, this.controller, this.leftPanel, this.rightPanel, view);
                break;
            default:
                PlayerActivity.onVodAudioOptionClick(this.activity, this.controller, this.leftPanel, this.rightPanel, view);
                break;
        }
    }
}
