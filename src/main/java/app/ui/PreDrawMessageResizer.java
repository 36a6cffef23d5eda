/*
 * One-shot pre-draw hook that makes the dialog's message taller in proportion to the window's
 * laid-out height, and centers the message vertically.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;


/**
 * 描述：预绘制消息调整回调（在View绘制之前调整消息高度）
 *
 */
public final class PreDrawMessageResizer implements ViewTreeObserver.OnPreDrawListener {

    public final View anchorView;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final float scale;
    public final int gravity;

    public PreDrawMessageResizer(View view, androidx.appcompat.app.AlertDialog dialog, float scale, int gravity) {
        this.anchorView = view;
        this.dialog = dialog;
        this.scale = scale;
        this.gravity = gravity;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        View view = this.anchorView;
        // The hook removes itself first so it runs only once; otherwise each new layout pass would
        // grow the message again.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        if (textView == null) {
            return true;
        }
        // The extra height is the anchor's height times (scale - 1); for example, a 400px window
        // with scale 1.5 adds 200px.
        textView.setMinHeight(textView.getHeight() + Math.round(view.getHeight() * (this.scale - 1.0f)));
        textView.setGravity(this.gravity | 16);
        // Returning false skips drawing this frame, so the next frame draws with the new height;
        // when no message view exists, drawing goes ahead unchanged.
        return false;
    }
}
