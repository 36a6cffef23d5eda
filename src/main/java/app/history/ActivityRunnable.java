/*
 * Runnable that, when run, asks HistoryFavoriteActivity to focus the given record: action 0 calls
 * focusFavoriteRecord and any other value calls focusHistoryRecord. The boxed id is handed on as
 * given, null included.
 */
package app.history;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

public final class ActivityRunnable implements Runnable {
    public final HistoryFavoriteActivity activity;
    public final int action;
    public final Long recordId;

    public ActivityRunnable(HistoryFavoriteActivity activity, Long recordId, int action) {
        this.action = action;
        this.activity = activity;
        this.recordId = recordId;
    }

    public final void run() {
        switch (action) {
            case 0:
                HistoryFavoriteActivity.focusFavoriteRecord(activity, recordId);
                return;
            default:
                HistoryFavoriteActivity.focusHistoryRecord(activity, recordId);
                return;
        }
    }
}
