/*
 * Reacts to a view's layout changes on behalf of one target object, chosen by a kind code at
 * construction. Several kinds compare the new and old width and height and act only when the size
 * really changed, because layout callbacks also fire for pure moves. Other kinds forward all nine
 * arguments to a static handler on the owning activity. Kind 4 works out from the measured sizes
 * whether a compact layout is needed.
 */
package app.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.login.flow.HelpLauncher;

import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.NovaTvHomeActivity;
import com.dralera.client.ui.ktv.KtvCategoryController;
import com.dralera.client.ui.ktv.KtvHomeActivity;
import com.dralera.client.ui.ktv.KtvSongListController;
import com.dralera.client.ui.vod.AuroraVodActivity;
import kotlin.jvm.internal.Intrinsics;


public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final Object target;
    public final int kind;

    /**
     * The target's class must match the kind: each case casts it, and a mismatch throws
     * ClassCastException on the first layout change.
     */
    public LayoutChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                DebugOverlayView debugOverlayView = (DebugOverlayView) this.target;
                Intrinsics.checkNotNullParameter(debugOverlayView, "this$0");
                // Kind 0 calls updateLayout on every callback, even when the size did not change.
                debugOverlayView.updateLayout();
                return;
            case 1:
                TextView textView = (TextView) this.target;
                Intrinsics.checkNotNullParameter(textView, "$view");
                // Width and height are right minus left and bottom minus top; a move that keeps
                // both sizes, such as 0..100 shifting to 10..110, does nothing.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    HelpLauncher.onTextViewResized(textView);
                    return;
                }
                return;
            case 2:
                AuroraVodActivity.handleLayoutChange((AuroraVodActivity) this.target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            case 3:
                androidx.media3.ui.q controlView = (androidx.media3.ui.q) this.target;
                controlView.getClass();
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // Only a popup already showing is moved: q() runs first, then the popup is
                    // re-anchored to the view with offsets taken from the control's width, the
                    // popup's size and x.
                    PopupWindow popupWindow = controlView.w;
                    if (popupWindow.isShowing()) {
                        controlView.q();
                        popupWindow.update(view, (controlView.getWidth() - popupWindow.getWidth()) - controlView.x, (-popupWindow.getHeight()) - controlView.x, -1, -1);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                androidx.media3.ui.v_2 layoutManager = (androidx.media3.ui.v_2) this.target;
                View rootView = layoutManager.a;
                // Sizes exclude padding: a root 1000 px wide with 20 px padding on each side
                // leaves 960 px.
                int availableWidth = rootView.getWidth() - rootView.getPaddingLeft() - rootView.getPaddingRight();
                int availableHeight = rootView.getHeight() - rootView.getPaddingBottom() - rootView.getPaddingTop();
                View primaryView = layoutManager.c;
                int primaryWidth = androidx.media3.ui.v_2.c(primaryView);
                int primaryPaddingX = primaryView != null ? primaryView.getPaddingLeft() + primaryView.getPaddingRight() : 0;
                int primaryContentWidth = primaryWidth - primaryPaddingX;
                int primaryHeight;
                if (primaryView == null) {
                    primaryHeight = 0;
                } else {
                    primaryHeight = primaryView.getHeight();
                    ViewGroup.LayoutParams layoutParams = primaryView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                        // Vertical margins count toward the height, so a 100 px view with 10 px
                        // top and bottom margins counts as 120.
                        primaryHeight += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                    }
                }
                int primaryPaddingY = primaryView != null ? primaryView.getPaddingTop() + primaryView.getPaddingBottom() : 0;
                int primaryContentHeight = primaryHeight - primaryPaddingY;
                int firstBarWidth = androidx.media3.ui.v_2.c(layoutManager.i);
                // The minimum width is the larger of the primary content width and the sum of c
                // for views k and i.
                int minWidth = Math.max(primaryContentWidth, androidx.media3.ui.v_2.c(layoutManager.k) + firstBarWidth);
                View secondaryView = layoutManager.d;
                int secondaryHeight;
                if (secondaryView == null) {
                    secondaryHeight = 0;
                } else {
                    secondaryHeight = secondaryView.getHeight();
                    ViewGroup.LayoutParams layoutParams2 = secondaryView.getLayoutParams();
                    if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams2;
                        secondaryHeight += marginLayoutParams2.topMargin + marginLayoutParams2.bottomMargin;
                    }
                }
                // Switches to the compact layout when the content no longer fits
                boolean useCompact = availableWidth <= minWidth || availableHeight <= secondaryHeight * 2 + primaryContentHeight;
                // Example: with 300 px of available height, a 60 px secondary view and 200 px of
                // primary content, 300 <= 320, so compact is chosen. r_2 with 1 is posted only
                // when the flag actually flips, and posting makes it run after the current layout
                // callback rather than inside it.
                if (layoutManager.A != useCompact) {
                    layoutManager.A = useCompact;
                    view.post(new androidx.media3.ui.r_2(layoutManager, 1));
                }
                // In the full layout, a width change alone also posts r_2 with 2; in the compact
                // layout it does not.
                if (!layoutManager.A && right - left != oldRight - oldLeft) {
                    view.post(new androidx.media3.ui.r_2(layoutManager, 2));
                    return;
                }
                return;
            case 5:
                CorexHomeActivity.handleViewLayoutChange((View) this.target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            case 6:
                NovaTvHomeActivity.handleLayoutChange((NovaTvHomeActivity) this.target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            case 7:
                KtvCategoryController ktvCategoryController = (KtvCategoryController) this.target;
                Intrinsics.checkNotNullParameter(ktvCategoryController, "this$0");
                // Same size test as kind 1, then the controller's layout helper is refreshed.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    ktvCategoryController.layoutHelper.refresh();
                    return;
                }
                return;
            case 8:
                KtvHomeActivity.handleLayoutChange((KtvHomeActivity) this.target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            default:
                KtvSongListController ktvSongListController = (KtvSongListController) this.target;
                Intrinsics.checkNotNullParameter(ktvSongListController, "this$0");
                // Only a height change matters here; a change in width alone leaves the song list
                // as it is.
                if (bottom - top != oldBottom - oldTop) {
                    ktvSongListController.layoutHelper.refresh();
                    return;
                }
                return;
        }
    }
}
