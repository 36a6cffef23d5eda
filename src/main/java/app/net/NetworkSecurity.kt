/*
 * Builds one TLS setup per process and caches it: configFor reads the bundled roots, pairs the
 * system trust manager with one that trusts only those roots inside FallbackTrustManager, and
 * wraps it in a TLS SSLContext; applyTo then puts the socket factory and trust manager on an
 * OkHttp builder, or leaves the builder alone when config is null.
 */
package app.net

import android.content.Context
import app.box.api.FallbackTrustManager
import com.dralera.client.R
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * The app's TLS settings for its OkHttp clients: the system trust store with the bundled roots
 * (res/raw) as a fallback, the same trust ClientApp installs for HttpsURLConnection.
 */
object NetworkSecurity {
    class Config(val socketFactory: SSLSocketFactory, val trustManager: X509TrustManager)

    private val bundledRoots = intArrayOf(
        R.raw.isrg_root_x1, R.raw.isrg_root_x2, R.raw.baltimore_cybertrust_root, R.raw.globalsign_root_r3,
    )

    /**
     * Volatile so other threads see a finished Config; two first calls racing here may each build
     * one, and the last write is the one kept.
     */
    @Volatile
    private var config: Config? = null

    /** The config for this process; null when the trust stores cannot be read. */
    @JvmStatic
    fun configFor(context: Context): Config? {
        config?.let { return it }
        // Any exception yields null; null is stored but fails the check above, so a later call
        // tries again.
        return runCatching {
            val factory = CertificateFactory.getInstance("X.509")
            val certs = bundledRoots.map { id ->
                context.resources.openRawResource(id).use { factory.generateCertificate(it) as X509Certificate }
            }
            val tm = FallbackTrustManager(systemTrustManager(), trustManagerOf(certs))
            val ssl = SSLContext.getInstance("TLS")
            // Null key managers and random source take the platform defaults.
            ssl.init(null, arrayOf<TrustManager>(tm), null)
            Config(ssl.socketFactory, tm)
        }.getOrNull().also { config = it }
    }

    @JvmStatic
    fun applyTo(builder: OkHttpClient.Builder, config: Config?): OkHttpClient.Builder {
        if (config != null) builder.sslSocketFactory(config.socketFactory, config.trustManager)
        return builder
    }

    /** A trust manager that trusts exactly [certs]. */
    @JvmStatic
    fun trustManagerOf(certs: List<X509Certificate>): X509TrustManager {
        val store = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with null creates an empty store, needed before entries are added.
        store.load(null, null)
        // Indexed aliases keep each certificate from overwriting the previous one.
        certs.forEachIndexed { i, cert -> store.setCertificateEntry("bundled_$i", cert) }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(store)
        return tmf.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    private fun systemTrustManager(): X509TrustManager {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's installed CAs.
        tmf.init(null as KeyStore?)
        return tmf.trustManagers.filterIsInstance<X509TrustManager>().first()
    }
}
