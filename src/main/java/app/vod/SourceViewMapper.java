/*
 * A function that maps a source View to the result of SectionAdapter.mapSourceView, for the owner
 * and the captured view holder. Both mode branches run the same code, so mode does not change the
 * result.
 */
package app.vod;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.recyclerview.widget.RecyclerView;

public final class SourceViewMapper extends Lambda implements Function1 {
    public final int mode;
    public final SectionAdapter owner;
    /**
     * This is stored as a general ViewHolder but must actually be a SecondaryCategoryViewHolder
     * when invoke runs.
     */
    public final RecyclerView.ViewHolder target;

    public SourceViewMapper(SectionAdapter owner, RecyclerView.ViewHolder target, int mode) {
        super(1);
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Object invoke(Object sourceValue) {
        switch (mode) {
        case 0: {
            View sourceView = (View) sourceValue;
            // A null view is rejected before the holder is cast.
            Intrinsics.checkNotNullParameter(sourceView, "sourceView");
            // The cast runs on each call, so a holder of the wrong type fails with
            // ClassCastException at invoke rather than at construction.
            SecondaryCategoryViewHolder holder = (SecondaryCategoryViewHolder) this.target;
            return SectionAdapter.mapSourceView(this.owner, holder, sourceView);
        }
        default: {
            View sourceView = (View) sourceValue;
            Intrinsics.checkNotNullParameter(sourceView, "sourceView");
            SecondaryCategoryViewHolder holder = (SecondaryCategoryViewHolder) this.target;
            return SectionAdapter.mapSourceView(this.owner, holder, sourceView);
        }
        }
    }
}
