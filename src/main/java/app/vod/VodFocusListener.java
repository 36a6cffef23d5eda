package app.vod;

import W4.m_2;

import android.view.View;

import com.dralera.client.ui.vod.VodFragment;

public final class VodFocusListener extends k5.i_2 implements j5.l_2 {
    public final VodFragment fragment;

    public VodFocusListener(VodFragment vodFragment) {
        super(1);
        this.fragment = vodFragment;
    }

    @Override // j5.l_2
    public final Object c(Object obj) {
        invoke((View) obj);
        return m_2.a;
    }

    /**
     * The target is remembered in every mode, but it is centred only while hero immersive mode is
     * on.
     */
    public final void invoke(View view) {
        k5.h.e(view, "targetView");
        VodFragment vodFragment = this.fragment;
        vodFragment.lastImmersiveFocusTarget = view;
        if (vodFragment.isHeroImmersiveMode) {
            vodFragment.centerTargetInSections(view);
        }
    }
}
