/*
 * Forwards search events onto the search activity's UI thread. Keyword text and secondary-label
 * text both go through RemoteTextTask, as kind 0 and kind 1 respectively. A selected result id
 * goes through a DispatchRunnable with kind 1.
 */
package app.coroutines;

import android.app.Activity;

import com.dralera.client.ui.search.SearchActivity;

import app.history.DispatchRunnable;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteSearchCallback implements SearchResultListener {
    public final SearchActivity activity;

    public RemoteSearchCallback(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onKeywordSelected(String text) {
        // A null text fails here on the calling thread, before anything is posted.
        Intrinsics.checkNotNullParameter(text, "text");
        SearchActivity searchActivity = this.activity;
        searchActivity.runOnUiThread(new RemoteTextTask(searchActivity, text, 0));
    }

    @Override
    public final void onSecondaryLabelSelected(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        SearchActivity searchActivity = this.activity;
        searchActivity.runOnUiThread(new RemoteTextTask(searchActivity, text, 1));
    }

    @Override
    public final void onResultSelected(long id) {
        Activity activity = this.activity;
        activity.runOnUiThread(new DispatchRunnable(activity, id, 1));
    }
}
