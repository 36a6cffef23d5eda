/*
 * Gives a view the press-feedback TouchListener(3), replacing any touch listener set on it
 * earlier.
 */
package com.dralera.client.ui.itv;

import android.view.View;

import app.nav.TouchListener;

public abstract class PressFeedbackKt {
    public static final void _access$applyPressFeedback(View view) {
        view.setOnTouchListener(new TouchListener(3));
    }
}
