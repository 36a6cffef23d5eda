/*
 * Creates a MeFragment and stores its two start-up flags in the arguments bundle under fixed keys,
 * which Android keeps when the fragment is recreated.
 */
package app.account;

import android.os.Bundle;

import com.dralera.client.ui.me.MeFragment;

public final class MeFragmentFactory {
    public static MeFragment newInstance(boolean forceDpadStart, boolean preferTouchStart) {
        MeFragment meFragment = new MeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg_force_dpad_start", forceDpadStart);
        bundle.putBoolean("arg_prefer_touch_start", preferTouchStart);
        meFragment.setArguments(bundle);
        return meFragment;
    }
}
