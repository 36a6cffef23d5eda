/*
 * Watches touches on the buttons of a two-button dialog and updates the touch-mode flag from them.
 * Kinds 0, 1 and 3, and any other value, forward the flag, both text views, both highlight views,
 * the touched view and the event to a handler on MainActivity, BlockingActivity, PlayerActivity or
 * LoginActivity. Kind 2 handles it here: a down switches the dialog to touch mode and strips focus
 * and highlights. Code that reads the same flag, such as the focus listener's kind 2, then keeps
 * the highlights cleared.
 */
package app.nav;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/** Touch listener for the two-button dialogs; {@code kind} selects the handler. */
public final class TouchHighlightListener implements View.OnTouchListener {
    public final int kind;
    public final Ref.BooleanRef inputMode;
    public final TextView firstText;
    public final TextView secondText;
    public final View firstHighlight;
    public final View secondHighlight;

    public TouchHighlightListener(Ref.BooleanRef touchInputMode, TextView textView, TextView textView2, View view, View view2, int kind) {
        this.kind = kind;
        this.inputMode = touchInputMode;
        this.firstText = textView;
        this.secondText = textView2;
        this.firstHighlight = view;
        this.secondHighlight = view2;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {
            case 0:
                View closeButton = this.firstHighlight;
                View upgradeButton = this.secondHighlight;
                return MainActivity.onOptionalUpgradeTouch(this.inputMode, this.firstText, this.secondText, closeButton, upgradeButton, v, event);
            case 1:
                View closeButton2 = this.firstHighlight;
                View upgradeButton2 = this.secondHighlight;
                return BlockingActivity.handleUpgradeTouch(this.inputMode, this.firstText, this.secondText, closeButton2, upgradeButton2, v, event);
            case 2:
                Ref.BooleanRef touchInputMode = this.inputMode;
                Intrinsics.checkNotNullParameter(touchInputMode, "$touchInputMode");
                // Only ACTION_DOWN changes state. The flag is set to true and never cleared here,
                // so once touched, the dialog stays in touch mode for as long as the flag lives.
                if (event.getAction() == 0) {
                    // Switch to touch mode: drop focus and clear the highlights
                    touchInputMode.element = true;
                    TextView textView = this.firstText;
                    // Making the text views non-focusable in touch mode stops a tap from focusing
                    // them again after clearFocus.
                    textView.setFocusableInTouchMode(false);
                    TextView textView2 = this.secondText;
                    textView2.setFocusableInTouchMode(false);
                    textView.clearFocus();
                    textView2.clearFocus();
                    View view = this.firstHighlight;
                    view.setBackgroundResource(android.R.color.transparent);
                    View view2 = this.secondHighlight;
                    view2.setBackgroundResource(android.R.color.transparent);
                }
                // Returning false leaves the event to the view, so the tap still reaches its
                // normal click handling.
                return false;
            case 3:
                View closeButton3 = this.firstHighlight;
                View upgradeButton3 = this.secondHighlight;
                return PlayerActivity.handleUpgradeDialogTouch(this.inputMode, this.firstText, this.secondText, closeButton3, upgradeButton3, v, event);
            default:
                View closeButton4 = this.firstHighlight;
                View upgradeButton4 = this.secondHighlight;
                return LoginActivity.onUpgradeDialogTouch(this.inputMode, this.firstText, this.secondText, closeButton4, upgradeButton4, v, event);
        }
    }
}
