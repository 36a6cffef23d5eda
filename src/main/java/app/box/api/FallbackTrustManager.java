/*
 * X509 trust manager that consults a system trust manager first and, for server chains only, falls
 * back to a bundled one; client checks use the system manager alone. On fallback, each
 * certificate's validity dates are checked before the bundled manager runs. If that path fails
 * too, the chain is logged and the system manager's error is rethrown with the fallback error
 * attached as suppressed. Accepted issuers are the two managers' lists joined.
 */
package app.box.api;

import android.util.Log;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FallbackTrustManager implements X509TrustManager {
    public final X509TrustManager bundledTrustManager;
    public final X509TrustManager systemTrustManager;

    public FallbackTrustManager(X509TrustManager system, X509TrustManager bundled) {
        Intrinsics.checkNotNullParameter(system, "system");
        Intrinsics.checkNotNullParameter(bundled, "bundled");
        this.systemTrustManager = system;
        this.bundledTrustManager = bundled;
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Intrinsics.checkNotNullParameter(authType, "authType");
        this.systemTrustManager.checkClientTrusted(chain, authType);
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Intrinsics.checkNotNullParameter(authType, "authType");
        try {
            this.systemTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException primaryError) {
            try {
                // checkValidity throws CertificateExpiredException or
                // CertificateNotYetValidException, both CertificateException subclasses, so a
                // chain outside its dates never reaches the bundled manager and goes to the catch
                // below.
                for (X509Certificate x509Certificate : chain) {
                    x509Certificate.checkValidity();
                }
                this.bundledTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException fallbackError) {
                try {
                    // The log call is guarded so that a failure while describing the chain cannot
                    // replace the certificate error thrown next.
                    Log.w("LegacyTls", "Both CA stores rejected chain: " + ArraysKt.joinToString(chain, " -> ", "", "", -1, "...", ValueFormatter.CERT_DESCRIBER));
                } catch (Throwable th2) {
                    // ignored
                }
                kotlin.ExceptionsKt.addSuppressed(primaryError, fallbackError);
                // The system manager's error stays the primary one callers see, with the bundled
                // manager's reason available through getSuppressed.
                throw primaryError;
            }
        }
    }

    public final X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] acceptedIssuers = this.systemTrustManager.getAcceptedIssuers();
        Intrinsics.checkNotNullExpressionValue(acceptedIssuers, "getAcceptedIssuers(...)");
        List<X509Certificate> systemIssuers = ArraysKt.asList(acceptedIssuers);
        X509Certificate[] bundledIssuers = this.bundledTrustManager.getAcceptedIssuers();
        Intrinsics.checkNotNullExpressionValue(bundledIssuers, "getAcceptedIssuers(...)");
        // System issuers come first, then bundled ones; a certificate present in both lists
        // appears twice.
        Object[] array = CollectionsKt.plus(systemIssuers, ArraysKt.asList(bundledIssuers)).toArray(new X509Certificate[0]);
        return (X509Certificate[]) array;
    }
}
