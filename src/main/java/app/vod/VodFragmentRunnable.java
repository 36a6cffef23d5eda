/*
 * Runnable that carries a fragment and an action code and, when run, calls one static VodFragment
 * step: codes 0 to 3 reveal the lower rows, request initial focus, scroll to the top or focus the
 * top menu. Any other code focuses the content rows.
 */
package app.vod;

import com.dralera.client.ui.vod.VodFragment;

public final class VodFragmentRunnable implements Runnable {
    public final int action;
    public final VodFragment fragment;

    public VodFragmentRunnable(VodFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                VodFragment.revealLowerRows(this.fragment);
                return;
            case 1:
                VodFragment.requestInitialFocus(this.fragment);
                return;
            case 2:
                VodFragment.scrollToTop(this.fragment);
                return;
            case 3:
                VodFragment.focusTopMenu(this.fragment);
                return;
            default:
                VodFragment.focusContentRows(this.fragment);
                return;
        }
    }
}
