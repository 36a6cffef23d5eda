/*
 * Error variant of SearchResultSource, carrying an optional numeric code and a required message.
 */
package app.compliance;

import kotlin.jvm.internal.Intrinsics;

public final class Failure implements SearchResultSource {
    public final Integer code;
    public final String message;

    /**
     * A null code is allowed and hashes as 0; a null message throws at construction.
     */
    public Failure(Integer num, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = num;
        this.message = message;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Failure)) {
            return false;
        }
        Failure failure = (Failure) obj;
        if (!Intrinsics.areEqual(this.code, failure.code)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, failure.message);
    }

    public final int hashCode() {
        Integer num = this.code;
        return this.message.hashCode() + ((num == null ? 0 : num.hashCode()) * 31);
    }

    /**
     * Prints as Error(...) rather than Failure(...), which matters when searching logs.
     */
    public final String toString() {
        return "Error(code=" + this.code + ", message=" + this.message + ")";
    }
}
