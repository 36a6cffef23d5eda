package app.vod;

import app.di.AppContainer;
import app.playback.LoaderViewModel;

import W4.m_2;

import com.dralera.client.ui.vod.VodDetailActivity;

/**
 * One class serves four callbacks, chosen by index. Case 0 opens a similar item's detail, case 1
 * builds a LoaderViewModel, case 2 configures a load with the poster callbacks, and any other
 * index builds a VodDetailViewModel.
 */
public final class VodDetailCallback extends k5.i_2 implements j5.l_2 {
    public final int index;
    public final VodDetailActivity activity;

    public VodDetailCallback(VodDetailActivity vodDetailActivity, int i) {
        super(1);
        this.index = i;
        this.activity = vodDetailActivity;
    }

    @Override // j5.l_2
    public final Object c(Object obj) {
        switch (this.index) {
            case 0:
                app.model.VodItem item = (app.model.VodItem) obj;
                k5.h.e(item, "item");
                this.activity.openSimilarDetail(item);
                return m_2.a;
            case 1:
                m0.b_2 initializer = (m0.b_2) obj;
                k5.h.e(initializer, "$this$initializer");
                return new LoaderViewModel(AppContainer.from(this.activity).loaderRepository);
            case 2:
                P1.b_2 load = (P1.b_2) obj;
                k5.h.e(load, "$this$load");
                VodDetailActivity vodDetailActivity = this.activity;
                // VodPosterCallback indexes 0 and 1 are passed as a pair.
                load.b(new VodDetailAction(vodDetailActivity, 2), new VodPosterCallback(vodDetailActivity, 0), new VodPosterCallback(vodDetailActivity, 1));
                return m_2.a;
            default:
                m0.b_2 initializer2 = (m0.b_2) obj;
                k5.h.e(initializer2, "$this$initializer");
                return new VodDetailViewModel(AppContainer.from(this.activity).vodRepository);
        }
    }
}
