/*
 * Two-argument callback that takes a record id and a title and opens the matching delete
 * confirmation on HistoryFavoriteActivity: mode 0 calls confirmDeleteFavorite, any other mode
 * calls confirmDeleteHistory, and both return Unit.
 */
package app.history;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfirmDeleteFunction extends Lambda implements Function2 {
    public final HistoryFavoriteActivity activity;
    public final int mode;

    public ConfirmDeleteFunction(HistoryFavoriteActivity activity, int mode) {
        super(2);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                // The id may arrive as any Number and is narrowed with longValue, so an Integer 7
                // becomes 7L. A null title fails the check below before the activity is called.
                long longValue = ((Number) obj).longValue();
                String str = (String) obj2;
                Intrinsics.checkNotNullParameter(str, "title");
                activity.confirmDeleteFavorite(longValue, str);
                return Unit.INSTANCE;
            default:
                long longValue2 = ((Number) obj).longValue();
                String str2 = (String) obj2;
                Intrinsics.checkNotNullParameter(str2, "title");
                activity.confirmDeleteHistory(longValue2, str2);
                return Unit.INSTANCE;
        }
    }
}
