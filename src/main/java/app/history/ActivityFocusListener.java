/*
 * Focus listener that forwards the view and its new focus state to HistoryFavoriteActivity: action
 * 0 goes to onFavoriteFocusChange and any other value to onHistoryFocusChange, so one class serves
 * both lists.
 */
package app.history;

import android.view.View;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

public final class ActivityFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final HistoryFavoriteActivity activity;

    public ActivityFocusListener(HistoryFavoriteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final void onFocusChange(View v, boolean z) {
        switch (action) {
            case 0:
                HistoryFavoriteActivity.onFavoriteFocusChange(activity, v, z);
                return;
            default:
                HistoryFavoriteActivity.onHistoryFocusChange(activity, v, z);
                return;
        }
    }
}
