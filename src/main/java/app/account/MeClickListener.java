/*
 * Click listener for the Me screen that keeps the fragment and a mode number and, on each click,
 * calls the one static MeFragment handler the mode selects, passing the fragment and the clicked
 * view.
 */
package app.account;

import android.view.View;

import com.dralera.client.ui.me.MeFragment;

public final class MeClickListener implements View.OnClickListener {
    public final int mode;
    public final MeFragment fragment;

    /**
     * The mode is fixed for the listener's life; giving a view a different action means attaching
     * a new listener.
     */
    public MeClickListener(MeFragment meFragment, int i) {
        this.mode = i;
        this.fragment = meFragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        MeFragment meFragment = this.fragment;
        // Modes 0 to 14 each map to a distinct handler, for example mode 10 goes to
        // handleReferralToggleClick; 15 or any other unlisted value, negatives included, reaches
        // onOpsModeTap, so an unlisted mode still runs that handler rather than throwing.
        switch (i) {
            case 0:
                MeFragment.onSettingsItemClick(meFragment, v);
                return;
            case 1:
                MeFragment.forwardAppSettingsRowClick(meFragment, v);
                return;
            case 2:
                MeFragment.onAppSettingsItemClick32(meFragment, v);
                return;
            case 3:
                MeFragment.onAppSettingsItemClick33(meFragment, v);
                return;
            case 4:
                MeFragment.onAppSettingsItemClick34(meFragment, v);
                return;
            case 5:
                MeFragment.onAppSettingsItemClick35(meFragment, v);
                return;
            case 6:
                MeFragment.onViewCreatedClick1(meFragment, v);
                return;
            case 7:
                MeFragment.onViewCreatedClick2(meFragment, v);
                return;
            case 8:
                MeFragment.onViewCreatedClick3(meFragment, v);
                return;
            case 9:
                MeFragment.onViewCreatedClick4(meFragment, v);
                return;
            case 10:
                MeFragment.handleReferralToggleClick(meFragment, v);
                return;
            case 11:
                MeFragment.forwardViewCreatedButtonEight(meFragment, v);
                return;
            case 12:
                MeFragment.onViewCreatedClick9(meFragment, v);
                return;
            case 13:
                MeFragment.forwardViewCreatedButtonTen(meFragment, v);
                return;
            case 14:
                MeFragment.onViewCreatedClick(meFragment, v);
                return;
            default:
                MeFragment.onOpsModeTap(meFragment, v);
                return;
        }
    }
}
