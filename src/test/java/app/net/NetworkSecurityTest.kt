/*
 * Checks the HTTPS trust setup with root certificates bundled as raw resources. configFor must
 * list the ISRG root among its accepted issuers. Given a system manager that refuses everything,
 * FallbackTrustManager must accept a chain the bundled manager trusts and reject one that neither
 * trusts.
 */
package app.net

import app.box.api.FallbackTrustManager
import com.dralera.client.R
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkSecurityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Parses a raw resource as one X.509 certificate and closes the stream afterwards.
     */
    private fun cert(id: Int) = app.resources.openRawResource(id).use {
        CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate
    }

    /** A system store that trusts nothing. */
    private val refusing = object : X509TrustManager {
        // Every check throws with the message "system", so the test can tell whose error is the
        // one reported.
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) = throw CertificateException("system")
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) = throw CertificateException("system")
        override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
    }

    @Test
    fun bundledRootsBackUpTheSystemStore() {
        val isrg = cert(R.raw.isrg_root_x1)
        val config = NetworkSecurity.configFor(app)!!
        // Membership uses X509Certificate equality, which compares the encoded bytes.
        assertTrue(isrg in config.trustManager.acceptedIssuers)

        // The bundled side is built from the ISRG root alone, so the GlobalSign root used below is
        // outside both stores.
        val tm = FallbackTrustManager(refusing, NetworkSecurity.trustManagerOf(listOf(isrg)))
        // Accepted through the bundled manager after the system one throws; returning without an
        // exception is the pass.
        tm.checkServerTrusted(arrayOf(isrg), "RSA")
        try {
            tm.checkServerTrusted(arrayOf(cert(R.raw.globalsign_root_r3)), "RSA")
            fail("a root outside both stores was trusted")
        } catch (e: CertificateException) {
            // The system store's error is reported, the bundled store's one rides along.
            assertEquals("system", e.message)
            // There must be exactly one suppressed exception: the bundled manager's refusal.
            assertEquals(1, e.suppressed.size)
        }
    }
}
