/*
 * Static pass-throughs to two platform window-inset calls: one sets insets for a type mask on a
 * WindowInsets.Builder, the other calls setSystemBarsAppearance with 0 as both the appearance and
 * the mask.
 */
package window.insets;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public abstract class WindowInsetsHelper {
    public static void setBuilderInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void resetSystemBarsAppearance(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 0);
    }
}
