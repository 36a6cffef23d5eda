package app.remote;

/** A phone-remote session: its pair code, whether a phone paired, and when it was last used (ms, 0 = never). */
public final class SessionState {
    public final String code;
    public volatile boolean connected;
    public volatile long lastActivity;
    public volatile long lastInput;

    public SessionState(String code) {
        this.code = code;
        this.lastActivity = System.currentTimeMillis();
    }
}
