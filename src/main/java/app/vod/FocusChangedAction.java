package app.vod;

import android.view.View;

import j5.l_2;
import k5.i_2;
import W4.m_2;

public final class FocusChangedAction extends i_2 implements l_2 {
    public final SectionAdapter adapter;

    public FocusChangedAction(SectionAdapter sectionAdapter) {
        super(1);
        this.adapter = sectionAdapter;
    }

    @Override
    public final Object c(Object obj) {
        invoke((View) obj);
        return m_2.a;
    }

    /**
     * Reads the adapter's onMore when called and does nothing while it is null.
     */
    public final void invoke(View focusedView) {
        l_2 callback = this.adapter.onMore;
        if (callback != null) {
            callback.c(focusedView);
        }
    }
}
