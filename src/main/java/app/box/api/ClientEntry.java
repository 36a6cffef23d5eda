/*
 * Mutable record for one client request: its creation timestamp, a worker deferred, a result
 * future, an ordered set of callback holders and several state flags. The constructor's
 * shouldBlock value seeds both reported and throttled, and shouldLimit seeds cancelled.
 */
package app.box.api;

import java.util.LinkedHashSet;

public final class ClientEntry {
    public final long timestamp;
    public kotlinx.coroutines.Deferred worker;
    public final kotlinx.coroutines.CompletableDeferred future;
    /** Set when a gate wait for this entry was cut short by the gate's stale-age rule. */
    public volatile boolean staleAgeSkipped;
    /**
     * LinkedHashSet keeps holders in insertion order and drops repeats; CallbackHolder does not
     * override equals, so repeats are judged by identity.
     */
    public final LinkedHashSet<CallbackHolder> pendingKeys;
    public volatile boolean cancelled;
    public volatile boolean closed;
    public boolean reported;
    public volatile boolean throttled;
    public int count;

    public ClientEntry(long timestamp, boolean shouldBlock, boolean shouldLimit) {
        this.timestamp = timestamp;
        // A null parent leaves the future outside any job hierarchy, so cancelling a surrounding
        // scope does not cancel it.
        this.future = kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
        this.reported = shouldBlock;
        this.throttled = shouldBlock;
        this.cancelled = shouldLimit;
        this.pendingKeys = new LinkedHashSet<>();
    }

    public final void notifyStaleAgeSkip() {
        this.staleAgeSkipped = true;
    }
}
