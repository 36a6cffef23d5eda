/*
 * Predicate over entries of RequestCoordinator maps, chosen by kind: kind 0 tests a ClientEntry's
 * age, any other kind tests whether a BackoffLimit has run out, both against the owner's clock
 * reading.
 */
package app.box.api;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ExpiredEntryFilter extends Lambda implements Function1 {
    public final int kind;
    public final RequestCoordinator owner;

    public ExpiredEntryFilter(RequestCoordinator requestCoordinator, int i) {
        super(1);
        this.kind = i;
        this.owner = requestCoordinator;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.kind) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.e(entry, "it");
                // Apart from the lock.M() test, the entry must be at least 2000 clock units old;
                // e.g. timestamp 1000 qualifies from a reading of 3000 on.
                if (((ClientEntry) entry.getValue()).lock.M() && ((Number) this.owner.clock.b()).longValue() - ((ClientEntry) entry.getValue()).timestamp >= 2000) {
                    return true;
                }
                return false;
            default:
                Map.Entry entry2 = (Map.Entry) obj;
                Intrinsics.e(entry2, "it");
                // Expired once until is at or before now: until=5000 with a reading of 5000 gives
                // true, with 4999 false.
                if (((BackoffLimit) entry2.getValue()).until <= ((Number) this.owner.clock.b()).longValue()) {
                    return true;
                }
                return false;
        }
    }
}
