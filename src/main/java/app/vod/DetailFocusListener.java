/*
 * Routes focus changes on the VOD detail screen the same way: each instance holds the activity and
 * a kind number, and onFocusChange forwards the activity, view and focus flag to the static
 * handler for that kind.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.vod.VodDetailActivity;

public final class DetailFocusListener implements View.OnFocusChangeListener {

    public final int kind;

    public final VodDetailActivity activity;

    public DetailFocusListener(VodDetailActivity vodDetailActivity, int kind) {
        this.kind = kind;
        this.activity = vodDetailActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                VodDetailActivity.handleFocus0(this.activity, view, hasFocus);
                break;
            case 1:
                VodDetailActivity.handleFocus1(this.activity, view, hasFocus);
                break;
            case 2:
                VodDetailActivity.handleFocus2(this.activity, view, hasFocus);
                break;
            // Kind 3 and any value outside 0 to 2 land here.
            default:
                VodDetailActivity.handleFocus3(this.activity, view, hasFocus);
                break;
        }
    }
}
