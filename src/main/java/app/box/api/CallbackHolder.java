/*
 * Pairs a required callback function with an optional coroutine job, and a flag that starts true;
 * the flag is volatile, so a write from one thread is seen by readers on any other.
 */
package app.box.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackHolder {
    public final Function1 callback;
    public final kotlinx.coroutines.Job scope;
    public volatile boolean active;

    public CallbackHolder(Function1 callback, kotlinx.coroutines.Job coroutineJob) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        this.scope = coroutineJob;
        this.active = true;
    }
}
