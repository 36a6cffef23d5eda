package app.account;

import java.util.Locale;

import app.core.AppContainer;

public final class MacAddressCoroutine extends c5.i_2 implements j5.p_2 {
    public final CrossPlatformLoginHelper helper;

    public MacAddressCoroutine(CrossPlatformLoginHelper crossPlatformLoginHelper, a5.e_2 continuation) {
        super(2, continuation);
        this.helper = crossPlatformLoginHelper;
    }

    public final Object k(Object obj, Object obj2) {
        u5.B_2 coroutineScope = (u5.B_2) obj;
        return ((MacAddressCoroutine) p((a5.e_2) obj2, coroutineScope)).r(W4.m_2.a);
    }

    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new MacAddressCoroutine(this.helper, continuation);
    }

    public final Object r(Object obj) {
        k5.h.r(obj);
        // Colons are removed and the result is upper-cased with Locale.ROOT so it does not depend
        // on the device locale. For example, aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF.
        String address = s5.p_2.o0(s5.h.X0(AppContainer.get(this.helper.context).networkInfo.current().macAddress).toString(), ":", "");
        Locale locale = Locale.ROOT;
        k5.h.d(locale, "ROOT");
        return address.toUpperCase(locale);
    }
}
