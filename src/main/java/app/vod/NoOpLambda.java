package app.vod;

/**
 * Takes an id and a name, ignores both and returns a constant result. A non-number id still fails
 * the cast.
 */
public final class NoOpLambda extends k5.i_2 implements j5.p_2 {

    public static final NoOpLambda INSTANCE = new NoOpLambda();

    public NoOpLambda() {
        super(2);
    }

    @Override
    public final Object k(Object id, Object name) {
        ((Number) id).longValue();
        k5.h.e((String) name, "<anonymous parameter 1>");
        return W4.m_2.a;
    }
}
