/*
 * Function1 that passes a source view to SectionAdapter.requestFocusNearest along with the row
 * holder captured at construction, and returns what that call returns. Both caseIndex values run
 * the same code.
 */
package app.vod;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


public final class SourceViewLambda extends Lambda implements Function1 {
    public final int caseIndex;

    public final RecyclerView.ViewHolder holder;

    public final SectionAdapter adapter;

    public SourceViewLambda(SectionAdapter sectionAdapter, RecyclerView.ViewHolder rowHolder, int index) {
        super(1);
        this.caseIndex = index;
        this.adapter = sectionAdapter;
        this.holder = rowHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                View sourceView = (View) obj;
                Intrinsics.checkNotNullParameter(sourceView, "sourceView");
                // The holder is cast to SecondaryRowViewHolder on each call, so building this with
                // another holder type only fails, with ClassCastException, when it is invoked.
                return SectionAdapter.requestFocusNearest(this.adapter, (SecondaryRowViewHolder) this.holder, sourceView);
            default:
                View sourceView2 = (View) obj;
                Intrinsics.checkNotNullParameter(sourceView2, "sourceView");
                return SectionAdapter.requestFocusNearest(this.adapter, (SecondaryRowViewHolder) this.holder, sourceView2);
        }
    }
}
