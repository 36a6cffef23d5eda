/*
 * Passes each focused View on to the owning SectionAdapter's focusCallback, if one is set at the
 * moment the view gains focus.
 */
package app.vod;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FocusedViewListener extends Lambda implements Function1 {
    public final SectionAdapter owner;

    public FocusedViewListener(SectionAdapter owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        this.invoke((View) value);
        return Unit.INSTANCE;
    }

    public final void invoke(View focusedView) {
        // A null view fails here with an exception before the callback is looked up.
        Intrinsics.checkNotNullParameter(focusedView, "focusedView");
        // The field is read on every call, so the callback can be swapped at any time.
        Function1 listener = this.owner.focusCallback;
        if (listener != null) {
            listener.invoke(focusedView);
        }
    }
}
