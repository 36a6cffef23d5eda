/*
 * Runnable that delivers a stored timestamp to one of three targets chosen by action. Action 0
 * passes it to HistoryFavoriteActivity.updateTimestamp, 1 passes it to
 * SearchActivity.handleRemotePlay, and any other value reports it through the analytics collector
 * reached from the target. The target is held as Object and cast per action, so action and target
 * must agree or the cast throws.
 */
package app.history;

import L0.F_2;

import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.search.SearchActivity;

import kotlin.jvm.internal.Intrinsics;

import y0.i_2;

public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final long timestamp;
    public final int action;

    public DispatchRunnable(Object target, long timestamp, int action) {
        this.action = action;
        this.target = target;
        this.timestamp = timestamp;
    }

    public final void run() {
        switch (action) {
            case 0:
                HistoryFavoriteActivity.updateTimestamp((HistoryFavoriteActivity) target, timestamp);
                return;
            case 1:
                SearchActivity searchActivity = (SearchActivity) target;
                long j = timestamp;
                Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                searchActivity.handleRemotePlay(j);
                return;
            default:
                F_2 audioListener = (F_2) target;
                long j2 = timestamp;
                // getClass() is called only so that a null target throws NullPointerException
                // here.
                audioListener.getClass();
                int sdkInt = androidx.media3.common.util.A_2.a;
                i_2 analyticsCollector = audioListener.c.b.r;
                final y0.a_2 eventTime = analyticsCollector.Q();
                analyticsCollector.S(eventTime, 1010, new y0.c_2(eventTime, j2));
                return;
        }
    }
}
