package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class TimedKeyMatcher {
    public boolean isKey;
    public String isPressed;
    public final long intervalMs;
    public boolean matched;
    public long lastTime;

    public TimedKeyMatcher() {
        // Reading the instance makes sure AppSettings is initialised.
        AppSettings settings = AppSettings.instance;
        // 30000 ms is 30 seconds.
        this.intervalMs = 30000L;
    }

    public final void matchKey(String str) {
        Intrinsics.checkNotNullParameter(str, "key");
        // matched is only ever set, never cleared here. A null isPressed never matches.
        if (str.equals(this.isPressed)) {
            this.matched = true;
        }
    }
}
