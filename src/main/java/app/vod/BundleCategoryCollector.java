/*
 * Receives list values from a flow and copies each one into the view model's bundlesFlow, but only
 * while the id it was built with still equals the view model's requestId, so a list arriving after
 * a newer request has started is dropped.
 */
package app.vod;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class BundleCategoryCollector implements FlowCollector {
    public final long bundleId;
    public final VodViewModel viewModel;

    public BundleCategoryCollector(long bundleId, VodViewModel viewModel) {
        this.bundleId = bundleId;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        List list = (List) value;
        VodViewModel model = this.viewModel;
        long requestId = model.requestId;
        Unit unit = Unit.INSTANCE;
        // Only the latest request may publish its result.
        if (this.bundleId == requestId) {
            list.size();
            model.bundlesFlow.setValue(list);
        }
        return unit;
    }
}
