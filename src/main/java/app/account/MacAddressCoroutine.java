/*
 * Suspending block that returns the device's hardware address as an upper-case hex string without
 * separators. It walks the network interfaces in the order the platform gives them and takes the
 * first one with a six-byte address. Failure in the lookup gives "". CrossPlatformLoginHelper runs
 * it on the IO dispatcher through lazyPayload.
 */
package app.account;

import java.util.Locale;

import app.di.AppContainer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class MacAddressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CrossPlatformLoginHelper helper;

    public MacAddressCoroutine(CrossPlatformLoginHelper crossPlatformLoginHelper, Continuation continuation) {
        super(2, continuation);
        this.helper = crossPlatformLoginHelper;
    }

    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Builds a fresh instance for each start and runs it straight through, since invokeSuspend
        // never suspends.
        return ((MacAddressCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new MacAddressCoroutine(this.helper, continuation);
    }

    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Colons are removed and the result is upper-cased with Locale.ROOT so it does not depend
        // on the device locale. For example, aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF.
        // The hardware address of the first network interface that has one ("" when none does).
        String mac = "";
        try {
            for (java.net.NetworkInterface nic : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                byte[] hw = nic.getHardwareAddress();
                // Only addresses exactly six bytes long count; null or other lengths are skipped
                // and the next interface is tried.
                if (hw != null && hw.length == 6) {
                    // %02x on a negative byte adds 256 first, so the byte -1 is written as ff
                    // rather than as a sign-extended value.
                    mac = String.format("%02x:%02x:%02x:%02x:%02x:%02x", hw[0], hw[1], hw[2], hw[3], hw[4], hw[5]);
                    break;
                }
            }
        } catch (java.io.IOException | RuntimeException e) {
            mac = "";
        }
        String address = StringsKt.replace(StringsKt.trim(mac).toString(), ":", "", false);
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        return address.toUpperCase(locale);
    }
}
