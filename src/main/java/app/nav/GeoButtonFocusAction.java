/*
 * Zero-argument callables that restyle a geo dialog button using a GradientDrawable supplied
 * alongside it, returning Unit.INSTANCE to fit Kotlin's Function0. The variant chosen at
 * construction routes the button and drawable to a static helper. Variant 0 goes to MainActivity
 * and 1 to PlayerActivity; any other value goes to ItvHomeActivity's compliance-dialog routine.
 * The button and drawable are passed unchanged to the helper.
 */
package app.nav;

import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class GeoButtonFocusAction extends FunctionReferenceImpl implements Function0 {
    public final GradientDrawable background;
    public final Button button;
    public final int variant;

    // variant selects the screen whose geo dialog button background is refreshed.
    public GeoButtonFocusAction(Button button, GradientDrawable background, int variant) {
        // The signature string matches the dispatch for variants 1 and 2. Every other variant,
        // including 0, reports the MainActivity $143 routine; invoke ignores these strings.
        super(0, Intrinsics.Kotlin.class, "refreshBackground", variant == 1 ? "applyGeoDialogButtonFocusStyle$refreshBackground$194(Landroid/widget/Button;Landroid/graphics/drawable/GradientDrawable;)V" : variant == 2 ? "applyGeoComplianceDialogFocusStyle$refreshBackground(Landroid/widget/Button;Landroid/graphics/drawable/GradientDrawable;)V" : "applyGeoDialogButtonFocusStyle$refreshBackground$143(Landroid/widget/Button;Landroid/graphics/drawable/GradientDrawable;)V", 0);
        this.variant = variant;
        this.button = button;
        this.background = background;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                MainActivity.applyGeoDialogButtonFocusStyle$refreshBackground$143(this.button, this.background);
                return Unit.INSTANCE;
            case 1:
                PlayerActivity.applyGeoDialogButtonFocusStyle$refreshBackground$194(this.button, this.background);
                return Unit.INSTANCE;
            // Reached for 2 and also for any unexpected variant such as 5 or -1.
            default:
                ItvHomeActivity.applyGeoComplianceDialogFocusStyle$refreshBackground(this.button, this.background);
                return Unit.INSTANCE;
        }
    }
}
