/*
 * A zero-argument Kotlin function that returns the fragment given at construction. Every kind
 * value returns that same fragment, so kind only tells instances apart. super(0) declares the
 * lambda's arity.
 */
package app.playback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.fragment.app.Fragment;

public final class FragmentSupplier extends Lambda implements Function0 {
    public final int kind;
    public final Fragment fragment;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                return fragment;
            }

            case 1 -> {
                return fragment;
            }

            default -> {
                return fragment;
            }
        }
    }

    public FragmentSupplier(final Fragment fragmentArgument, final int kind) {
        super(0);

        this.kind = kind;
        this.fragment = fragmentArgument;
    }
}
