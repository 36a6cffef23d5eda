/*
 * Click listener whose four generic fields mean different things in each mode. Modes 0 and 1
 * forward the click to static option handlers on PlayerActivity. Any other mode applies a
 * track-selection override for the option that was picked. The typed constructor always sets mode
 * 1, while the general one takes the mode and its fields in a different order, so arguments must
 * match the branch that will read them. In the track branch the current parameters seed a builder,
 * one override is added and the track type is enabled, and the built parameters go to the player
 * before the adapter is updated.
 */
package app.player;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.D_2;
import androidx.media3.ui.n_2;
import androidx.media3.ui.o_2;
import app.collect.ImmutableCollection;
import app.collect.ImmutableList;
import androidx.media3.common.Player;
import app.media.PlayerState;
import app.media.TrackGroup;
import app.media.TrackSelectionOverride;
import app.media.selection.TrackSelectionParameters;
import app.media.selection.TrackSelectionParametersBuilder;
import com.dralera.client.ui.live.PlayerActivity;

public final class ClickActionListener implements View.OnClickListener {
    public final int mode;
    public final Object activity;
    public final Object target;
    public final Object text;
    public final Object textView;

    /**
     * Fixed to mode 1, so listeners built here always reach onPanelOptionClick with the panel as
     * target.
     */
    public ClickActionListener(PlayerActivity activity, PlayerPanel target, String text, TextView textView) {
        this.mode = 1;
        this.activity = activity;
        this.target = target;
        this.text = text;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Mode 0 reads target as a LinearLayout container, unlike mode 1 where it is a
                // PlayerPanel.
                LinearLayout container = (LinearLayout) target;
                TextView label = (TextView) textView;
                PlayerActivity.onOverlayOptionClick((PlayerActivity) activity, (String) text, container, label, view);
                return;
            case 1:
                String value = (String) text;
                TextView label2 = (TextView) textView;
                PlayerActivity.onPanelOptionClick((PlayerActivity) activity, (PlayerPanel) target, value, label2, view);
                return;
            default:
                o_2 adapter = (o_2) activity;
                PlayerState player = (PlayerState) (Player) text;
                // 仅在播放器允许修改轨道选择参数时切换轨道
                if (player.isCommandAvailable(29)) {
                    D_2 exoPlayer = (D_2) player;
                    TrackSelectionParameters parameters = exoPlayer.G();
                    // Starting from the current parameters keeps every existing setting, so only
                    // the override and the track type flag change.
                    TrackSelectionParametersBuilder builder = new TrackSelectionParametersBuilder(parameters);
                    n_2 option = (n_2) textView;
                    // The override lists a single track index, the one held by the chosen option.
                    ImmutableList indices = ImmutableCollection.of(option.b);
                    TrackGroup group = (TrackGroup) target;
                    builder.addOverride(new TrackSelectionOverride(group, indices));
                    // Passing false clears any disabled flag on this track type; otherwise a type
                    // that was turned off would stay off despite the override.
                    builder.setTrackTypeDisabled(option.a.trackGroup.type, false);
                    exoPlayer.V(builder.build());
                    // The adapter is updated only after the new parameters are sent and only
                    // inside the capability check, so a refused command leaves the dialog open.
                    adapter.p(option.c);
                    adapter.e.w.dismiss();
                }
                return;
        }
    }

    /**
     * Takes text before target; in the default mode activity holds the adapter, text the player,
     * target the track group and textView the chosen option.
     */
    public ClickActionListener(Object activity, Object text, Object target, Object textView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
        this.target = target;
        this.textView = textView;
    }
}
