/*
 * Intersects two sets as a three-argument suspend function whose last argument is the
 * continuation. Each invoke builds a new instance, stores both sets on it and runs invokeSuspend
 * at once. The body never suspends, so the intersection comes back directly: {1,2,3} and {2,3,4}
 * give {2,3}.
 */
package app.vod;

import java.util.Set;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class IntersectSetsContinuation extends SuspendLambda implements Function3 {
    public Set setA;
    public Set setB;

    public IntersectSetsContinuation(Continuation continuation) {
        super(3, continuation);
    }

    @Override
    public final Object invoke(Object first, Object second, Object continuation) {
        IntersectSetsContinuation lambda = new IntersectSetsContinuation((Continuation) continuation);
        lambda.setA = (Set) first;
        lambda.setB = (Set) second;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result is CollectionsKt.intersect applied to both stored sets.
        return CollectionsKt.intersect(this.setA, this.setB);
    }
}
