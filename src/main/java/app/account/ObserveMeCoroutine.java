package app.account;

import com.dralera.client.ui.me.MeFragment;

public final class ObserveMeCoroutine extends c5.i_2 implements j5.p_2 {
    public Object L$0;
    public final MeFragment fragment;

    public ObserveMeCoroutine(MeFragment meFragment, a5.e_2 continuation) {
        super(2, continuation);
        this.fragment = meFragment;
    }

    /**
     * Builds a fresh instance through p, which stores the scope, and then runs r on it.
     */
    public final Object k(Object obj, Object obj2) {
        u5.B_2 coroutineScope = (u5.B_2) obj;
        ObserveMeCoroutine observeMeCoroutine = (ObserveMeCoroutine) p((a5.e_2) obj2, coroutineScope);
        W4.m_2 unit = W4.m_2.a;
        observeMeCoroutine.r(unit);
        return unit;
    }

    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        ObserveMeCoroutine observeMeCoroutine = new ObserveMeCoroutine(this.fragment, continuation);
        observeMeCoroutine.L$0 = obj;
        return observeMeCoroutine;
    }

    /**
     * Launches six collectors into the same scope, each one independent of the others. This
     * returns without waiting, so their lifetimes follow that scope.
     */
    public final Object r(Object obj) {
        k5.h.r(obj);
        u5.B_2 coroutineScope = (u5.B_2) this.L$0;
        MeFragment meFragment = this.fragment;
        u5.D_2.v(coroutineScope, null, null, new DateTimeTicker(meFragment, null), 3);
        u5.D_2.v(coroutineScope, null, null, new ReferralCollector(meFragment, null), 3);
        u5.D_2.v(coroutineScope, null, null, new NoticeTicker(meFragment, null), 3);
        u5.D_2.v(coroutineScope, null, null, new MessageCollector(meFragment, null), 3);
        u5.D_2.v(coroutineScope, null, null, new LineupResult(meFragment, null), 3);
        u5.D_2.v(coroutineScope, null, null, new RecoveryCodeCollector(meFragment, null), 3);
        return W4.m_2.a;
    }
}
