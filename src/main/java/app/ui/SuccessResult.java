/*
 * Value type for the success state of EpgState, wrapping any data object, possibly null, with
 * equality, hash and text taken from that object.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessResult implements EpgState {
    public final Object data;

    public SuccessResult(Object data) {
        this.data = data;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SuccessResult)) {
            return false;
        }
        SuccessResult result = (SuccessResult) other;
        if (!Intrinsics.areEqual(this.data, result.data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object data = this.data;
        // A null payload hashes to 0 and equals only another SuccessResult whose data is also
        // null.
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(data=" + this.data + ")";
    }
}
