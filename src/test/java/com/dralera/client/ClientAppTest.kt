package com.dralera.client

import app.di.AppContainer
import coil.Coil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
class ClientAppTest {
    @Test
    fun processStartBuildsTheContainerAndInstallsTheImageLoader() = runBlocking {
        // Robolectric has already run ClientApp.onCreate to its end (a throw there fails the setup).
        val app = RuntimeEnvironment.getApplication() as ClientApp
        assertSame(app.container, AppContainer.get(app))
        assertEquals("coil_vod_cache", Coil.imageLoader(app).diskCache!!.directory.name)
        // The container's client reads the backend setting on each call, so it reaches the stand-in.
        StandIn.start(app).use {
            assertEquals("NZ", app.container.sessionManager.fetchGeo().countryCode)
        }
    }
}
