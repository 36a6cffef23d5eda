package app.repo;

public final class TimestampHolder {
    /**
     * volatile makes each read and write of this long atomic and visible across threads.
     */
    public volatile long lastTimestamp;
    public final j5.a_2 context;

    public TimestampHolder() {
        // context is always the shared GeoNotice.INSTANCE.
        GeoNotice notice = GeoNotice.INSTANCE;
        context = notice;
    }
}
