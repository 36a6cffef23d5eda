/*
 * Runs dismissal work for several dialogs, chosen by type: a plain callback, cancelling a running
 * job, or the login and home activities' handlers.
 */
package app.compliance;

import android.content.DialogInterface;

import app.device.DialogContent;

import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.login.LoginActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final Object onClick;

    /**
     * Any type outside 0 to 3 falls to the ItvHomeActivity branch, so onClick must then hold that
     * activity.
     */
    public DismissListener(int type, Object onClick) {
        this.type = type;
        this.onClick = onClick;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                Function0 onDismiss = (Function0) this.onClick;
                Intrinsics.checkNotNullParameter(onDismiss, "$onDismiss");
                onDismiss.invoke();
                return;
            case 1:
                LoginActivity.onDialogDismiss((LoginActivity) this.onClick, dialogInterface);
                return;
            case 2:
                DialogContent content = (DialogContent) this.onClick;
                Intrinsics.checkNotNullParameter(content, "$content");
                // Dismissing stops the dialog's background job if one exists, passing no cause. A
                // null job means nothing was started, so nothing is cancelled.
                Job job = content.job;
                if (job != null) {
                    JobKt.cancel(job, (java.util.concurrent.CancellationException) null);
                    return;
                }
                return;
            case 3:
                CorexHomeActivity.onDialogDismiss((CorexHomeActivity) this.onClick, dialogInterface);
                return;
            default:
                ItvHomeActivity.onDialogDismiss((ItvHomeActivity) this.onClick, dialogInterface);
                return;
        }
    }
}
