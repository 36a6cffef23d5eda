/*
 * Forwards a dialog button's focus change, together with the button and its GradientDrawable, to
 * onDialogButtonFocusChange. Kind 0 goes to MainActivity, kind 1 to PlayerActivity, and any other
 * kind to ItvHomeActivity. The listener holds only these references, so each handler receives the
 * button, the drawable, the view and the focus flag on every call.
 */
package app.nav;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    // selects the activity that handles the focus change
    public final int kind;
    public final Button button;
    public final GradientDrawable drawable;

    public FocusHighlightListener(Button button, GradientDrawable gradientDrawable, int i) {
        this.kind = i;
        this.button = button;
        this.drawable = gradientDrawable;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                MainActivity.onDialogButtonFocusChange(this.button, this.drawable, view, z);
                return;
            case 1:
                PlayerActivity.onDialogButtonFocusChange(this.button, this.drawable, view, z);
                return;
            default:
                ItvHomeActivity.onDialogButtonFocusChange(this.button, this.drawable, view, z);
                return;
        }
    }
}
