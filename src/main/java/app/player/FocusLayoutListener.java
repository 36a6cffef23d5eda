/*
 * Focus listener for player menu entries that forwards each focus change, together with two
 * captured layouts, to one of five static PlayerActivity handlers selected by kind.
 */
package app.player;

import android.view.View;
import android.widget.LinearLayout;

import com.dralera.client.ui.live.PlayerActivity;

public final class FocusLayoutListener implements View.OnFocusChangeListener {
    public final int kind;

    public final PlayerActivity activity;

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    /**
     * kind is fixed at construction, so each instance always routes to the same handler.
     */
    public FocusLayoutListener(PlayerActivity playerActivity, LinearLayout linearLayout, LinearLayout linearLayout2, int kind) {
        this.kind = kind;
        this.activity = playerActivity;
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Kinds 0 to 3 pick the settings, report, subtitle and ratio handlers, and any other value
        // falls through to the audio handler. Each handler receives the same activity, both
        // layouts, the focused view and the focus flag.
        switch (this.kind) {
            case 0:
                PlayerActivity.forwardVodSettingsEntryFocus(this.activity, this.firstLayout, this.secondLayout, view, hasFocus);
                return;
            case 1:
                PlayerActivity.onVodReportEntryFocusChange(this.activity, this.firstLayout, this.secondLayout, view, hasFocus);
                return;
            case 2:
                PlayerActivity.forwardVodSubtitleEntryFocus(this.activity, this.firstLayout, this.secondLayout, view, hasFocus);
                return;
            case 3:
                PlayerActivity.forwardVodRatioEntryFocus(this.activity, this.firstLayout, this.secondLayout, view, hasFocus);
                return;
            default:
                PlayerActivity.forwardVodAudioEntryFocus(this.activity, this.firstLayout, this.secondLayout, view, hasFocus);
                return;
        }
    }
}
