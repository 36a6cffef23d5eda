package app.vod;

import android.view.View;

import j5.l_2;

/**
 * Forwards the focused view to the adapter's onMore. The field is read on every call, so a later
 * replacement takes effect, and null means nothing happens.
 */
public final class FocusChangeLambda extends k5.i_2 implements l_2 {

    public final SectionAdapter adapter;

    public FocusChangeLambda(SectionAdapter sectionAdapter) {
        super(1);
        this.adapter = sectionAdapter;
    }

    @Override
    public final Object c(Object obj) {
        invoke((View) obj);
        return W4.m_2.a;
    }

    public final void invoke(View view) {
        k5.h.e(view, "focusedView");
        l_2 callback = this.adapter.onMore;
        if (callback != null) {
            callback.c(view);
        }
    }
}
