/*
 * Forwards a view's layout changes to one of two static handlers, chosen by which constructor
 * built the listener. The GridLayout constructor sets kind 0 and routes to the search screen's
 * key-grid sizing. The fragment constructor sets kind 1 and routes to the playlist fragment's
 * list-item bounds setup. Each handler receives the stored target, index and payload plus all
 * eight layout coordinates.
 */
package app.coroutines;

import android.view.View;
import android.widget.GridLayout;

import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import runtime.RetryCounter;

public final class LayoutChangeDispatcher implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int index;

    /**
     * Sets kind 0; the casts in onLayoutChange rely on this pairing of argument types with the
     * kind.
     */
    public LayoutChangeDispatcher(GridLayout target, SearchActivity payload, int index) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    public LayoutChangeDispatcher(VodCategoryPlaylistFragment target, int index, RetryCounter payload) {
        this.kind = 1;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right,
            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any kind other than 0 takes the fragment path, so kind 1 is handled by the default
        // branch.
        switch (kind) {
            case 0:
                SearchActivity activity = (SearchActivity) payload;
                int index = this.index;
                SearchActivity.sizeKeyGridLegacyAndroid((GridLayout) target, activity, index, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            default:
                int index2 = this.index;
                RetryCounter retryCounter = (RetryCounter) payload;
                VodCategoryPlaylistFragment.setupListItemBound((VodCategoryPlaylistFragment) target, index2, retryCounter, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
        }
    }
}
