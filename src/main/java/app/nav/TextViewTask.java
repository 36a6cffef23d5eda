/*
 * Runnable that applies one update to a single text view, chosen by kind. Kinds 0 to 9 call static
 * refresh or style helpers on the main, player, login and profile screens. Any other kind marks
 * the view selected and forces a new layout and redraw.
 */
package app.nav;

import android.widget.TextView;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;
import com.dralera.client.ui.me.MeFragment;

public final class TextViewTask implements Runnable {
    public final int kind;
    public final TextView view;

    public TextViewTask(TextView textView, int i) {
        this.kind = i;
        this.view = textView;
    }

    @Override
    public final void run() {
        int i = this.kind;
        TextView textView = this.view;
        switch (i) {
            case 0:
                MainActivity.applyDialogPrimaryButtonActiveStyle(textView);
                return;
            case 1:
                PlayerActivity.refreshInfoText(textView);
                return;
            case 2:
                PlayerActivity.refreshStatusText(textView);
                return;
            case 3:
                PlayerActivity.refreshOptionText(textView);
                return;
            case 4:
                PlayerActivity.refreshHintText(textView);
                return;
            case 5:
                PlayerActivity.refreshTitleText(textView);
                return;
            case 6:
                LoginActivity.refreshCodeText(textView);
                return;
            case 7:
                LoginActivity.refreshHintText(textView);
                return;
            case 8:
                LoginActivity.refreshStatusText(textView);
                return;
            case 9:
                MeFragment.refreshInfoText(textView);
                return;
            default:
                // For a TextView with marquee ellipsizing, the selected state lets the text scroll
                // without focus. requestLayout and invalidate make the change appear without
                // waiting for another pass.
                textView.setSelected(true);
                textView.requestLayout();
                textView.invalidate();
                return;
        }
    }
}
