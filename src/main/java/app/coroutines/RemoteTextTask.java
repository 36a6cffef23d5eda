/*
 * Runnable posted to the UI thread that hands a piece of text to the search activity. Kind 0
 * passes it to handleRemoteDraft, and any other kind passes it to handleRemoteSubmit.
 */
package app.coroutines;

import com.dralera.client.ui.search.SearchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteTextTask implements Runnable {
    public final int kind;
    public final SearchActivity activity;
    public final String text;

    public RemoteTextTask(SearchActivity activity, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        // The not-null checks run when the task executes, so a null activity or text throws on the
        // UI thread rather than when the task is built.
        switch (kind) {
            case 0:
                SearchActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String text = this.text;
                Intrinsics.checkNotNullParameter(text, "$text");
                activity.handleRemoteDraft(text);
                return;
            default:
                SearchActivity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                String text2 = this.text;
                Intrinsics.checkNotNullParameter(text2, "$text");
                activity2.handleRemoteSubmit(text2);
                return;
        }
    }
}
