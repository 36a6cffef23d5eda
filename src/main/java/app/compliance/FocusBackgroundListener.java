/*
 * Rebuilds a view's rounded background each time its focus changes, adding a stroke only while the
 * view has focus.
 */
package app.compliance;

import android.view.View;

import app.di.AppContainer;

public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    public final int color;
    public final float cornerRadius;

    /**
     * Parameters come as cornerRadius then color, the reverse of the field order.
     */
    public FocusBackgroundListener(float cornerRadius, int color) {
        this.color = color;
        this.cornerRadius = cornerRadius;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        float f = this.cornerRadius;
        int radius = AppContainer.scaled(f, 8);
        // Unfocused views get a stroke of 0, so only the fill and radius remain.
        int stroke = hasFocus ? AppContainer.scaled(f, 4) : 0;
        int i = this.color;
        v.setBackground(AppContainer.roundedBackground(i, radius, stroke));
    }
}
