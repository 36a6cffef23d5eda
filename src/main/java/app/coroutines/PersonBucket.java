/*
 * Immutable value holding one person's name, the items grouped under that name, and whether the
 * person appeared as actor and as director. Equality and hashing cover all four fields.
 */
package app.coroutines;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PersonBucket {
    public final String name;
    public final List items;
    public final boolean hasActor;
    public final boolean hasDirector;

    /**
     * Only name is null-checked here; hashCode calls items.hashCode(), so items is expected to be
     * non-null.
     */
    public PersonBucket(String name, List items, boolean hasActor, boolean hasDirector) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.items = items;
        this.hasActor = hasActor;
        this.hasDirector = hasDirector;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PersonBucket)) {
            return false;
        }
        PersonBucket other = (PersonBucket) obj;
        String name = other.name;
        if (!Intrinsics.areEqual(this.name, name)) {
            return false;
        }
        if (!Intrinsics.areEqual(items, other.items)) {
            return false;
        }
        if (hasActor != other.hasActor) {
            return false;
        }
        return hasDirector == other.hasDirector;
    }

    @Override
    public final int hashCode() {
        // Fields are combined with multiplier 31, and the booleans contribute 1231 for true and
        // 1237 for false, as Boolean.hashCode does. With both flags false, 1237 is added after
        // each of the last two multiplications.
        int hash = name.hashCode() * 31;
        return ((items.hashCode() + hash) * 31 + (hasActor ? 1231 : 1237)) * 31 + (hasDirector ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "PersonBucket(name=" + name + ", items=" + items + ", hasActor=" + hasActor + ", hasDirector=" + hasDirector + ')';
    }
}
