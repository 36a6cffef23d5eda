/*
 * A stateless predicate, shared through INSTANCE, that returns true for a day with at least one
 * item and false for an empty day.
 */
package app.epg;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NonEmptyDayFilter extends Lambda implements Function1 {
    public static final NonEmptyDayFilter INSTANCE = new NonEmptyDayFilter();

    public NonEmptyDayFilter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        EpgDay it = (EpgDay) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        return Boolean.valueOf(!it.items.isEmpty());
    }
}
