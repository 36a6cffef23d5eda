/*
 * Routes editor actions from text fields to one of four screen handlers chosen by kind, so one
 * listener class serves the player, the playlist page jump and both KTV screens. The target is
 * stored as a generic KeyEvent.Callback and cast to the type each kind expects.
 */
package app.player;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.dralera.client.ui.ktv.KtvActivity;
import com.dralera.client.ui.ktv.KtvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public EditorActionDispatcher(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                return PlayerActivity.forwardChannelOverlayTextKey245((PlayerActivity) this.target, textView, i, keyEvent);
            case 1:
                return VodCategoryPlaylistFragment.onPageJumpKey((Button) this.target, textView, i, keyEvent);
            case 2:
                return KtvActivity.handleEditorAction((KtvActivity) this.target, textView, i, keyEvent);
            // Any kind other than 0 to 2 falls through to here and casts the target to the home
            // screen type, so a mismatched target throws ClassCastException.
            default:
                return KtvHomeActivity.handleEditorAction((KtvHomeActivity) this.target, textView, i, keyEvent);
        }
    }
}
