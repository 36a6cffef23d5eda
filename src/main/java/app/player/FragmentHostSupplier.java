/*
 * Zero-argument Kotlin function that returns the fragment it was built with; super(0) declares
 * that arity.
 */
package app.player;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.fragment.app.Fragment;

public final class FragmentHostSupplier extends Lambda implements Function0 {
    public final int kind;

    public final Fragment host;

    public FragmentHostSupplier(Fragment fragment, int kind) {
        super(0);
        this.kind = kind;
        this.host = fragment;
    }

    @Override
    public final Object invoke() {
        // Every kind returns the same host, so kind does not change the result.
        switch (this.kind) {
            case 0:
                return this.host;
            case 1:
                return this.host;
            default:
                return this.host;
        }
    }
}
