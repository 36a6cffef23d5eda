/*
 * Reacts to view layout changes for one of two owners selected by kind, carrying a float ratio
 * from construction into the callback. Kind 0 updates the stored owner, and any other kind hands
 * the new and old bounds, with the ratio, to the KTV player activity's static handler.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.ktv.KtvPlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;
    public final float ratio;

    public LayoutChangeListener(Object target, float ratio, int kind) {
        this.kind = kind;
        this.target = target;
        this.ratio = ratio;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                B.y_2 owner = (B.y_2) this.target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Only a positive width, right minus left (20 to 500 gives 480), is stored and
                // applied; zero or negative widths change nothing.
                int width = right - left;
                if (width > 0) {
                    owner.b = width;
                    Intrinsics.checkNotNull(view);
                    B.y_2.c(view, width, this.ratio);
                    break;
                }
                break;
            default:
                KtvPlayerActivity.handleLayoutChange((KtvPlayerActivity) this.target, this.ratio, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                break;
        }
    }
}
