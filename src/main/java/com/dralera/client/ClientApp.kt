/*
 * Prepares the process at startup. attachBaseContext wraps the base context and then tries to
 * install MultiDex. onCreate then runs, in order: legacy TLS provider setup, the process-wide
 * HTTPS trust and socket factory, a one-time removal of an old Glide disk cache, an activity
 * counter that tracks the foreground activity, the shared Coil image loader, and finally the
 * AppBootstrap container and model registration. topActivityRef is public, process-wide state.
 * container can only be read after onCreate has assigned it.
 */
package com.dralera.client

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.multidex.MultiDex
import app.box.api.FallbackTrustManager
import coil.Coil as PopupHost
import coil.ImageLoader.Builder as ImageLoaderSetup
import coil.disk.DiskCache.Builder as CacheBuilder
import coil.request.CachePolicy
import okhttp3.OkHttpClient.Builder as ClientBuilder
import app.init.AppBootstrap
import app.login.flow.StartupAccessGate
import app.model.ModelRegistry
import app.net.NetworkSecurity
import app.tls.Tls12SocketFactory
import app.util.ContextWrappers
import java.lang.ref.WeakReference
import java.net.Proxy
import java.security.KeyStore
import java.security.Provider
import java.security.Security
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class ClientApp : Application() {
    override fun attachBaseContext(base: Context?) {
        // The wrap happens before super receives the context, so later resource lookups go through
        // the wrapped context; a null base is passed on as null.
        super.attachBaseContext(base?.let { ContextWrappers.wrap(it) })
        // MultiDex is installed reflectively; any failure is ignored.
        runCatching {
            // install is looked up as a static method taking a Context, hence the null receiver
            // passed to invoke.
            MultiDex::class.java.getMethod("install", Context::class.java).invoke(null, this)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Both TLS steps run before the image loader's HTTP client is built further down.
        installLegacyTlsProviderIfNeeded()
        installLegacyPlaybackTlsIfNeeded()
        cleanupLegacyGlideDiskCache()
        // Counts started minus stopped activities across the app; only the callback object below
        // can see it.
        var startedActivities = 0
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                startedActivities++
            }

            override fun onActivityResumed(activity: Activity) {
                // The most recently resumed activity becomes the top one; the weak reference does
                // not keep a destroyed activity alive.
                topActivityRef = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
                if (startedActivities <= 0) {
                    topActivityRef = null
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
        // Shared image loader: direct connections, the app's TLS settings and
        // its own disk cache.
        val setup = ImageLoaderSetup(this)
        val clientBuilder = ClientBuilder()
        clientBuilder.proxy(Proxy.NO_PROXY)
        // The security config for this context is applied to the builder before build(), so the
        // built client carries it.
        NetworkSecurity.applyTo(clientBuilder, NetworkSecurity.configFor(this))
        setup.okHttpClient(clientBuilder.build())
        val cache = CacheBuilder()
        cache.directory(cacheDir.resolve("coil_vod_cache"))
        // 0.02 is a fraction, so the cache may take 2 percent of the disk space Coil measures for
        // that directory.
        cache.maxSizePercent(0.02)
        setup.diskCache(cache.build())
        // Lets Coil decode images without alpha as RGB_565, which uses half the bitmap memory of
        // ARGB_8888.
        setup.allowRgb565(true)
        setup.memoryCachePolicy(CachePolicy.ENABLED)
        setup.diskCachePolicy(CachePolicy.ENABLED)
        // Installs the loader as Coil's process-wide default (imported here as PopupHost), so
        // requests using the default loader share this client and cache.
        PopupHost.setImageLoader(setup.build())
        // Assigned only here; reading container earlier throws
        // UninitializedPropertyAccessException.
        container = AppBootstrap(this)
        // Uses the install id of the container just built, so it has to come after the bootstrap.
        ModelRegistry.register(this, container.installId)
    }

    companion object {
        private const val TAG = "ClientApp"
        /**
         * SharedPreferences file and key that record that the Glide cache removal has finished.
         */
        private const val LEGACY_CACHE_CLEANUP_PREFS = "legacy_cache_cleanup"
        private const val LEGACY_CACHE_CLEANUP_DONE = "glide_image_manager_disk_cache_removed"
        private const val LEGACY_GLIDE_CACHE_DIRECTORY = "image_manager_disk_cache"

        /** Process-wide reference to the foreground activity. */
        @Volatile
        var topActivityRef: WeakReference<Activity>? = null
    }

    /**
     * Application.onCreate runs before any activity is created, so activities see this as
     * assigned.
     */
    lateinit var container: AppBootstrap

    /**
     * Process-local startup access state; it starts over whenever the
     * process is restarted.
     */
    val love69StartupAccess = StartupAccessGate()

    private fun installLegacyTlsProviderIfNeeded() {
        // Only API 19 (KitKat) and below go on to install the provider.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) return
        runCatching {
            // Conscrypt is loaded by name, so when the class is absent the exception is caught and
            // logged below instead of crashing.
            val provider = Class.forName("org.conscrypt.Conscrypt")
                .getMethod("newProvider")
                .invoke(null) as Provider
            val existing = Security.getProvider(provider.name)
            if (existing == null) {
                // Position 1 puts it first in the provider order, so lookups such as
                // SSLContext.getInstance prefer it to the platform providers.
                Security.insertProviderAt(provider, 1)
                Log.i(TAG, "Installed TLS provider: ${provider.name}")
            } else {
                Log.i(TAG, "TLS provider already present: ${existing.name}")
            }
        }.onFailure { error ->
            Log.w(TAG, "Conscrypt install skipped: ${error.message}")
        }
    }

    private fun installLegacyPlaybackTlsIfNeeded() {
        runCatching {
            val tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the system's default trusted CAs.
            tmFactory.init(null as KeyStore?)
            // first() throws if no X509TrustManager is returned; onFailure then logs it and
            // nothing is installed.
            val defaultTm = tmFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
            val bundledTm = buildBundledTrustManager()
            val combined = FallbackTrustManager(
                defaultTm,
                bundledTm,
            )
            // E.g. API 24 asks for a TLSv1.2 context and wraps its factory in Tls12SocketFactory,
            // while API 25 uses "TLS" and the plain factory.
            val protocol = when {
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.N -> "TLSv1.2"
                else -> "TLS"
            }
            val sslContext = SSLContext.getInstance(protocol)
            // Null key managers and a null SecureRandom use the defaults; the combined trust
            // manager is the only one given.
            sslContext.init(null, arrayOf<TrustManager>(combined), null)
            val socketFactory = when {
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.N ->
                    Tls12SocketFactory(sslContext.socketFactory)
                else -> sslContext.socketFactory
            }
            // Android 7 and earlier get a TLS 1.2 socket factory; later
            // versions keep the default TLS negotiation.
            HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory)
            Log.i(
                TAG,
                "Installed playback system trust with bundled CA fallback for API ${Build.VERSION.SDK_INT}",
            )
        }.onFailure { error ->
            Log.w(TAG, "TLS1.2 playback socket factory skipped: ${error.message}")
        }
    }

    private fun buildBundledTrustManager(): X509TrustManager {
        // All four raw certificates are parsed at once; a missing or unreadable one throws, and
        // the caller's runCatching skips the whole playback TLS setup.
        val certs = listOf(
            readBundledCertificate(R.raw.isrg_root_x1),
            readBundledCertificate(R.raw.isrg_root_x2),
            readBundledCertificate(R.raw.baltimore_cybertrust_root),
            readBundledCertificate(R.raw.globalsign_root_r3),
        )
        return NetworkSecurity.trustManagerOf(certs)
    }

    private fun readBundledCertificate(resId: Int): X509Certificate {
        // use closes the resource stream even when parsing throws.
        return resources.openRawResource(resId).use { input ->
            CertificateFactory.getInstance("X.509").generateCertificate(input) as X509Certificate
        }
    }

    /**
     * Deletes the disk cache directory left behind by Glide once. If the
     * directory cannot be removed, the cleanup is retried on the next launch.
     */
    private fun cleanupLegacyGlideDiskCache() {
        val prefs = getSharedPreferences(LEGACY_CACHE_CLEANUP_PREFS, MODE_PRIVATE)
        // Once the flag is set, later launches skip the cleanup without touching the file system.
        if (prefs.getBoolean(LEGACY_CACHE_CLEANUP_DONE, false)) return

        val legacyDir = cacheDir.resolve(LEGACY_GLIDE_CACHE_DIRECTORY)

        // Mark done unless the directory existed and is still there after deletion.
        if (legacyDir.exists() && !legacyDir.deleteRecursively() && legacyDir.exists()) {
            Log.w(TAG, "Legacy Glide disk cache cleanup failed; will retry next launch")
        } else {
            // Also reached when the directory never existed, e.g. a fresh install marks the
            // cleanup done without deleting anything.
            prefs.edit().putBoolean(LEGACY_CACHE_CLEANUP_DONE, true).apply()
        }
    }

}
