/*
 * Routes a view's key events to one of several screen handlers, chosen by the kind passed to the
 * constructor. For most kinds the items list is passed on to an activity method. For kinds 2 and 4
 * it is treated as a list of Function0 callbacks and run in order. Any kind other than 0 to 6,
 * negative values included, takes the default branch.
 */
package app.nav;

import android.view.KeyEvent;
import android.view.View;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

/** Key listener shared by several screens; {@code kind} selects the handler. */
public final class ActionKeyListener implements View.OnKeyListener {
    public final int kind;
    public final List items;

    public ActionKeyListener(List list, int kind) {
        this.kind = kind;
        this.items = list;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0:
                return MainActivity.onExitConfirmButtonKey(this.items, v, keyCode, event);
            case 1:
                return MainActivity.onGeoDialogButtonKey(this.items, v, keyCode, event);
            case 2:
                // The keyCode is not checked here, so any key, not one particular button, runs
                // every callback.
                Iterable refreshers = this.items;
                Intrinsics.checkNotNullParameter(refreshers, "$refreshers");
                // Action 0 is ACTION_DOWN, so the callbacks run once per press and not again on
                // release. Returning false leaves the key to the view's normal handling.
                if (event.getAction() == 0) {
                    Iterator it = refreshers.iterator();
                    while (it.hasNext()) {
                        ((Function0) it.next()).invoke();
                    }
                }
                return false;
            case 3:
                return PlayerActivity.onExitConfirmKey(this.items, v, keyCode, event);
            case 4:
                // Same behaviour as kind 2, without the null check on items.
                if (event.getAction() == 0) {
                    Iterator it2 = this.items.iterator();
                    while (it2.hasNext()) {
                        ((Function0) it2.next()).invoke();
                    }
                }
                return false;
            case 5:
                return CorexHomeActivity.onDialogButtonKey(this.items, v, keyCode, event);
            case 6:
                return ItvHomeActivity.onGeoDialogButtonKey(this.items, v, keyCode, event);
            default:
                return ItvHomeActivity.onExitButtonKey(this.items, v, keyCode, event);
        }
    }
}
