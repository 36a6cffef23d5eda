package app.repo;

public final class TimestampHolder {
    /**
     * volatile makes each read and write of this long atomic and visible across threads.
     */
    public volatile long lastTimestamp;
    public final kotlin.jvm.functions.Function0<Long> context;

    public TimestampHolder() {
        // context is the wall clock.
        context = System::currentTimeMillis;
    }

    /** ContentRepository skips the server's lineup cache once a bypass time is set and reached. */
    public boolean bypassEnabled() {
        return lastTimestamp > 0L;
    }

    public long getBypassFromMs() {
        return lastTimestamp;
    }
}
