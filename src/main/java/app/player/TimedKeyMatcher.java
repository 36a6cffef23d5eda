/*
 * Records whether a given key matches the stored string. The interval is fixed at 30 seconds, and
 * lastTime is left for callers to track.
 */
package app.player;

import app.ui.AppSettings;

import kotlin.jvm.internal.Intrinsics;

public final class TimedKeyMatcher {
    public boolean isKey;
    public String isPressed;
    public final long intervalMs;
    public boolean matched;
    public long lastTime;

    public TimedKeyMatcher() {
        // Reading a static field makes sure AppSettings is initialised.
        boolean isCustomBuild = AppSettings.isCustomBuild;
        this.intervalMs = 30000L;
    }

    public final void matchKey(String str) {
        Intrinsics.checkNotNullParameter(str, "key");
        // A null stored value never matches, and matched stays true once it is set.
        if (str.equals(this.isPressed)) {
            this.matched = true;
        }
    }
}
