/*
 * Value holder pairing an account key with a set of types. Equality, hashing and the text form are
 * all built from both fields, so two instances with an equal key and an equal set compare equal
 * and hash alike.
 */
package app.playback;

import java.util.Set;
import kotlin.jvm.internal.Intrinsics;


public final class Capabilities {
    public final String accountKey;
    public final Set types;

    public Capabilities(String str, Set set) {
        Intrinsics.checkNotNullParameter(str, "accountKey");
        this.accountKey = str;
        this.types = set;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Capabilities)) {
            return false;
        }
        Capabilities capabilities = (Capabilities) obj;
        return Intrinsics.areEqual(this.accountKey, capabilities.accountKey) && Intrinsics.areEqual(this.types, capabilities.types);
    }

    public final int hashCode() {
        // Hash follows the usual 31-multiplier scheme; for a key hash of 2 and a types hash of 5
        // the result is 2*31+5 = 67.
        int hashCode = this.accountKey.hashCode();
        return this.types.hashCode() + (hashCode * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Capabilities(accountKey=");
        sb.append(this.accountKey);
        sb.append(", types=");
        sb.append(this.types);
        sb.append(')');
        return sb.toString();
    }
}
