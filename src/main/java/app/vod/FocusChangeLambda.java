/*
 * Function1 that passes a focused view on to the adapter's onMore callback. The callback is read
 * from the adapter on each call, so setting or clearing it later takes effect; when it is null
 * nothing happens.
 */
package app.vod;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


public final class FocusChangeLambda extends Lambda implements Function1 {

    public final SectionAdapter adapter;

    public FocusChangeLambda(SectionAdapter sectionAdapter) {
        super(1);
        this.adapter = sectionAdapter;
    }

    @Override
    public final Object invoke(Object obj) {
        // Bridge from the untyped Function1 entry point; an argument that is not a View throws
        // ClassCastException.
        invoke((View) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "focusedView");
        Function1 callback = this.adapter.onMore;
        if (callback != null) {
            callback.invoke(view);
        }
    }
}
