/*
 * Click handler with three modes chosen by kind. Kind 0 forwards to PlayerActivity's inline option
 * click and kind 1 to its ratio option click. Any other kind applies a track choice to a media3
 * player and dismisses the control view's popup. The fields are plain Objects cast in each branch,
 * so every construction must pair kind with matching types.
 */
package app.playback;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object activity;
    public final Object payload;
    public final Object text;
    public final Object view;

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0 -> {
                final LinearLayout link = (LinearLayout) (payload);
                final TextView text = (TextView) (this.view);
                PlayerActivity.onInlineOptionClick((PlayerActivity) activity, (String) this.text, link, text, view);
            }

            case 1 -> {
                final String playerNumberBuilder = (String) (this.text);
                final TextView textView = (TextView) (this.view);
                PlayerActivity.onRatioOptionClick((PlayerActivity) activity, (RatioOption) payload, playerNumberBuilder, textView, view);
            }

            default -> {
                final androidx.media3.ui.o_2 controlView = (androidx.media3.ui.o_2) activity;

                // getClass() is called only to throw NullPointerException early if the control
                // view is null.
                controlView.getClass();
                final q0.h player = (q0.h) (q0.Q_2) text;

                // 29: command for changing track selection parameters
                if (player.e(29)) {
                    final androidx.media3.exoplayer.D_2 exoPlayer = (androidx.media3.exoplayer.D_2) player;
                    final J0.k_2 trackSelectionParameters = exoPlayer.J();

                    trackSelectionParameters.getClass();
                    // The new parameters start from a copy of the current ones. The override and
                    // the d call are both applied to the builder before its built result is handed
                    // to exoPlayer.Y in a single call.
                    final J0.j_2 builder = new J0.j_2(trackSelectionParameters);
                    final androidx.media3.ui.n_2 trackInfo = (androidx.media3.ui.n_2) (this.view);
                    final c3.g0_2 trackIndices = c3.L.t(trackInfo.b);

                    builder.c(new q0.Y_2((q0.X_2) (payload), trackIndices));
                    builder.d(trackInfo.a.b.c, false);
                    exoPlayer.Y(builder.f());
                    controlView.p(trackInfo.c);
                    controlView.e.w.dismiss();
                }
            }
        }
    }

    /**
     * Kind 1 constructor, used for ratio options.
     */
    public PlayerClickListener(final PlayerActivity playerActivity, final RatioOption number, final String entry, final TextView arrayAdapter) {
        this.kind = 1;
        this.activity = playerActivity;
        this.payload = number;
        this.text = entry;
        this.view = arrayAdapter;
    }

    /**
     * General constructor. Its argument order (activity, text, payload, view, kind) differs from
     * the field order, so callers must follow the parameters, not the fields.
     */
    public PlayerClickListener(final Object activity, final Object text, final Object payload, final Object view, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
        this.payload = payload;
        this.view = view;
    }
}
