/*
 * Wraps one call to PlaybackManager.INSTANCE.buildChannelGroups as a two-argument Kotlin suspend
 * lambda, so a coroutine can run it with a CoroutineScope receiver. Each invoke makes a fresh copy
 * through create that carries the same list, then runs invokeSuspend, whose return value is the
 * grouped result.
 */
package app.player;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BuildChannelGroupsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List list;

    public BuildChannelGroupsLambda(List list, Continuation completion) {
        super(2, completion);
        this.list = list;
    }

    @Override
    public final Object invoke(Object result, Object obj) {
        CoroutineScope coroutinescope = (CoroutineScope) result;
        return ((BuildChannelGroupsLambda) create(coroutinescope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new BuildChannelGroupsLambda(this.list, completion);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Rethrows if the coroutine was resumed with a failure, so buildChannelGroups never runs
        // on an error result.
        ResultKt.throwOnFailure(object);
        return PlaybackManager.INSTANCE.buildChannelGroups(this.list);
    }
}
