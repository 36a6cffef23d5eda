package app.box.api;

import android.util.Log;

import app.ui2.AppUtils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Accepts a server chain if either the system or the bundled CA store accepts it. Client chains
 * are checked against the system store only.
 */
public final class FallbackTrustManager implements X509TrustManager {
    public final X509TrustManager bundledTrustManager;
    public final X509TrustManager systemTrustManager;

    public FallbackTrustManager(X509TrustManager system, X509TrustManager bundled) {
        Intrinsics.e(system, "system");
        Intrinsics.e(bundled, "bundled");
        this.systemTrustManager = system;
        this.bundledTrustManager = bundled;
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Intrinsics.e(chain, "chain");
        Intrinsics.e(authType, "authType");
        this.systemTrustManager.checkClientTrusted(chain, authType);
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Intrinsics.e(chain, "chain");
        Intrinsics.e(authType, "authType");
        try {
            this.systemTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException primaryError) {
            try {
                // The bundled store is asked only when every certificate is within its validity
                // period. An expired certificate throws a CertificateException and lands in the
                // catch below.
                for (X509Certificate x509Certificate : chain) {
                    x509Certificate.checkValidity();
                }
                this.bundledTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException fallbackError) {
                try {
                    // A failure while building or writing this log line must not take the place of
                    // the certificate error thrown below.
                    Log.w("LegacyTls", "Both CA stores rejected chain: " + ArraysKt.n0(chain, " -> ", ValueFormatter.CERT_DESCRIBER, 30));
                } catch (Throwable th2) {
                    Intrinsics.m(th2);
                }
                // Callers see the system store's error, with the bundled store's error attached as
                // suppressed.
                AppUtils.addSuppressedException(primaryError, fallbackError);
                throw primaryError;
            }
        }
    }

    public final X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] acceptedIssuers = this.systemTrustManager.getAcceptedIssuers();
        Intrinsics.d(acceptedIssuers, "getAcceptedIssuers(...)");
        List<X509Certificate> systemIssuers = ArraysKt.f0(acceptedIssuers);
        X509Certificate[] bundledIssuers = this.bundledTrustManager.getAcceptedIssuers();
        Intrinsics.d(bundledIssuers, "getAcceptedIssuers(...)");
        // System issuers come before bundled issuers in the returned array.
        Object[] array = CollectionsKt.L(systemIssuers, ArraysKt.f0(bundledIssuers)).toArray(new X509Certificate[0]);
        return (X509Certificate[]) array;
    }
}
