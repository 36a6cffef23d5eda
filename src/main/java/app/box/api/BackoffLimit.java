/*
 * Holds an error together with the time it applies until; equality compares both fields, and the
 * hash mixes the error's hash with a 32-bit fold of the time.
 */
package app.box.api;

import kotlin.jvm.internal.Intrinsics;

public final class BackoffLimit {
    public final ApiException error;
    public final long until;

    public BackoffLimit(long until, ApiException apiException) {
        this.until = until;
        this.error = apiException;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BackoffLimit)) {
            return false;
        }
        BackoffLimit backoffLimit = (BackoffLimit) obj;
        if (this.until != backoffLimit.until) {
            return false;
        }
        return Intrinsics.areEqual(this.error, backoffLimit.error);
    }

    public final int hashCode() {
        // XOR of the upper and lower halves reduces the long to an int before scaling by 31; e.g.
        // until=5 contributes 5*31=155 on top of the error's hash.
        return this.error.hashCode() + (((int) (this.until ^ (this.until >>> 32))) * 31);
    }

    public final String toString() {
        return "Limit(until=" + this.until + ", error=" + this.error + ")";
    }
}
