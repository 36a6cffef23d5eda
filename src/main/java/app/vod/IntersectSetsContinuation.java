package app.vod;

import java.util.Set;

public final class IntersectSetsContinuation extends c5.i_2 implements j5.q {
    public Set setA;
    public Set setB;

    public IntersectSetsContinuation(a5.e_2 continuation) {
        super(3, continuation);
    }

    @Override
    public final Object g(Object first, Object second, Object continuation) {
        // Each call builds a new instance, so setA and setB are never shared between invocations.
        IntersectSetsContinuation lambda = new IntersectSetsContinuation((a5.e_2) continuation);
        lambda.setA = (Set) first;
        lambda.setB = (Set) second;
        return lambda.s(W4.m_2.a);
    }

    @Override
    public final Object s(Object result) {
        // The result is X4.D_2.a0 applied to both stored sets.
        return X4.D_2.a0(this.setA, this.setB);
    }
}
