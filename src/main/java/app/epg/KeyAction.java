package app.epg;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import app.login.flow.HelpLauncher;

/**
 * Key listener of a dialog button, by kind: 1 repaints the code sign-in summary's button
 * (HelpLauncher) on each key press. The key always goes on to the button's own handling.
 */
public final class KeyAction implements View.OnKeyListener {
    public final int kind;
    public final Object target;

    public KeyAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (kind == 1 && event.getAction() == KeyEvent.ACTION_DOWN) {
            HelpLauncher.refreshButtonStyle((Button) target);
        }
        return false;
    }
}
