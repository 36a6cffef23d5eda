/*
 * Layout-change listener that branches on kind. Kind 0 rescales the view through LayoutScaler once
 * it has a positive width. Any other kind passes the whole event, with the stored scale, to
 * KtvPlayerActivity.handleLayoutChange. target must be a LayoutScaler for kind 0 and a
 * KtvPlayerActivity otherwise, or the cast throws.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.ktv.KtvPlayerActivity;

import app.layout.LayoutScaler;
import kotlin.jvm.internal.Intrinsics;

public final class ViewLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;
    public final float scale;

    public ViewLayoutListener(Object target, float scale, int kind) {
        this.kind = kind;
        this.target = target;
        this.scale = scale;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                LayoutScaler scaler = (LayoutScaler) this.target;
                Intrinsics.checkNotNullParameter(scaler, "this$0");
                int width = right - left;
                // Zero or negative widths are skipped, so lastWidth only ever takes a positive
                // width.
                if (width > 0) {
                    scaler.lastWidth = width;
                    Intrinsics.checkNotNull(view);
                    LayoutScaler.applyScale(view, width, this.scale);
                }
                break;
            default:
                KtvPlayerActivity.handleLayoutChange((KtvPlayerActivity) this.target, this.scale, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                break;
        }
    }
}
