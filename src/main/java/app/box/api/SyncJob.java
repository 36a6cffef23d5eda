/*
 * Coroutine context element that carries a WorkMode, an optional listener, a minimum interval and
 * a window length. Because every instance shares the one static key, a coroutine context holds at
 * most one SyncJob, and adding another replaces it.
 */
package app.box.api;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SyncJob extends AbstractCoroutineContextElement {
    /**
     * An anonymous Key whose object identity is the key, so lookups must use this exact field.
     */
    public static final CoroutineContext.Key<SyncJob> key = new CoroutineContext.Key<SyncJob>() {
    };
    public final Function1 listener;
    public final WorkMode mode;
    public final long minIntervalMs;
    public final long windowMs;

    public SyncJob(WorkMode mode, Function1 listener, long minIntervalMs, long windowMs) {
        super(key);
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.mode = mode;
        this.listener = listener;
        this.minIntervalMs = minIntervalMs;
        this.windowMs = windowMs;
        // Requires a positive minIntervalMs and a windowMs of at least 5000, or
        // IllegalArgumentException is thrown; mode must be non-null while listener may be null.
        if (minIntervalMs <= 0) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (windowMs < 5000) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }
}
