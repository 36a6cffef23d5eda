/*
 * Reacts to focus moving between the two buttons of a dialog, reading a BooleanRef flag that marks
 * touch input mode. Most kinds delegate to an activity with the flag, the two highlight views, the
 * view whose focus changed and the focus state. Kind 2 does the work here. While the flag is true,
 * both highlights are cleared, so focus changes leave no visible mark. Otherwise focus drives the
 * activated, selected and background state.
 */
package app.nav;

import android.view.View;

import com.dralera.client.R;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/** Focus listener for the two-button dialogs; {@code kind} selects the handler. */
public final class FocusHighlightListener2 implements View.OnFocusChangeListener {
    public final int kind;
    /**
     * The element is read on each call rather than copied. A later change through the same
     * BooleanRef takes effect at the next focus change.
     */
    public final Ref.BooleanRef inputMode;
    public final View firstView;
    public final View secondView;

    public FocusHighlightListener2(Ref.BooleanRef touchInputMode, View view, View view2, int kind) {
        this.kind = kind;
        this.inputMode = touchInputMode;
        this.firstView = view;
        this.secondView = view2;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                View closeButton = this.firstView;
                View upgradeButton = this.secondView;
                MainActivity.onOptionalUpgradeDialogAction(this.inputMode, closeButton, upgradeButton, v, hasFocus);
                return;
            case 1:
                View closeButton2 = this.firstView;
                View upgradeButton2 = this.secondView;
                BlockingActivity.applyUpgradeFocusBackground(this.inputMode, closeButton2, upgradeButton2, v, hasFocus);
                return;
            case 2:
                Ref.BooleanRef touchInputMode = this.inputMode;
                Intrinsics.checkNotNullParameter(touchInputMode, "$touchInputMode");
                // In touch mode both highlights are cleared whichever view changed focus, and
                // hasFocus is ignored.
                if (touchInputMode.element) {
                    this.firstView.setBackgroundResource(android.R.color.transparent);
                    this.secondView.setBackgroundResource(android.R.color.transparent);
                    v.setActivated(false);
                    v.setSelected(false);
                } else {
                    v.setActivated(hasFocus);
                    v.setSelected(hasFocus);
                    // Only the later and update buttons change a background: later uses firstView
                    // and update uses secondView. Any other id only gets activated and selected.
                    int id = v.getId();
                    if (id == R.id.later_button) {
                        View view = this.firstView;
                        // Gaining focus shows the focus_highlight drawable and losing it returns
                        // to transparent. Moving from later to update therefore clears firstView
                        // and fills secondView across the two calls.
                        view.setBackgroundResource(hasFocus ? R.drawable.focus_highlight : android.R.color.transparent);
                    } else if (id == R.id.update_button) {
                        View view2 = this.secondView;
                        view2.setBackgroundResource(hasFocus ? R.drawable.focus_highlight : android.R.color.transparent);
                    }
                }
                return;
            case 3:
                View closeButton3 = this.firstView;
                View upgradeButton3 = this.secondView;
                PlayerActivity.showOptionalUpgradeDialog2(this.inputMode, closeButton3, upgradeButton3, v, hasFocus);
                return;
            // Every kind above 3 uses the login screen's handler.
            default:
                View closeButton4 = this.firstView;
                View upgradeButton4 = this.secondView;
                LoginActivity.onUpgradeButtonFocusChange(this.inputMode, closeButton4, upgradeButton4, v, hasFocus);
                return;
        }
    }
}
