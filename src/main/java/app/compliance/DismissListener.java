package app.compliance;

import android.content.DialogInterface;

import app.device.DialogContent;

import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.login.LoginActivity;

/**
 * Dismiss listener whose type picks the handler; every type of 4 or more goes to ItvHomeActivity.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final Object onClick;

    public DismissListener(int type, Object onClick) {
        this.type = type;
        this.onClick = onClick;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                j5.a_2 onDismiss = (j5.a_2) this.onClick;
                k5.h.e(onDismiss, "$onDismiss");
                onDismiss.b();
                return;
            case 1:
                LoginActivity.onDialogDismiss((LoginActivity) this.onClick, dialogInterface);
                return;
            case 2:
                DialogContent content = (DialogContent) this.onClick;
                k5.h.e(content, "$content");
                u5.w0_2 job = content.job;
                // Only a non-null job is passed on. If there is no job, dismissing the dialog does
                // nothing more.
                if (job != null) {
                    u5.D_2.i(job);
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
