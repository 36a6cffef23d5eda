/*
 * Reports a rejected KTV download operation by passing an IllegalStateException to a completion
 * callback when run. Kind 0 gives the "clear already in progress" message, and any other kind
 * gives the "removal already in progress" one. SongActionHandler posts it to the manager's main
 * handler with kind 1.
 */
package com.dralera.client.ui.ktv;

public final class CompletionErrorRunnable implements Runnable {

    public final int kind;
    public final kotlin.jvm.functions.Function1 onComplete;

    /**
     * The lambda must also implement Function1, or the cast throws ClassCastException at
     * construction.
     */
    public CompletionErrorRunnable(kotlin.jvm.internal.Lambda lambdaBase, int i) {
        this.kind = i;
        this.onComplete = (kotlin.jvm.functions.Function1) lambdaBase;
    }

    @Override
    public final void run() {
        kotlin.jvm.functions.Function1 callback = this.onComplete;
        if (this.kind != 0) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onComplete");
            callback.invoke(new IllegalStateException("KTV download removal already in progress"));
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onComplete");
        callback.invoke(new IllegalStateException("KTV download clear already in progress"));
    }
}
