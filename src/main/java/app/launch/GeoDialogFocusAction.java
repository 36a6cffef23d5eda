/*
 * Wraps a screen's geo dialog button background refresh as a Function0 bound to one button and its
 * GradientDrawable. kind picks the screen: 0 calls MainActivity's routine, 1 calls
 * PlayerActivity's, and any other value calls ItvHomeActivity's compliance dialog routine.
 */
package app.launch;

import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class GeoDialogFocusAction extends FunctionReferenceImpl implements Function0 {
    public final Button $btn;
    /**
     * Passed unchanged to the refresh routine together with the button.
     */
    public final GradientDrawable $drawable;
    public final int kind;

    public GeoDialogFocusAction(Button button, GradientDrawable gradientDrawable, int kind) {
        // The reported name is the $201 variant for kind 1, the compliance dialog routine for kind
        // 2 and the $143 variant for every other kind.
        super(0, Intrinsics.Kotlin.class, "refreshBackground", kind != 1 ? kind != 2 ? "applyGeoDialogButtonFocusStyle$refreshBackground$143(Landroid/widget/Button;Landroid/graphics/drawable/GradientDrawable;)V" : "applyGeoComplianceDialogFocusStyle$refreshBackground(Landroid/widget/Button;Landroid/graphics/drawable/GradientDrawable;)V" : "applyGeoDialogButtonFocusStyle$refreshBackground$201(Landroid/widget/Button;Landroid/graphics/drawable/GradientDrawable;)V", 0);
        this.kind = kind;
        this.$btn = button;
        this.$drawable = gradientDrawable;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MainActivity.applyGeoDialogButtonFocusStyle$refreshBackground$143(this.$btn, this.$drawable);
                return Unit.INSTANCE;
            case 1:
                PlayerActivity.applyGeoDialogButtonFocusStyle$refreshBackground$201(this.$btn, this.$drawable);
                return Unit.INSTANCE;
            // Every kind other than 0 and 1 ends up here.
            default:
                ItvHomeActivity.applyGeoComplianceDialogFocusStyle$refreshBackground(this.$btn, this.$drawable);
                return Unit.INSTANCE;
        }
    }
}
