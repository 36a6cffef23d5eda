/*
 * Adapts an (id, title) callback to the activity: mode 0 asks to delete a favourite, and any other
 * mode asks to delete a history entry. The static confirm helper is separate; it puts a title into
 * a delete question dialog.
 */
package app.history;

import androidx.appcompat.app.AlertDialog;
import com.dralera.client.R;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeleteConfirmHandler extends Lambda implements Function2 {
    public final int mode;
    public final HistoryFavoriteActivity activity;

    public DeleteConfirmHandler(HistoryFavoriteActivity historyFavoriteActivity, int mode) {
        super(2);
        this.mode = mode;
        this.activity = historyFavoriteActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // The first argument must be a Number holding the id; anything else fails the cast
                // with ClassCastException.
                long longValue = ((Number) obj).longValue();
                String title = (String) obj2;
                // A null title throws here, before the activity is reached.
                Intrinsics.checkNotNullParameter(title, "title");
                this.activity.confirmDeleteFavorite(longValue, title);
                return Unit.INSTANCE;
            default:
                long longValue2 = ((Number) obj).longValue();
                String title2 = (String) obj2;
                Intrinsics.checkNotNullParameter(title2, "title");
                this.activity.confirmDeleteHistory(longValue2, title2);
                return Unit.INSTANCE;
        }
    }

    /** Asks "Delete <title>?"; only the confirm button runs onConfirm. */
    public static void confirm(HistoryFavoriteActivity activity, String title, Function0<Unit> onConfirm) {
        // The cancel button has no listener, so tapping it only dismisses the dialog and nothing
        // is called.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.history_delete_confirm, title))
                .setPositiveButton(R.string.dialog_confirm, (dialog, which) -> onConfirm.invoke())
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }
}
