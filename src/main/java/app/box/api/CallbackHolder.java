package app.box.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a callback with its job. active starts true and is volatile, so changes from other threads
 * are seen.
 */
public final class CallbackHolder {
    public final Function1 callback;
    public final u5.g0_2 scope;
    public volatile boolean active;

    public CallbackHolder(Function1 callback, u5.g0_2 coroutineJob) {
        Intrinsics.e(callback, "callback");
        this.callback = callback;
        this.scope = coroutineJob;
        this.active = true;
    }
}
