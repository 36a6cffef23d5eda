/*
 * Dispatches a dialog click by type: to an entry's action in a choice list, to finishing a scan
 * screen, or to the home activities' own handlers.
 */
package app.compliance;

import android.content.DialogInterface;

import app.scan.ScanHost;

import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.ktv.KtvHomeActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object onClick;

    public DialogClickListener(int type, Object onClick) {
        this.type = type;
        this.onClick = onClick;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                // which is the tapped row index and must lie within the choices list, or get
                // throws IndexOutOfBoundsException. The entry's action then has b called on it.
                List list = (List) this.onClick;
                Intrinsics.checkNotNullParameter(list, "$choices");
                ((DialogChoice) list.get(which)).action.b();
                return;
            case 1:
                ((ScanHost) this.onClick).activity.finish();
                return;
            case 2:
                CorexHomeActivity.onDialogClick((CorexHomeActivity) this.onClick, dialogInterface, which);
                return;
            default:
                KtvHomeActivity.onDialogClick((KtvHomeActivity) this.onClick, dialogInterface, which);
                return;
        }
    }
}
