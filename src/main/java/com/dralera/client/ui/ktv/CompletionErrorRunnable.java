package com.dralera.client.ui.ktv;

/**
 * Delivers an IllegalStateException to the callback when run, typically posted to a main handler.
 * Kind 0 reports a clear already in progress; any other kind reports a removal.
 */
public final class CompletionErrorRunnable implements Runnable {

    public final int kind;
    public final j5.Function1 onComplete;

    public CompletionErrorRunnable(k5.i_2 lambdaBase, int i) {
        this.kind = i;
        // The argument must also implement Function1, or this cast throws ClassCastException.
        this.onComplete = (j5.Function1) lambdaBase;
    }

    @Override
    public final void run() {
        j5.Function1 callback = this.onComplete;
        if (this.kind != 0) {
            k5.Intrinsics.e(callback, "$onComplete");
            callback.invoke(new IllegalStateException("KTV download removal already in progress"));
            return;
        }
        k5.Intrinsics.e(callback, "$onComplete");
        callback.invoke(new IllegalStateException("KTV download clear already in progress"));
    }
}
