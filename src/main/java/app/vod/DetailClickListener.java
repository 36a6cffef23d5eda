/*
 * Routes clicks on the VOD detail screen: one listener class serves several views, each instance
 * holding the detail activity and a kind number, and onClick passes the clicked view and the
 * activity to the static handler matching that kind.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.vod.VodDetailActivity;

public final class DetailClickListener implements View.OnClickListener {

    public final int kind;

    public final VodDetailActivity activity;

    public DetailClickListener(VodDetailActivity vodDetailActivity, int kind) {
        this.kind = kind;
        this.activity = vodDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VodDetailActivity.handleAction0(view, this.activity);
                break;
            case 1:
                VodDetailActivity.handleAction1(view, this.activity);
                break;
            case 2:
                VodDetailActivity.handleAction2(view, this.activity);
                break;
            case 3:
                VodDetailActivity.handleAction3(view, this.activity);
                break;
            case 4:
                VodDetailActivity.handleAction4(view, this.activity);
                break;
            // Kinds 0 to 4 have their own handlers; 5 and every other value fall through to
            // handleAction5.
            default:
                VodDetailActivity.handleAction5(view, this.activity);
                break;
        }
    }
}
