/*
 * Wraps segment creation as a two-argument function object: invoke unboxes the segment id from a
 * Number, casts the second argument to the previous segment, and builds a new SemaphoreSegment
 * linked to it with a third argument of 0.
 */
package app.sync;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CreateSegmentRef extends FunctionReferenceImpl implements Function2 {

    public static final CreateSegmentRef INSTANCE = new CreateSegmentRef();

    public CreateSegmentRef() {
        // The arity of 2 and the signature string describe the referenced createSegment for
        // Kotlin's function-reference metadata; the work itself is done in invoke.
        super(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long jLongValue = ((Number) obj).longValue();
        SemaphoreSegment previous = (SemaphoreSegment) obj2;
        int i = SemaphoreConstants.MAX_SPIN_CYCLES;
        return new SemaphoreSegment(jLongValue, previous, 0);
    }
}
