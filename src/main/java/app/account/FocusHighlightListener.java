package app.account;

import android.view.View;

import com.dralera.client.ui.me.MeFragment;

public final class FocusHighlightListener implements z1.Q_2 {
    public final MeFragment fragment;

    public FocusHighlightListener(MeFragment meFragment) {
        this.fragment = meFragment;
    }

    /**
     * Every child attached to the list has its default focus highlight turned off. Detaching a
     * child does nothing.
     */
    public void onChildViewAttachedToWindow(View view) {
        k5.h.e(view, "child");
        this.fragment.disableDefaultFocusHighlight(view);
    }

    public void onChildViewDetachedFromWindow(View view) {
        k5.h.e(view, "child");
    }
}
