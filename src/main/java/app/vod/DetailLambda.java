package app.vod;

import app.core.AppContainer;
import app.model.VodItem;
import app.player.ResolveJobViewModel;

import com.dralera.client.ui.vod.VodDetailActivity;

import j5.l_2;

/**
 * Chooses one of four behaviours by caseIndex. 0 opens the detail screen for a clicked similar
 * item. 1 builds a ResolveJobViewModel. 2 attaches the poster load callbacks. Any other index
 * builds a VodDetailViewModel.
 */
public final class DetailLambda extends k5.i_2 implements l_2 {
    public final int caseIndex;
    public final VodDetailActivity activity;

    public DetailLambda(VodDetailActivity vodDetailActivity, int index) {
        super(1);
        this.caseIndex = index;
        this.activity = vodDetailActivity;
    }

    @Override
    public final Object c(Object obj) {
        VodDetailActivity vodDetailActivity = this.activity;
        switch (this.caseIndex) {
            case 0:
                VodItem item = (VodItem) obj;
                k5.h.e(item, "item");
                vodDetailActivity.openSimilarDetail(item);
                return W4.m_2.a;
            case 1:
                k5.h.e((m0.b_2) obj, "$this$initializer");
                return new ResolveJobViewModel(AppContainer.from(vodDetailActivity).resolveJobRepository);
            case 2:
                P1.b_2 resource = (P1.b_2) obj;
                k5.h.e(resource, "$this$load");
                // PosterScaleLambda 0 resets the poster to CENTER_CROP, and 1 puts the placeholder
                // in place.
                resource.b(new VodDetailSupplier(vodDetailActivity, 2), new PosterScaleLambda(vodDetailActivity, 0), new PosterScaleLambda(vodDetailActivity, 1));
                return W4.m_2.a;
            default:
                k5.h.e((m0.b_2) obj, "$this$initializer");
                return new VodDetailViewModel(AppContainer.from(vodDetailActivity).vodRepository);
        }
    }
}
