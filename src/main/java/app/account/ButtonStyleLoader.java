package app.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ButtonStyleLoader extends Lambda implements Function1 {
    public static final ButtonStyleLoader INSTANCE = new ButtonStyleLoader();

    public ButtonStyleLoader() {
        super(1);
    }

    /**
     * Shared singleton. It sets c and b to the same DISABLED policy, then passes a fixed resource
     * id to a.
     */
    public final Object invoke(Object obj) {
        P1.b_2 builder = (P1.b_2) obj;
        Intrinsics.checkNotNullParameter(builder, "$this$load");
        R1.a_2 disabledPolicy = R1.a_2.DISABLED;
        builder.c = disabledPolicy;
        builder.b = disabledPolicy;
        builder.a(2131231127);
        return Unit.INSTANCE;
    }
}
