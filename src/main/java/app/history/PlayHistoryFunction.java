/*
 * One-argument callback on a record id for the history screen. Mode 0 ignores ids of zero or
 * below; for other ids it stores the id in pendingFocusVodId and opens VodDetailActivity with the
 * id under the "vod_id" extra. Any other mode passes the id straight to playHistoryRecord with no
 * range check.
 */
package app.history;

import android.content.Intent;

import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PlayHistoryFunction extends Lambda implements Function1 {
    public final HistoryFavoriteActivity activity;
    public final int mode;

    public PlayHistoryFunction(HistoryFavoriteActivity activity, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                // Any Number is accepted and narrowed with longValue.
                long longValue = ((Number) obj).longValue();
                if (longValue > 0) {
                    HistoryFavoriteActivity historyFavoriteActivity = activity;
                    historyFavoriteActivity.pendingFocusVodId = longValue;
                    historyFavoriteActivity.startActivity(new Intent(activity, VodDetailActivity.class).putExtra("vod_id", longValue));
                }
                return Unit.INSTANCE;
            default:
                activity.playHistoryRecord(((Number) obj).longValue());
                return Unit.INSTANCE;
        }
    }

}
