/*
 * Runnable that carries a text view, a container view and a second text view, with kind choosing
 * what run() does. Kinds 0 and 2 and the default pass all three views to a dialog-refresh helper
 * on the main, player or login screen. Kind 1 instead tries to focus the text view and mirrors the
 * outcome into its activated and selected states and into the container background.
 */
package app.nav;

import android.view.View;
import android.widget.TextView;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;

public final class FocusHighlightTask implements Runnable {
    public final int kind;
    public final View container;
    public final TextView textView;
    /**
     * Third view, passed to the helpers in the title view position.
     */
    public final TextView otherText;

    public FocusHighlightTask(TextView textView, View view, TextView textView2, int i) {
        this.kind = i;
        this.textView = textView;
        this.container = view;
        this.otherText = textView2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        TextView textView = this.textView;
        switch (i) {
            case 0:
                View dialogView = this.container;
                TextView titleView = this.otherText;
                MainActivity.refreshOptionalUpgradeText(textView, dialogView, titleView);
                return;
            case 1:
                // Activated is true if the focus request succeeds or the view already had focus;
                // selected then copies activated so the two states agree.
                textView.setActivated(textView.requestFocus() || textView.hasFocus());
                textView.setSelected(textView.isActivated());
                View containerView = this.container;
                // The background follows actual focus after the request and falls back to
                // transparent when focus was not taken.
                containerView.setBackgroundResource(textView.hasFocus() ? 2131230929 : android.R.color.transparent);
                textView.hasFocus();
                this.otherText.hasFocus();
                return;
            case 2:
                View dialogView2 = this.container;
                TextView titleView2 = this.otherText;
                PlayerActivity.onOptionalUpgradeDialogButton(textView, dialogView2, titleView2);
                return;
            default:
                View dialogView3 = this.container;
                TextView titleView3 = this.otherText;
                LoginActivity.refreshDialogButtons(textView, dialogView3, titleView3);
                return;
        }
    }
}
