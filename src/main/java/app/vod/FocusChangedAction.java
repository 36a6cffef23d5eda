/*
 * Adapts a SectionAdapter's onMore callback to a one-argument Kotlin function, so a view passed to
 * invoke is forwarded to that callback.
 */
package app.vod;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class FocusChangedAction extends Lambda implements Function1 {
    public final SectionAdapter adapter;

    public FocusChangedAction(SectionAdapter sectionAdapter) {
        super(1);
        this.adapter = sectionAdapter;
    }

    @Override
    public final Object invoke(Object obj) {
        invoke((View) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(View focusedView) {
        Function1 callback = this.adapter.onMore;
        // onMore may be unset, and then the call does nothing.
        if (callback != null) {
            callback.invoke(focusedView);
        }
    }
}
