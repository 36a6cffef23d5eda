/*
 * Shared two-argument callback that ignores both arguments and returns Unit; INSTANCE lets callers
 * reuse one object instead of allocating one each time.
 */
package app.vod;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class NoOpCallback extends Lambda implements Function2 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(2);
    }

    @Override
    public final Object invoke(Object longVal, Object str) {
        return Unit.INSTANCE;
    }
}
