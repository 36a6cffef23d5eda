/*
 * Click listener that routes a click on the Me screen's binding to one of five MeFragment handlers
 * chosen by mode.
 */
package app.account;

import android.view.View;

import app.databinding.FragmentMeBinding;

import com.dralera.client.ui.me.MeFragment;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final FragmentMeBinding item;

    /**
     * The binding is captured once at construction and passed unchanged to whichever handler runs.
     */
    public ItemClickListener(FragmentMeBinding fragmentMeBinding, int i) {
        this.mode = i;
        this.item = fragmentMeBinding;
    }

    @Override
    public final void onClick(View v) {
        FragmentMeBinding item = this.item;
        // Modes 0 to 3 have their own handler; any other value, negatives included, falls through
        // to handleAppSettingsClick.
        switch (this.mode) {
            case 0:
                MeFragment.onAppSettingsItemClick25(item, v);
                return;
            case 1:
                MeFragment.onSettingsRowClick(item, v);
                return;
            case 2:
                MeFragment.onSettingsActionClick(item, v);
                return;
            case 3:
                MeFragment.onAppSettingsClick28(item, v);
                return;
            default:
                MeFragment.handleAppSettingsClick(item, v);
                return;
        }
    }
}
