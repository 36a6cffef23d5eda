/*
 * Holds one media request and the time it has taken so far. At construction it derives two
 * readings: a per-second rate from size and duration, and whether the elapsed time passed the
 * request's timeout. Equality and hashing use only request and elapsedMs, since the derived fields
 * follow from those two.
 */
package app.player;

import app.engine.ChannelInfo;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class DebugMediaRequest {
    public final ChannelInfo request;
    public final long elapsedMs;
    public final Integer bitrate;
    public final boolean overdue;

    public DebugMediaRequest(ChannelInfo request, long elapsedMs) {
        Intrinsics.checkNotNullParameter(request, "request");
        this.request = request;
        this.elapsedMs = elapsedMs;
        Long rawBitrate = this.request.durationMs;
        Integer calculatedBitrate = null;
        if (rawBitrate != null) {
            // A zero or negative duration counts as missing, which also keeps the division below
            // from dividing by zero.
            Long bitrateValue = rawBitrate.longValue() <= 0 ? null : rawBitrate;
            if (bitrateValue != null) {
                // Bytes per millisecond times 1000, capped at 1000 and truncated to int. For
                // example, 500 bytes over 1000 ms gives 500, while 2,000,000 bytes over 1000 ms
                // gives 2,000,000 and is capped to 1000.
                calculatedBitrate = (int) RangesKt.coerceAtMost(
                    ((double) this.request.sizeBytes / bitrateValue.longValue()) * 1000, 1000.0);
            }
        }
        this.bitrate = calculatedBitrate;
        Long rawTimeout = this.request.timeoutMs;
        boolean overdue = false;
        if (rawTimeout != null) {
            // A non-positive timeout disables the check, so overdue stays false; a timeout of 5000
            // counts as exceeded only from elapsedMs 5001.
            Long timeoutValue = rawTimeout.longValue() <= 0 ? null : rawTimeout;
            if (timeoutValue != null && this.elapsedMs > timeoutValue.longValue()) {
                overdue = true;
            }
        }
        this.overdue = overdue;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DebugMediaRequest)) {
            return false;
        }
        DebugMediaRequest other2 = (DebugMediaRequest) other;
        if (!Intrinsics.areEqual(this.request, other2.request)) {
            return false;
        }
        return this.elapsedMs == other2.elapsedMs;
    }

    public final int hashCode() {
        int result = this.request.hashCode() * 31;
        long j2 = this.elapsedMs;
        return result + (int) (j2 ^ (j2 >>> 32));
    }

    public final String toString() {
        return "DebugMediaRequestReading(request=" + this.request + ", elapsedMs=" + this.elapsedMs + ")";
    }
}
