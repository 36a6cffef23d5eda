/*
 * Suspend lambda that groups a list with LineupGrouping.group and returns the result as the
 * coroutine's value. invoke builds a fresh copy bound to the given continuation and runs it at
 * once. The scope argument is cast, but the body doesn't use it.
 */
package app.playback;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ListLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;

    public ListLoadCoroutine(final List actions, final Continuation command) {
        super(2, command);

        this.items = actions;
    }

    @Override
    public final Object invoke(final Object value, final Object continuation) {
        final CoroutineScope scope = (CoroutineScope) value;
        return ((ListLoadCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Makes the copy with the same list and the new continuation; the second argument is ignored.
     */
    @Override
    public final Continuation p(final Continuation entry, final Object group) {
        return new ListLoadCoroutine(this.items, entry);
    }

    @Override
    public final Object invokeSuspend(Object item) {
        // Rethrows if the coroutine resumed with a failure, so grouping runs only on success.
        ResultKt.throwOnFailure(item);
        return LineupGrouping.group(this.items);
    }
}
