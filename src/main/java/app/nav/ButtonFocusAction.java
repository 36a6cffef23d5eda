/*
 * Zero-argument callables that restyle one button's background for a focus or press change, each
 * returning Unit.INSTANCE so Kotlin code can call them as a Function0. The int variant, fixed at
 * construction, picks the routine. Variant 0 goes to MainActivity, 2 to PlayerActivity and 3 to
 * CorexHomeActivity. Variant 1 is handled inline, and 4 or any other value goes to
 * ItvHomeActivity. The instance keeps no state beyond the button and variant, so it can be invoked
 * repeatedly.
 */
package app.nav;

import android.widget.Button;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Wraps one of several button background refresh routines as a no-argument callable; b runs the
 * routine chosen by variant and returns Unit.INSTANCE.
 */
public final class ButtonFocusAction extends FunctionReferenceImpl implements Function0 {
    public final Button button;
    public final int variant;

    // variant selects the screen whose button background is refreshed.
    public ButtonFocusAction(Button button, int variant) {
        // Arity 0 and the name and signature strings describe this reference for the
        // function-reference base class. Only variants 1 and 4 get their own strings; every other
        // variant shares the plain refreshBackground signature. These strings never influence
        // which routine invoke runs.
        super(0, Intrinsics.Kotlin.class, variant == 1 ? "refresh" : "refreshBackground", variant == 1 ? "bindFocusStyle$refresh(Landroid/widget/Button;)V" : variant == 4 ? "applyExitConfirmButtonFocusStyle$refreshBackground$33(Landroid/widget/Button;)V" : "applyExitConfirmButtonFocusStyle$refreshBackground(Landroid/widget/Button;)V", 0);
        this.variant = variant;
        this.button = button;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                MainActivity.applyExitConfirmButtonFocusStyle$refreshBackground(this.button);
                return Unit.INSTANCE;
            case 1:
                Button button = this.button;
                // The fixed drawable resource applies when pressed, or when focused while not in
                // touch mode, so a focused button keeps a transparent background once the user
                // touches the screen. Pressed in touch mode gives the drawable; focused in touch
                // mode but not pressed gives transparent.
                button.setBackgroundResource((button.isPressed() || (button.isFocused() && !button.isInTouchMode())) ? 2131231072 : android.R.color.transparent);
                return Unit.INSTANCE;
            case 2:
                PlayerActivity.applyExitConfirmButtonFocusStyle$refreshBackground(this.button);
                return Unit.INSTANCE;
            case 3:
                CorexHomeActivity.applyExitConfirmButtonFocusStyle$refreshBackground(this.button);
                return Unit.INSTANCE;
            default:
                ItvHomeActivity.applyExitConfirmButtonFocusStyle$refreshBackground$33(this.button);
                return Unit.INSTANCE;
        }
    }
}
