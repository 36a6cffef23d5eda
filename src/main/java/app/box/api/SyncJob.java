package app.box.api;

import a5.AbstractCoroutineContextElement;
import app.settings.SettingsParser;
import j5.Function1;
import k5.Intrinsics;

/**
 * Context element registered under the shared static key, so a context holds at most one SyncJob.
 */
public final class SyncJob extends AbstractCoroutineContextElement {
    public static final SettingsParser key = new SettingsParser((byte) 0);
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
        // Rejects a minIntervalMs of zero or less and a windowMs under 5000 with
        // IllegalArgumentException.
        if (minIntervalMs <= 0) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (windowMs < 5000) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }
}
