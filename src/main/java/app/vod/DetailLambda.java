/*
 * One Function1 class that serves four different callbacks for VodDetailActivity, picked by
 * caseIndex at construction. The four jobs are opening a similar item, building a
 * ResolveJobViewModel, setting up the poster load, and building a VodDetailViewModel. Each case
 * casts its argument to the type it expects, so an instance must only be handed to a caller that
 * passes that type, or the cast throws ClassCastException.
 */
package app.vod;

import app.di.AppContainer;
import app.model.VodItem;
import app.player.ResolveJobViewModel;

import com.dralera.client.ui.vod.VodDetailActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


public final class DetailLambda extends Lambda implements Function1 {
    public final int caseIndex;
    public final VodDetailActivity activity;

    public DetailLambda(VodDetailActivity vodDetailActivity, int index) {
        super(1);
        this.caseIndex = index;
        this.activity = vodDetailActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        VodDetailActivity vodDetailActivity = this.activity;
        switch (this.caseIndex) {
            // Case 0 forwards the chosen item to the activity and returns Unit.
            case 0:
                VodItem item = (VodItem) obj;
                Intrinsics.checkNotNullParameter(item, "item");
                vodDetailActivity.openSimilarDetail(item);
                return Unit.INSTANCE;
            case 1:
                // The initializer receiver is only null-checked. The view model is built from the
                // repository held by the activity's AppContainer.
                Intrinsics.checkNotNullParameter((m0.b_2) obj, "$this$initializer");
                return new ResolveJobViewModel(AppContainer.from(vodDetailActivity).resolveJobRepository);
            case 2:
                // Passes three callbacks to resource.b: a VodDetailSupplier with index 2, then
                // PosterScaleLambda 0 and PosterScaleLambda 1.
                P1.b_2 resource = (P1.b_2) obj;
                Intrinsics.checkNotNullParameter(resource, "$this$load");
                resource.b(new VodDetailSupplier(vodDetailActivity, 2), new PosterScaleLambda(vodDetailActivity, 0), new PosterScaleLambda(vodDetailActivity, 1));
                return Unit.INSTANCE;
            // Index 3, and any index not listed above, ends up here and builds a
            // VodDetailViewModel from the container's vodRepository.
            default:
                Intrinsics.checkNotNullParameter((m0.b_2) obj, "$this$initializer");
                return new VodDetailViewModel(AppContainer.from(vodDetailActivity).vodRepository);
        }
    }
}
