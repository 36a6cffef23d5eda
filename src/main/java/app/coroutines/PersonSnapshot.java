/*
 * Immutable pair of lists, cast names and directors, that is compared, hashed and printed using
 * both lists.
 */
package app.coroutines;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PersonSnapshot {
    public final List castNames;
    public final List directors;

    /**
     * Neither list is null-checked, yet hashCode calls hashCode on each, so both are expected to
     * be non-null.
     */
    public PersonSnapshot(List castNames, List directors) {
        this.castNames = castNames;
        this.directors = directors;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PersonSnapshot)) {
            return false;
        }
        PersonSnapshot other = (PersonSnapshot) obj;
        List castNames = other.castNames;
        if (!Intrinsics.areEqual(this.castNames, castNames)) {
            return false;
        }
        if (!Intrinsics.areEqual(directors, other.directors)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the cast list's hash plus the directors list's hash; for example,
        // hashes 2 and 5 give 67.
        int hash = 31 * castNames.hashCode();
        return directors.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "PersonSnapshot(castNames=" + castNames + ", directors=" + directors + ')';
    }
}
