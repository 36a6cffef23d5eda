package app.vod;

/**
 * Two-argument callback that ignores both values and does nothing.
 */
public final class NoOpCallback extends k5.i_2 implements j5.p_2 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(2);
    }

    @Override
    public final Object l(Object longVal, Object str) {
        return W4.m_2.a;
    }
}
