/*
 * Forwards a focused View to the focusCallback of the owning SectionsAdapter. The callback is read
 * again on each call, so one set or replaced after this listener is built still receives events.
 */
package app.vod;

import catalog.SectionsAdapter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FocusListener extends Lambda implements Function1 {
    public final SectionsAdapter owner;

    public FocusListener(SectionsAdapter owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        // The generic entry point casts to View, so a non-View argument throws ClassCastException,
        // and it always returns Unit.
        this.invoke((View) value);
        return Unit.INSTANCE;
    }

    public final void invoke(View focusedView) {
        Intrinsics.checkNotNullParameter(focusedView, "focusedView");
        Function1 listener = this.owner.focusCallback;
        // With no callback set, the focus event is silently dropped.
        if (listener != null) {
            listener.invoke(focusedView);
        }
    }
}
