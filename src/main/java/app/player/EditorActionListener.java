/*
 * Editor-action listener shared by two screens. Mode 0 passes the action to the VOD time-seek
 * handler in PlayerActivity. Any other mode passes it, together with a startup access gate, to the
 * unlock screen's handler. The three stored fields are cast differently in each mode. The
 * handler's boolean is returned unchanged, and true tells the TextView that the action was
 * consumed.
 */
package app.player;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.flow.StartupAccessGate;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.Love69UnlockActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final Object owner;
    public final View view;
    public final KeyEvent.Callback callback;

    /**
     * Mode 0 expects owner as the activity, view as the overlay and callback as a hint TextView;
     * other modes expect owner as the gate, view as the input field and callback as the unlock
     * activity.
     */
    public EditorActionListener(Object owner, View view, KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (mode) {
            case 0:
                LinearLayout overlay = (LinearLayout) view;
                TextView hintText = (TextView) callback;
                // The KeyEvent can be null when the action comes from an IME action rather than a
                // key press, so the handler must accept a null event.
                return PlayerActivity.onVodTimeSeekKey((PlayerActivity) owner, overlay, hintText, v, actionId, event);
            default:
                EditText input = (EditText) view;
                Love69UnlockActivity activity = (Love69UnlockActivity) callback;
                return Love69UnlockActivity.handleEditorAction((StartupAccessGate) owner, input, activity, v, actionId, event);
        }
    }
}
