/*
 * Checked-change listener that sends a toggle's new state, with the stored context, to one of five
 * MeFragment handlers picked by mode.
 */
package app.account;

import android.content.Context;
import android.widget.CompoundButton;

import com.dralera.client.ui.me.MeFragment;

public final class MeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Context context;
    public final int mode;

    /**
     * Nothing is done at construction beyond storing the mode and the context handed to every
     * branch.
     */
    public MeCheckedListener(Context context, int i) {
        this.mode = i;
        this.context = context;
    }

    /**
     * z is the new checked state; modes 0 to 3 each have a handler and any other mode goes to
     * forwardAppSettingCheckChanged.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.mode) {
            case 0:
                MeFragment.onAppSettingCheckedChanged19(this.context, compoundButton, z);
                return;
            case 1:
                MeFragment.onAppSettingToggled(this.context, compoundButton, z);
                return;
            case 2:
                MeFragment.onAppSettingCheckedChanged21(this.context, compoundButton, z);
                return;
            case 3:
                MeFragment.onToggleAppSetting(this.context, compoundButton, z);
                return;
            default:
                MeFragment.forwardAppSettingCheckChanged(this.context, compoundButton, z);
                return;
        }
    }
}
