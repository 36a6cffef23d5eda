/*
 * Turns a tap on a history card into a selection. Without animation the entry goes straight to the
 * adapter's onItemSelect. With animation the card root grows to 1.05 scale over 80 ms, shrinks
 * back, and only then selects. HistoryAdapter.bindActions builds a new listener on every bind, so
 * the entry held here is the one last bound.
 */
package app.history;

import app.vod.DownloadEntry;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.FrameLayout;

public final class EntryClickListener implements View.OnClickListener {
    public final boolean animateClick;
    public final HistoryAdapter adapter;
    public final DownloadEntry entry;
    public final FrameLayout root;

    public EntryClickListener(boolean animateClick, HistoryAdapter adapter, DownloadEntry entry, FrameLayout root) {
        this.animateClick = animateClick;
        this.adapter = adapter;
        this.entry = entry;
        this.root = root;
    }

    @Override
    public final void onClick(View view) {
        HistoryAdapter historyAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(historyAdapter, "this$0");
        DownloadEntry downloadEntry = this.entry;
        Intrinsics.checkNotNullParameter(downloadEntry, "$entry");
        FrameLayout frameLayout = this.root;
        Intrinsics.checkNotNullParameter(frameLayout, "$root");
        if (!this.animateClick) {
            historyAdapter.onItemSelect.invoke(downloadEntry);
            return;
        }
        // Cancelling first stops an earlier pulse or focus scaling, and a cancelled
        // ViewPropertyAnimator skips its end action, so a tap during a running pulse does not
        // select twice.
        frameLayout.animate().cancel();
        frameLayout.animate().scaleX(1.05f).scaleY(1.05f).setDuration(80L).withEndAction(() ->
                // Then back to full size over 80 ms, and only then the entry is selected.
                frameLayout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(() -> historyAdapter.onItemSelect.invoke(downloadEntry)).start()).start();
    }
}
