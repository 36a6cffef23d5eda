/*
 * Hosts MeFragment in a single fragment container and chooses its two mode flags from whether the
 * container is in touch mode.
 */
package com.dralera.client.ui.block;

import app.account.MeFragmentFactory;

import android.os.Bundle;

import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.me.MeFragment;

public final class BlockingSettingsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558429);
        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores the existing fragment, and replacing it again would discard that restored
        // instance.
        if (savedInstanceState == null) {
            FragmentContainerView rootView = (FragmentContainerView) findViewById(2131361886);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.getClass();
            FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
            int viewId = rootView.getId();
            MeFragmentFactory factory = MeFragment.Companion;
            // The two flags are always opposites: in touch mode the first is false and the second
            // is true, and outside touch mode the reverse.
            boolean focusTabMode = !rootView.isInTouchMode();
            boolean forceFocusMode = rootView.isInTouchMode();
            factory.getClass();
            backStackRecord.replace(viewId, MeFragmentFactory.newInstance(focusTabMode, forceFocusMode));
            backStackRecord.commit();
        }
    }
}
