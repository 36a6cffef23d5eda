package com.dralera.client.ui.ktv;

public final class FormatHandlerLambda extends k5.i_2 implements j5.p_2 {
    public static final FormatHandlerLambda formatInstance = new FormatHandlerLambda(0);
    public static final FormatHandlerLambda anonymousInstance = new FormatHandlerLambda(1);
    public final int type;

    public FormatHandlerLambda(int type) {
        super(2);
        this.type = type;
    }

    /**
     * Neither mode stores anything; each only unpacks its arguments, and the casts throw
     * ClassCastException on wrong types.
     */
    @Override
    public final Object k(Object p1, Object p2) {
        switch (type) {
            case 0:
                r0.b_2 format = (r0.b_2) p1;
                ((Boolean) p2).booleanValue();
                k5.h.e(format, "format");
                format.toString();
                break;
            default:
                ((Number) p1).intValue();
                k5.h.e((KtvQueueAction) p2, "<anonymous parameter 1>");
                break;
        }
        return W4.m_2.a;
    }
}
