/*
 * Routes a focus change on one button to a screen-specific handler, chosen by the integer kind
 * fixed at construction, so one listener class can serve many screens. Kinds 0 to 4 have their own
 * branches and every other value falls to the default branch. Kind 3 ignores the focus arguments
 * and only restyles the button.
 */
package app.nav;

import app.login.flow.HelpLauncher;

import android.view.View;
import android.widget.Button;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;

public final class ButtonFocusListener implements View.OnFocusChangeListener {
    /**
     * Selector for the switch in onFocusChange; any value above 4 or below 0 takes the default
     * handler.
     */
    public final int kind;
    public final Button button;

    public ButtonFocusListener(Button button, int i) {
        this.kind = i;
        this.button = button;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = this.kind;
        Button button = this.button;
        switch (i) {
            case 0:
                MainActivity.onDialogButtonFocusChange(button, view, z);
                return;
            case 1:
                // 按下或非触摸模式下获得焦点时显示高亮背景
                button.setBackgroundResource((button.isPressed() || (button.isFocused() && !button.isInTouchMode())) ? 2131231072 : android.R.color.transparent);
                return;
            case 2:
                PlayerActivity.forwardExitConfirmButtonFocus(button, view, z);
                return;
            case 3:
                HelpLauncher.refreshButtonStyle(button);
                return;
            case 4:
                CorexHomeActivity.onButtonFocusChange(button, view, z);
                return;
            default:
                ItvHomeActivity.onButtonFocusChange(button, view, z);
                return;
        }
    }
}
