/*
 * Success variant of SearchResultSource wrapping any data value, including null.
 */
package app.compliance;

import kotlin.jvm.internal.Intrinsics;

public final class Success implements SearchResultSource {
    public final Object data;

    public Success(Object obj) {
        this.data = obj;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Success) && Intrinsics.areEqual(this.data, ((Success) obj).data);
    }

    /**
     * A null data value hashes to 0 and equals only another Success whose data is also null.
     */
    public final int hashCode() {
        Object obj = this.data;
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    public final String toString() {
        return "Success(data=" + this.data + ")";
    }
}
