/*
 * Wraps one view with a kind so that a posted Runnable can perform a view-specific follow-up:
 * restoring focus, fitting layouts, hiding menus, showing the soft keyboard or requesting a layout
 * pass. Kinds 0 to 3, 5 to 7 and 10 hand the view to static screen methods, while kinds 4, 8, 9
 * and the default act on it inline. Any value above 10, or negative, ends in the default branch,
 * which requests layout just as kind 8 does.
 */
package app.nav;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.CorexAfterSalesActivity;
import com.dralera.client.ui.live.LiveFragment;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class ViewRunnable implements Runnable {
    // selects the action performed by run()
    public final int kind;
    public final View view;

    public ViewRunnable(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.hideCategoryTransitionMask2(this.view);
                return;
            case 1:
                LiveFragment.restoreFocus(this.view);
                return;
            case 2:
                PlayerActivity.focusVodMenuButtonFromEntry2(this.view);
                return;
            case 3:
                PlayerActivity.hideVodSubMenu(this.view);
                return;
            case 4:
                View view = this.view;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 5:
                SearchActivity.applyPendingRightFocusRequestView(this.view);
                return;
            case 6:
                AuroraVodActivity.fitPostersWidth(this.view);
                return;
            case 7:
                VodCategoryPlaylistFragment.runSetupListClick(this.view);
                return;
            case 8:
                View view2 = this.view;
                view2.requestLayout();
                return;
            case 9:
                View view3 = this.view;
                // hasFocus() is also true when a descendant holds focus, so focus already inside
                // the view is left where it is.
                if (!view3.hasFocus()) {
                    view3.requestFocus();
                    return;
                }
                return;
            case 10:
                CorexAfterSalesActivity.restoreFocus(this.view);
                return;
            default:
                this.view.requestLayout();
                return;
        }
    }
}
