/*
 * Tracks loading status for one source key, with a fixed 30-second timeout. setCurrentKey clears
 * the loaded, ready and failed flags and the start time only when the key actually changes.
 * markIfCurrent sets ready only for a key equal to the current one, so a signal for an earlier key
 * is ignored.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;


public final class SourceState {
    public String currentKey;
    public boolean failed;
    public boolean loaded;
    public boolean ready;
    public long startedAtMs;
    public final long timeoutMs;

    public SourceState() {
        // reads the policy so its class is initialised; the timeout itself is fixed
        TimeoutPolicy policy = TimeoutPolicy.DEFAULT;
        this.timeoutMs = 30000L;
    }

    public final void markIfCurrent(String str) {
        Intrinsics.checkNotNullParameter(str, "key");
        if (str.equals(this.currentKey)) {
            this.ready = true;
        }
    }

    public final void setCurrentKey(String str) {
        if (str.equals(this.currentKey)) {
            return;
        }
        this.currentKey = str;
        this.loaded = false;
        this.ready = false;
        this.failed = false;
        this.startedAtMs = 0L;
    }
}
