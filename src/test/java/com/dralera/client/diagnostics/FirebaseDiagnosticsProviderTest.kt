package com.dralera.client.diagnostics

import app.support.AppSupport
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import util.AppUtils

@RunWith(RobolectricTestRunner::class)
class FirebaseDiagnosticsProviderTest {
    /** Without a Firebase project (no google-services keys) the app runs on and reports go nowhere. */
    @Test
    fun withoutAFirebaseProjectTheProviderStartsAndReportsAreDropped() {
        val provider = Robolectric.buildContentProvider(FirebaseDiagnosticsProvider::class.java).create().get()
        assertTrue(provider.onCreate())
        assertNull(AppSupport.diagnosticsHost)
        AppUtils.recordError(IllegalStateException("boom"), "upgrade_download", mapOf("download_status" to "error"))
    }
}
