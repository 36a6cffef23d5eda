package app.vod;

import android.view.View;

import j5.l_2;

/**
 * Both cases do the same thing. The holder must be a SecondaryRowViewHolder, or the cast throws
 * ClassCastException when the lambda runs rather than when it is built.
 */
public final class SourceViewLambda extends k5.i_2 implements l_2 {
    public final int caseIndex;

    public final z1.g0_2 holder;

    public final SectionAdapter adapter;

    public SourceViewLambda(SectionAdapter sectionAdapter, z1.g0_2 rowHolder, int index) {
        super(1);
        this.caseIndex = index;
        this.adapter = sectionAdapter;
        this.holder = rowHolder;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.caseIndex) {
            case 0:
                View sourceView = (View) obj;
                k5.h.e(sourceView, "sourceView");
                return SectionAdapter.requestFocusNearest(this.adapter, (SecondaryRowViewHolder) this.holder, sourceView);
            default:
                View sourceView2 = (View) obj;
                k5.h.e(sourceView2, "sourceView");
                return SectionAdapter.requestFocusNearest(this.adapter, (SecondaryRowViewHolder) this.holder, sourceView2);
        }
    }
}
