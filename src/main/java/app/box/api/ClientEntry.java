package app.box.api;

import java.util.LinkedHashSet;

/**
 * Per-request bookkeeping. timestamp is compared with RequestCoordinator.clock, so it must come
 * from that millisecond clock.
 */
public final class ClientEntry {
    public final long timestamp;
    public u5.g0_2 job;
    public final u5.s_2 lock;
    public final LinkedHashSet pendingKeys;
    public volatile boolean cancelled;
    public volatile boolean closed;
    public boolean reported;
    public volatile boolean throttled;
    public int count;

    public ClientEntry(long timestamp, boolean shouldBlock, boolean shouldLimit) {
        this.timestamp = timestamp;
        this.lock = new u5.s_2(null);
        // reported and throttled both start from shouldBlock, and cancelled starts from
        // shouldLimit.
        this.reported = shouldBlock;
        this.throttled = shouldBlock;
        this.cancelled = shouldLimit;
        this.pendingKeys = new LinkedHashSet();
    }
}
