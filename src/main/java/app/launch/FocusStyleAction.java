/*
 * Adapts one of several per-screen button background refresh routines to a no-argument Function0
 * bound to a single button and chosen by kind. The constructor passes function-reference metadata
 * naming the target, and invoke either calls the matching screen's static routine or, for kind 1,
 * updates the background directly.
 */
package app.launch;

import android.view.View;
import android.widget.Button;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class FocusStyleAction extends FunctionReferenceImpl implements Function0 {
    public final int kind;
    public final Button receiver;

    public FocusStyleAction(Button button, int kind) {
        // The reported name is bindFocusStyle$refresh for kind 1 and the exit-confirm
        // refreshBackground for every other kind, with kind 4 naming the $40 variant.
        super(0, Intrinsics.Kotlin.class, kind != 1 ? "refreshBackground" : "refresh", kind != 1 ? kind != 2 ? kind != 3 ? kind != 4 ? "applyExitConfirmButtonFocusStyle$refreshBackground(Landroid/widget/Button;)V" : "applyExitConfirmButtonFocusStyle$refreshBackground$40(Landroid/widget/Button;)V" : "applyExitConfirmButtonFocusStyle$refreshBackground(Landroid/widget/Button;)V" : "applyExitConfirmButtonFocusStyle$refreshBackground(Landroid/widget/Button;)V" : "bindFocusStyle$refresh(Landroid/widget/Button;)V", 0);
        this.kind = kind;
        this.receiver = button;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MainActivity.applyExitConfirmButtonFocusStyle$refreshBackground(this.receiver);
                return Unit.INSTANCE;
            case 1:
                View view = this.receiver;
                // The highlight drawable shows while the button is pressed, or while it is focused
                // outside touch mode, so focus kept after a touch tap does not highlight it;
                // otherwise the background is transparent.
                view.setBackgroundResource(view.isPressed() || (view.isFocused() && !view.isInTouchMode()) ? 2131231073 : android.R.color.transparent);
                return Unit.INSTANCE;
            case 2:
                PlayerActivity.applyExitConfirmButtonFocusStyle$refreshBackground(this.receiver);
                return Unit.INSTANCE;
            case 3:
                CorexHomeActivity.applyExitConfirmButtonFocusStyle$refreshBackground(this.receiver);
                return Unit.INSTANCE;
            // Every kind other than 0 to 3 ends up here, including negative values.
            default:
                ItvHomeActivity.applyExitConfirmButtonFocusStyle$refreshBackground$40(this.receiver);
                return Unit.INSTANCE;
        }
    }
}
