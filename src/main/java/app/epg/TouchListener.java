/*
 * Forwards touch events by kind and never consumes them, since every case returns false. Kinds 0
 * to 4 report the touch to an AdapterHost for a row holder, tagged with the part touched: title
 * for 0 and 2, root for 1 and 3, indicator for 4. Any other kind, on a press, focuses an EditText
 * and posts a KeyboardRunnable built from the context and the field.
 */
package app.epg;

import app.compliance.KeyboardRunnable;
import app.util.KeyboardUtils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import kotlin.jvm.internal.Intrinsics;

public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Note the argument order: kind sits between the two captured objects.
     */
    public TouchListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {
            case 0:
                AdapterHost adapter = (AdapterHost) this.first;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                BindingViewHolder h = (BindingViewHolder) this.second;
                Intrinsics.checkNotNullParameter(h, "$h");
                // Throws on a null event, so handleTouch always receives a real MotionEvent.
                Intrinsics.checkNotNull(event);
                adapter.handleTouch(h, "title", event);
                // Returning false lets the view run its own touch and click handling after the
                // adapter has seen the event.
                return false;
            case 1:
                AdapterHost adapter2 = (AdapterHost) this.first;
                Intrinsics.checkNotNullParameter(adapter2, "this$0");
                BindingViewHolder h2 = (BindingViewHolder) this.second;
                Intrinsics.checkNotNullParameter(h2, "$h");
                Intrinsics.checkNotNull(event);
                adapter2.handleTouch(h2, "root", event);
                return false;
            case 2:
                AdapterHost adapter3 = (AdapterHost) this.first;
                Intrinsics.checkNotNullParameter(adapter3, "this$0");
                BindingViewHolder h3 = (BindingViewHolder) this.second;
                Intrinsics.checkNotNullParameter(h3, "$h");
                Intrinsics.checkNotNull(event);
                adapter3.handleTouch(h3, "title", event);
                return false;
            case 3:
                AdapterHost adapter4 = (AdapterHost) this.first;
                Intrinsics.checkNotNullParameter(adapter4, "this$0");
                BindingViewHolder h4 = (BindingViewHolder) this.second;
                Intrinsics.checkNotNullParameter(h4, "$h");
                Intrinsics.checkNotNull(event);
                adapter4.handleTouch(h4, "root", event);
                return false;
            case 4:
                AdapterHost adapter5 = (AdapterHost) this.first;
                Intrinsics.checkNotNullParameter(adapter5, "this$0");
                BindingViewHolder h5 = (BindingViewHolder) this.second;
                Intrinsics.checkNotNullParameter(h5, "$h");
                Intrinsics.checkNotNull(event);
                adapter5.handleTouch(h5, "indicator", event);
                return false;
            default:
                EditText editText = (EditText) this.first;
                Context ctx = (Context) this.second;
                Intrinsics.checkNotNullParameter(editText, "$this_apply");
                Intrinsics.checkNotNullParameter(ctx, "$ctx");
                // 0 is ACTION_DOWN, so only the first press triggers this; later move and up
                // events pass straight through.
                if (event.getActionMasked() == 0) {
                    KeyboardUtils.focusInput(editText);
                    // Posting defers the runnable until the current touch dispatch has finished,
                    // after focusInput has already run.
                    v.post(new KeyboardRunnable(ctx, editText, 3));
                    return false;
                }
                return false;
        }
    }
}
