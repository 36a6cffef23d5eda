/*
 * Click listener that passes the clicked view to a static handler on HistoryFavoriteActivity:
 * action 0 calls onFavoriteClick and any other value calls onHistoryClick, so one class serves
 * both lists.
 */
package app.history;

import android.view.View;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int action;
    public final HistoryFavoriteActivity activity;

    public ActivityClickListener(HistoryFavoriteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final void onClick(View v) {
        switch (action) {
            case 0:
                HistoryFavoriteActivity.onFavoriteClick(activity, v);
                return;
            default:
                HistoryFavoriteActivity.onHistoryClick(activity, v);
                return;
        }
    }
}
