/*
 * Routes a long click either to the search screen's history-button handler with a stored click
 * action (kind 0) or to the home activity's long-click handler (any other kind). It returns that
 * handler's result as whether the event was consumed.
 */
package app.coroutines;

import android.view.View;

import com.dralera.client.ui.ktv.KtvHomeActivity;
import com.dralera.client.ui.search.SearchActivity;

import functions.ClickAction;

public final class LongClickDispatcher implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch(kind) {
            case 0:
                return SearchActivity.createSearchHistoryButtonKeyHandler((ClickAction) target, view);
            default:
                return KtvHomeActivity.handleLongClick((KtvHomeActivity) target, view);
        }
    }
}
