/*
 * Focus listener that tells MeFragment whenever a view gains or loses focus, routing by mode to
 * one of three handlers.
 */
package app.account;

import android.view.View;

import com.dralera.client.ui.me.MeFragment;

public final class MeFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final MeFragment fragment;

    public MeFocusListener(MeFragment meFragment, int i) {
        this.mode = i;
        this.fragment = meFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = this.mode;
        MeFragment meFragment = this.fragment;
        // Mode 0 goes to the card handler, mode 1 to the nested one, and any other mode to
        // onFocusVisualChange; z is true on gaining focus.
        switch (i) {
            case 0:
                MeFragment.onCardFocusChanged(meFragment, view, z);
                return;
            case 1:
                MeFragment.onNestedFocusVisualChange(meFragment, view, z);
                return;
            default:
                MeFragment.onFocusVisualChange(meFragment, view, z);
                return;
        }
    }
}
