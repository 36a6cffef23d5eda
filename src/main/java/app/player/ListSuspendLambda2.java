/*
 * Coroutine block that takes a scope and returns NoticeTicker.buildGroups applied to the captured
 * list. invoke creates a fresh instance bound to the given continuation and runs it at once. The
 * body has no suspension point, so it finishes in a single step.
 */
package app.player;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * 挂起 Lambda
 */
public final class ListSuspendLambda2 extends SuspendLambda implements Function2 {
    public final List items;

    public ListSuspendLambda2(List items, Continuation continuation) {
        super(2, continuation);
        this.items = items;
    }

    /**
     * A new instance per call keeps continuation state separate between runs, since a suspend
     * lambda object tracks a single execution.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope p1 = (CoroutineScope) obj;
        return ((ListSuspendLambda2) create(p1, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ListSuspendLambda2(this.items, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the incoming result is a failure; invoke starts it with Unit, which
        // passes.
        kotlin.ResultKt.throwOnFailure(obj);
        return NoticeTicker.buildGroups(this.items);
    }
}
