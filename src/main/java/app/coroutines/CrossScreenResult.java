/*
 * Immutable value for one cross-screen result, holding a numeric id, a title, meta text and a
 * poster address. equals, hashCode and toString are built from all four fields, so two results
 * with the same values compare equal.
 */
package app.coroutines;

import format.JsonStringJoiner;
import kotlin.jvm.internal.Intrinsics;

public final class CrossScreenResult {

    public final long vodId;

    public final String title;

    public final String meta;

    public final String posterUrl;

    /**
     * Only meta is checked for null, so title and posterUrl may be null; equals and hashCode treat
     * a null title or poster as a value of its own.
     */
    public CrossScreenResult(long vodId, String str, String str2, String str3) {
        Intrinsics.checkNotNullParameter(str2, "meta");
        this.vodId = vodId;
        this.title = str;
        this.meta = str2;
        this.posterUrl = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CrossScreenResult)) {
            return false;
        }
        CrossScreenResult crossScreenResult = (CrossScreenResult) obj;
        return this.vodId == crossScreenResult.vodId && Intrinsics.areEqual(this.title, crossScreenResult.title) && Intrinsics.areEqual(this.meta, crossScreenResult.meta) && Intrinsics.areEqual(this.posterUrl, crossScreenResult.posterUrl);
    }

    @Override
    public final int hashCode() {
        // The id's two 32-bit halves are XORed before mixing, and a null posterUrl adds 0.
        int hash = JsonStringJoiner.hashCombine(JsonStringJoiner.hashCombine(((int) (this.vodId ^ (this.vodId >>> 32))) * 31, 31, this.title), 31, this.meta);
        String str = this.posterUrl;
        return hash + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("CrossScreenResult(vodId=");
        builder.append(this.vodId);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", meta=");
        builder.append(this.meta);
        builder.append(", posterUrl=");
        return JsonStringJoiner.appendValueAndClose(builder, this.posterUrl, ")");
    }
}
