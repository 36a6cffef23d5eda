/*
 * Forwards a dialog button click to a static handler chosen by kind, passing the activity, the
 * payload, the dialog and the clicked button index.
 */
package app.player;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.ItvLoginActivity;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Kind 0 expects a PlayerActivity with a String[] payload. Any other value expects an
     * ItvLoginActivity with an EditText, and a mismatch fails with ClassCastException on click.
     */
    public final int kind;

    public final Object payload;

    public final BaseActivity activity;

    public DialogConfirmListener(BaseActivity baseActivity, Object obj, int i) {
        kind = i;
        this.activity = baseActivity;
        this.payload = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                PlayerActivity.onItvMenuStyleSelected((PlayerActivity) this.activity, (String[]) this.payload, dialogInterface, i);
                return;
            default:
                ItvLoginActivity.onInputDialogClick((ItvLoginActivity) this.activity, (EditText) this.payload, dialogInterface, i);
                return;
        }
    }
}
