/*
 * Dialog button listener whose mode picks which static handler receives the click, passing along
 * the stored first and second objects, the context, the dialog and the pressed button index.
 */
package app.account;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dralera.client.ui.login.LoginActivity;
import com.dralera.client.ui.me.MeFragment;

import app.functions.Callback;
import java.util.List;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final Object first;
    public final int mode;
    public final Object second;
    public final Context context;

    /**
     * The two Object fields have no fixed type; their meaning depends on mode, and they are cast
     * only when the click arrives.
     */
    public DialogConfirmListener(Object obj, Context context, Object obj2, int i) {
        this.mode = i;
        this.first = obj;
        this.context = context;
        this.second = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Modes 0, 1 and 2 expect a List and a MeFragment; every other mode expects an EditText, a
        // LoginActivity context and a Callback, and a mismatched type fails with
        // ClassCastException at click time.
        switch (this.mode) {
            case 0:
                MeFragment.onExitBehaviorSelected((List) this.first, this.context, (MeFragment) this.second, dialog, which);
                return;
            case 1:
                MeFragment.onLanguageSelected((List) this.first, this.context, (MeFragment) this.second, dialog, which);
                return;
            case 2:
                MeFragment.onDecoderSelected((List) this.first, this.context, (MeFragment) this.second, dialog, which);
                return;
            default:
                LoginActivity.onConfirmInput((EditText) this.first, (LoginActivity) this.context, (Callback) this.second, dialog, which);
                return;
        }
    }
}
