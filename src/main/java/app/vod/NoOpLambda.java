/*
 * Shared do-nothing callback for (id, name) pairs: it returns Unit, but still unboxes the id and
 * rejects a null name, so wrong argument types fail with a cast error.
 */
package app.vod;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpLambda extends Lambda implements Function2 {

    public static final NoOpLambda INSTANCE = new NoOpLambda();

    public NoOpLambda() {
        super(2);
    }

    @Override
    public final Object invoke(Object id, Object name) {
        ((Number) id).longValue();
        Intrinsics.checkNotNullParameter((String) name, "<anonymous parameter 1>");
        return Unit.INSTANCE;
    }
}
