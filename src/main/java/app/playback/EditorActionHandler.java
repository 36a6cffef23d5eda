/*
 * Routes an editor action from a TextView to one of two static handlers, picked by kind: 0 goes to
 * PlayerActivity's inline option handler, and any other value goes to Love69UnlockActivity's
 * password handler. The held objects are typed loosely so one class can serve both cases, and each
 * branch casts them to what its handler needs. A kind paired with the wrong objects fails with
 * ClassCastException.
 */
package app.playback;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.UnlockForm;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.Love69UnlockActivity;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object owner;
    public final View view;
    public final KeyEvent.Callback callback;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, final KeyEvent keyEvent) {
        switch (kind) {
            case 0 -> {
                final LinearLayout link = (LinearLayout) (view);
                final TextView text = (TextView) (callback);
                return PlayerActivity.onInlineOptionEditorAction((PlayerActivity) owner, link, text, v, actionId, keyEvent);
            }

            default -> {
                final EditText new_key = (EditText) (view);
                final Love69UnlockActivity newKey = (Love69UnlockActivity) (callback);
                return Love69UnlockActivity.onPasswordEditorAction((UnlockForm) owner, new_key, newKey, v, actionId, keyEvent);
            }
        }
    }

    /**
     * The owner, view and callback must match kind: for 0 a PlayerActivity, LinearLayout and
     * TextView, otherwise an UnlockForm, EditText and Love69UnlockActivity.
     */
    public EditorActionHandler(final Object loadFailure, final View exception, final KeyEvent.Callback action, final int halfRecord) {
        this.kind = halfRecord;
        this.owner = loadFailure; this.view = exception;
        this.callback = action;
    }
}
