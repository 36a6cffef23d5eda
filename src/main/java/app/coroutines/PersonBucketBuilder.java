/*
 * Mutable accumulator for one person's grouping. The name is fixed, items are collected in an
 * insertion-ordered map, and the actor and director flags can be set later. Equality, hashing and
 * the string form use only the name.
 */
package app.coroutines;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;
import strings.JsonStringJoiner;

public final class PersonBucketBuilder {
    public final String name;
    public final LinkedHashMap itemsByKey;
    public boolean hasActor;
    public boolean hasDirector;

    public PersonBucketBuilder(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        // LinkedHashMap keeps entries in the order their keys were first added, so later iteration
        // follows insertion order.
        this.itemsByKey = new LinkedHashMap();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PersonBucketBuilder)) {
            return false;
        }
        PersonBucketBuilder other = (PersonBucketBuilder) obj;
        String name = other.name;
        if (!Intrinsics.areEqual(this.name, name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }

    @Override
    public final String toString() {
        return JsonStringJoiner.join(new StringBuilder("PersonBucketBuilder(name="), name, ")");
    }
}
