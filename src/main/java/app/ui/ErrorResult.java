/*
 * Value type for the error state of EpgState, holding an optional numeric code and a message, with
 * equality, hash and text built from both.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult implements EpgState {
    public final Integer code;
    public final String message;

    public ErrorResult(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorResult)) {
            return false;
        }
        ErrorResult result = (ErrorResult) other;
        // Intrinsics.areEqual is null-safe, so two errors with null codes and equal messages are
        // equal.
        if (!Intrinsics.areEqual(this.code, result.code)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, result.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Integer code = this.code;
        int hashCode = (code == null ? 0 : code.hashCode()) * 31;
        // Hash is 31 times the code's hash plus the message's hash, with 0 for a null code;
        // message must be non-null here.
        return this.message.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        return "Error(code=" + this.code + ", message=" + this.message + ")";
    }
}
