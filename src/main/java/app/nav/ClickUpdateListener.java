/*
 * Holds an activity, two strings, a count and five views captured when a button is wired. On click
 * it hands all of them, with the clicked view, to the upgrade-button handler of the activity
 * chosen by kind. The three branches differ only in the target class and the cast: 0 calls
 * MainActivity, 1 PlayerActivity, and anything else LoginActivity. The fields are final, so every
 * click replays the same arguments.
 */
package app.nav;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;

/** Click listener for the upgrade action; {@code kind} selects the handler. */
public final class ClickUpdateListener implements View.OnClickListener {
    public final int kind;
    public final BaseActivity activity;
    public final String title;
    public final String message;
    public final int count;
    public final TextView statusView;
    public final ProgressBar progressBar;
    public final TextView titleView;
    public final TextView messageView;
    public final TextView actionView;

    /**
     * Parameter order matters. textView is stored as statusView, textView2 as titleView, textView3
     * as messageView and textView4 as actionView, and onClick passes them on in that order after
     * the count.
     */
    public ClickUpdateListener(BaseActivity baseActivity, String str, String str2, int count, TextView textView, ProgressBar progressBar, TextView textView2, TextView textView3, TextView textView4, int kind) {
        this.kind = kind;
        this.activity = baseActivity;
        this.title = str;
        this.message = str2;
        // The count is stored as given, with no range check here.
        this.count = count;
        this.statusView = textView;
        this.progressBar = progressBar;
        this.titleView = textView2;
        this.messageView = textView3;
        this.actionView = textView4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                // The cast to MainActivity throws ClassCastException if kind 0 was paired with
                // another activity.
                BaseActivity baseActivity = this.activity;
                String str = this.title;
                String str2 = this.message;
                int count = this.count;
                TextView statusView = this.statusView;
                ProgressBar progressBar = this.progressBar;
                TextView titleView = this.titleView;
                TextView textView = this.messageView;
                TextView textView2 = this.actionView;
                MainActivity.onOptionalUpgradeButtonClick((MainActivity) baseActivity, str, str2, count, statusView, progressBar, titleView, textView, textView2, v);
                return;
            case 1:
                BaseActivity baseActivity2 = this.activity;
                String str3 = this.title;
                String str4 = this.message;
                int count2 = this.count;
                TextView statusView2 = this.statusView;
                ProgressBar progressBar2 = this.progressBar;
                TextView titleView2 = this.titleView;
                TextView textView3 = this.messageView;
                TextView textView4 = this.actionView;
                PlayerActivity.onOptionalUpgradeButtonClick((PlayerActivity) baseActivity2, str3, str4, count2, statusView2, progressBar2, titleView2, textView3, textView4, v);
                return;
            // Every kind other than 0 and 1 falls through here, so an unexpected kind is handled
            // as the login screen and needs a LoginActivity.
            default:
                BaseActivity baseActivity3 = this.activity;
                String str5 = this.title;
                String str6 = this.message;
                int count3 = this.count;
                TextView statusView3 = this.statusView;
                ProgressBar progressBar3 = this.progressBar;
                TextView titleView3 = this.titleView;
                TextView textView5 = this.messageView;
                TextView textView6 = this.actionView;
                LoginActivity.onOptionalUpgradeButtonClick((LoginActivity) baseActivity3, str5, str6, count3, statusView3, progressBar3, titleView3, textView5, textView6, v);
                return;
        }
    }
}
