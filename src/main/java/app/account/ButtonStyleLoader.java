package app.account;

public final class ButtonStyleLoader extends k5.i_2 implements j5.l_2 {
    public static final ButtonStyleLoader INSTANCE = new ButtonStyleLoader();

    public ButtonStyleLoader() {
        super(1);
    }

    /**
     * Shared singleton. It sets c and b to the same DISABLED policy, then passes a fixed resource
     * id to a.
     */
    public final Object c(Object obj) {
        P1.b_2 builder = (P1.b_2) obj;
        k5.h.e(builder, "$this$load");
        R1.a_2 disabledPolicy = R1.a_2.DISABLED;
        builder.c = disabledPolicy;
        builder.b = disabledPolicy;
        builder.a(2131231127);
        return W4.m_2.a;
    }
}
