package app.epg;

import app.compliance.KeyboardRunnable;
import app.util.KeyboardUtils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Kinds 0 to 4 forward the touch to handleTouch with a region tag. Kinds 0 and 2 both use "title",
 * and kinds 1 and 3 both use "root". Every branch returns false, so the event still reaches click
 * and focus handling.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object first;
    public final Object second;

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
                k5.h.e(adapter, "this$0");
                BindingViewHolder h = (BindingViewHolder) this.second;
                k5.h.e(h, "$h");
                k5.h.b(event);
                adapter.handleTouch(h, "title", event);
                return false;
            case 1:
                AdapterHost adapter2 = (AdapterHost) this.first;
                k5.h.e(adapter2, "this$0");
                BindingViewHolder h2 = (BindingViewHolder) this.second;
                k5.h.e(h2, "$h");
                k5.h.b(event);
                adapter2.handleTouch(h2, "root", event);
                return false;
            case 2:
                AdapterHost adapter3 = (AdapterHost) this.first;
                k5.h.e(adapter3, "this$0");
                BindingViewHolder h3 = (BindingViewHolder) this.second;
                k5.h.e(h3, "$h");
                k5.h.b(event);
                adapter3.handleTouch(h3, "title", event);
                return false;
            case 3:
                AdapterHost adapter4 = (AdapterHost) this.first;
                k5.h.e(adapter4, "this$0");
                BindingViewHolder h4 = (BindingViewHolder) this.second;
                k5.h.e(h4, "$h");
                k5.h.b(event);
                adapter4.handleTouch(h4, "root", event);
                return false;
            case 4:
                AdapterHost adapter5 = (AdapterHost) this.first;
                k5.h.e(adapter5, "this$0");
                BindingViewHolder h5 = (BindingViewHolder) this.second;
                k5.h.e(h5, "$h");
                k5.h.b(event);
                adapter5.handleTouch(h5, "indicator", event);
                return false;
            default:
                EditText editText = (EditText) this.first;
                Context ctx = (Context) this.second;
                k5.h.e(editText, "$this_apply");
                k5.h.e(ctx, "$ctx");
                // Action 0 is ACTION_DOWN. The keyboard runnable is posted, so it runs after the
                // current touch has been dispatched and focus has moved.
                if (event.getActionMasked() == 0) {
                    KeyboardUtils.focusInput(editText);
                    v.post(new KeyboardRunnable(ctx, editText, 3));
                    return false;
                }
                return false;
        }
    }
}
