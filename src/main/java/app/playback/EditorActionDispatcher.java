/*
 * Single editor-action listener that routes each IME action to a static handler on one of several
 * screens, chosen by the variant fixed at construction. The stored callback is cast to the type
 * that variant expects, so the constructor must get a matching pair. The handler's boolean goes
 * back to the TextView as whether the action was consumed.
 */
package app.playback;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.dralera.client.ui.ktv.KtvActivity;
import com.dralera.client.ui.ktv.KtvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
    public final KeyEvent.Callback callback;
    public final int variant;

    public EditorActionDispatcher(KeyEvent.Callback callback, int i) {
        this.variant = i;
        this.callback = callback;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.variant;
        KeyEvent.Callback callback = this.callback;
        // 0 goes to PlayerActivity and 1 to the page-jump handler with the callback treated as a
        // Button. 2 goes to KtvActivity and any other value to KtvHomeActivity. A callback of the
        // wrong type for its variant fails the cast.
        switch (i2) {
            case 0:
                return PlayerActivity.handleEditorAction((PlayerActivity) callback, textView, i, keyEvent);
            case 1:
                return VodCategoryPlaylistFragment.runPageJumpDialogKey((Button) callback, textView, i, keyEvent);
            case 2:
                return KtvActivity.handleEditorAction((KtvActivity) callback, textView, i, keyEvent);
            default:
                return KtvHomeActivity.handleEditorAction((KtvHomeActivity) callback, textView, i, keyEvent);
        }
    }
}
