/*
 * A zero-argument function that returns the owner SectionAdapter's suppliedValue as it is at each
 * call, so later changes to that field are seen.
 */
package app.vod;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FieldSupplier extends Lambda implements Function0 {
    public final int mode;
    public final SectionAdapter owner;

    public FieldSupplier(SectionAdapter owner, int mode) {
        super(0);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Both branches return the same field, so mode has no effect on the result.
        switch (mode) {
        case 0:
            return this.owner.suppliedValue;
        default:
            return this.owner.suppliedValue;
        }
    }
}
