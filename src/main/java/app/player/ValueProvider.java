/*
 * Provides small constant suppliers as shared singletons, each a Function0 whose result is fixed
 * by its type. MAIN_HANDLER builds a new Handler on the main looper on every invoke rather than
 * reusing one.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared suppliers keyed by type. Types 3, 4 and any higher value all return Unit.INSTANCE.
 */
public final class ValueProvider extends Lambda implements Function0 {
    public static final ValueProvider MAIN_HANDLER;
    public static final ValueProvider TRUE_PROVIDER;
    public static final ValueProvider DEFAULT_ONE;
    public static final ValueProvider DEFAULT_TWO;
    public static final ValueProvider NULL_PROVIDER;
    public final int type;

    static {
        // Each constant is paired with its type number here, so changing a number changes what
        // that constant returns.
        NULL_PROVIDER = new ValueProvider(0);
        MAIN_HANDLER = new ValueProvider(1);
        TRUE_PROVIDER = new ValueProvider(2);
        DEFAULT_ONE = new ValueProvider(3);
        DEFAULT_TWO = new ValueProvider(4);
    }

    public ValueProvider(int i) {
        super(0);
        this.type = i;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: return null;
            case 1: return new Handler(Looper.getMainLooper());
            case 2: return Boolean.TRUE;
            case 3: return Unit.INSTANCE;
            default: return Unit.INSTANCE;
        }
    }
}
