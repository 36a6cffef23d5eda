/*
 * One Function1 whose behavior is picked by the index given at construction, so several
 * detail-activity callbacks share this class. Index 0 opens the detail for a chosen similar item.
 * Index 1 builds a LoaderViewModel and every index other than 0 to 2 builds a VodDetailViewModel,
 * each from a repository of the app container. Index 2 passes an action and two poster callbacks
 * to load.b.
 */
package app.vod;

import app.di.AppContainer;
import app.playback.LoaderViewModel;


import com.dralera.client.ui.vod.VodDetailActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VodDetailCallback extends Lambda implements Function1 {
    public final int index;
    public final VodDetailActivity activity;

    public VodDetailCallback(VodDetailActivity vodDetailActivity, int i) {
        super(1);
        this.index = i;
        this.activity = vodDetailActivity;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                app.model.VodItem item = (app.model.VodItem) obj;
                Intrinsics.checkNotNullParameter(item, "item");
                this.activity.openSimilarDetail(item);
                return Unit.INSTANCE;
            case 1:
                m0.b_2 initializer = (m0.b_2) obj;
                Intrinsics.checkNotNullParameter(initializer, "$this$initializer");
                return new LoaderViewModel(AppContainer.from(this.activity).loaderRepository);
            case 2:
                P1.b_2 load = (P1.b_2) obj;
                Intrinsics.checkNotNullParameter(load, "$this$load");
                VodDetailActivity vodDetailActivity = this.activity;
                // The two VodPosterCallback instances take indices 0 and 1: the first resets the
                // poster to center-crop, the second shows the placeholder.
                load.b(new VodDetailAction(vodDetailActivity, 2), new VodPosterCallback(vodDetailActivity, 0), new VodPosterCallback(vodDetailActivity, 1));
                return Unit.INSTANCE;
            default:
                m0.b_2 initializer2 = (m0.b_2) obj;
                Intrinsics.checkNotNullParameter(initializer2, "$this$initializer");
                return new VodDetailViewModel(AppContainer.from(this.activity).vodRepository);
        }
    }
}
