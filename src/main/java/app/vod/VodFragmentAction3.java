package app.vod;

import com.dralera.client.ui.vod.VodFragment;

public final class VodFragmentAction3 extends k5.i_2 implements j5.a_2 {
    public final int index;
    public final VodFragment fragment;

    public VodFragmentAction3(VodFragment vodFragment, int i) {
        super(0);
        this.index = i;
        this.fragment = vodFragment;
    }

    /**
     * Index 0 reports whether it handled the action. It returns TRUE only in home-recommend mode,
     * after returning to the current page button. Any other index builds an initializer with one
     * entry, for VodViewModel.
     */
    @Override // j5.a_2
    public final Object b() {
        switch (this.index) {
            case 0:
                VodFragment vodFragment = this.fragment;
                if (!vodFragment.isHomeRecommendMode()) {
                    return Boolean.FALSE;
                }
                vodFragment.returnToCurrentPageButton();
                return Boolean.TRUE;
            default:
                A1.t_2 initializerBuilder = new A1.t_2(1);
                initializerBuilder.a(k5.r_2.a(VodViewModel.class), new VodFragmentAction2(this.fragment, 3));
                return initializerBuilder.b();
        }
    }
}
