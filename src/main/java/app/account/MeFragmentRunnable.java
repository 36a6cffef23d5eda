/*
 * Runnable that performs one deferred MeFragment step chosen by mode, such as refreshing the
 * profile or putting focus on the default button.
 */
package app.account;

import com.dralera.client.ui.me.MeFragment;

public final class MeFragmentRunnable implements Runnable {
    public final int mode;
    public final MeFragment fragment;

    /**
     * Each instance runs the same step every time it is run.
     */
    public MeFragmentRunnable(MeFragment meFragment, int i) {
        this.mode = i;
        this.fragment = meFragment;
    }

    @Override
    public final void run() {
        int i = this.mode;
        MeFragment meFragment = this.fragment;
        // Modes 0 to 3 each have a step; any other mode runs enforceNoFocusFrame.
        switch (i) {
            case 0:
                MeFragment.refreshProfile(meFragment);
                return;
            case 1:
                MeFragment.restoreRecoveryCodeNotice(meFragment);
                return;
            case 2:
                MeFragment.requestDefaultButtonFocus(meFragment);
                return;
            case 3:
                MeFragment.onViewCreatedClick12(meFragment);
                return;
            default:
                MeFragment.enforceNoFocusFrame(meFragment);
                return;
        }
    }
}
