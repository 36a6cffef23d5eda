/*
 * Routes a view's touch events to one of several screen handlers, picked by the kind set in the
 * constructor. Some kinds delegate to activity methods with the items list, and the rest act here.
 * Kind 2 records touch timestamps into items. Kinds 3 and 5 rebuild press-and-click behaviour and
 * then run items as Function0 callbacks. Kind 6 only runs the callbacks. Any kind outside 0 to 8
 * takes the default branch.
 */
package app.nav;

import android.view.MotionEvent;
import android.view.View;

import app.ui.InteractionEvent;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Touch listener shared by several screens; {@code kind} selects the handler. */
public final class ActionTouchListener implements View.OnTouchListener {
    public final int kind;
    public final List items;

    public ActionTouchListener(List list, int kind) {
        this.kind = kind;
        this.items = list;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {
            case 0:
                return MainActivity.onExitConfirmButtonTouch(this.items, v, event);
            case 1:
                return MainActivity.onGeoDialogButtonTouch(this.items, v, event);
            case 2:
                List interactions = this.items;
                Intrinsics.checkNotNullParameter(interactions, "$interactions");
                // Only ACTION_DOWN logs an event, so one is added per gesture. Items must be an
                // ArrayList or the cast throws ClassCastException. Returning false lets the view
                // keep handling the touch.
                if (event.getAction() == 0) {
                    ((ArrayList) interactions).add(new InteractionEvent(System.currentTimeMillis(), "touch"));
                }
                return false;
            case 3:
                Iterable refreshers = this.items;
                Intrinsics.checkNotNullParameter(refreshers, "$refreshers");
                // This branch returns true and consumes the event, so the view's own press and
                // click logic never runs and is redone here. Down (0) sets pressed, up (1) and
                // cancel (3) clear it, and only up can click.
                int action = event.getActionMasked();
                if (action != 0) {
                    if (action != 1) {
                        if (action == 3) {
                            v.setPressed(false);
                        }
                    } else {
                        v.setPressed(false);
                        // A release inside the view's bounds counts as a click
                        float width = v.getWidth();
                        float x = event.getX();
                        // Bounds are inclusive, in view-local coordinates. For a width of 200, an
                        // x of 200 clicks but 200.5 does not, and a negative x after dragging left
                        // does not.
                        if (0.0f <= x && x <= width) {
                            float height = v.getHeight();
                            float y = event.getY();
                            if (0.0f <= y && y <= height) {
                                v.performClick();
                            }
                        }
                    }
                } else {
                    v.setPressed(true);
                }
                // The callbacks run after every masked action, ACTION_MOVE included, not only on
                // down or up.
                Iterator it = refreshers.iterator();
                while (it.hasNext()) {
                    ((Function0) it.next()).invoke();
                }
                return true;
            case 4:
                return PlayerActivity.onExitConfirmTouch(this.items, v, event);
            case 5:
                // Same press and click handling as kind 3, without the null check on items.
                int action2 = event.getActionMasked();
                if (action2 != 0) {
                    if (action2 != 1) {
                        if (action2 == 3) {
                            v.setPressed(false);
                        }
                    } else {
                        v.setPressed(false);
                        float width = v.getWidth();
                        float x = event.getX();
                        if (0.0f <= x && x <= width) {
                            float height = v.getHeight();
                            float y = event.getY();
                            if (0.0f <= y && y <= height) {
                                v.performClick();
                            }
                        }
                    }
                } else {
                    v.setPressed(true);
                }
                Iterator it2 = this.items.iterator();
                while (it2.hasNext()) {
                    ((Function0) it2.next()).invoke();
                }
                return true;
            case 6:
                // Runs every callback on each touch event. It returns false, so the view still
                // processes the touch itself.
                Iterator it3 = this.items.iterator();
                while (it3.hasNext()) {
                    ((Function0) it3.next()).invoke();
                }
                return false;
            case 7:
                return CorexHomeActivity.onDialogButtonTouch(this.items, v, event);
            case 8:
                return ItvHomeActivity.onGeoDialogButtonTouch(this.items, v, event);
            default:
                return ItvHomeActivity.onExitButtonTouch(this.items, v, event);
        }
    }
}
