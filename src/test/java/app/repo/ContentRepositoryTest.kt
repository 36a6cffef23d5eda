/*
 * Checks ContentRepository's reads and reports against a local BoxStubServer under Robolectric.
 * setUp starts the server and builds a BoxApiClient that takes its backend URL and tenant slug
 * from PreferenceStore. It then logs the device in through that client before it builds the
 * repository, so every test starts with a logged-in client. Each test compares the repository's
 * results with the server's data and with the requests the server recorded.
 */
package app.repo

import app.box.api.ApiConfig
import app.box.api.ApiException
import app.box.api.BoxApiClient
import app.box.api.NavigationMode
import app.model.CacheStore
import app.model.PreferenceStore
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.BoxStubServer
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentRepositoryTest {
    private lateinit var server: BoxStubServer
    private lateinit var repo: ContentRepository
    private lateinit var client: BoxApiClient

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        server = StandIn.start(app)
        val store = PreferenceStore.getInstance(app)
        client = BoxApiClient({ ApiConfig(store.getBackendUrl(), store.getTenantSlug()) }, { null }, { null }, { null }, { "en" }, null, null)
        // deviceLogin suspends and setUp does not, so the login runs under runBlocking before the
        // repository exists.
        runBlocking { client.deviceLogin("key", JSONObject().put("device_id", "content-test")) }
        repo = ContentRepository(client, CacheStore(app) { "en" }, TimestampHolder(), { "en" }, { "instance" }, NavigationMode.DEFAULT)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun lineupsEpgAndVodDetailComeFromTheStandIn() = runBlocking {
        val groups = repo.getLineups().single().groups
        assertEquals(listOf("news", "night"), groups.map { it.id })
        // Expects two groups in this order, with only the second locked, and channel "2" found by
        // its number.
        assertEquals(listOf(false, true), groups.map { it.locked })
        assertEquals(2, repo.findChannel("2")?.number)

        val epg = repo.getEpg(101)
        assertTrue(epg.isNotEmpty())
        // zipWithNext pairs each programme with the next one. The check therefore holds only when
        // the guide is sorted by time with no overlaps; entries that touch, with an end equal to
        // the next start, pass.
        assertTrue(epg.zipWithNext().all { (a, b) -> a.end <= b.start })

        val detail = repo.getVodDetail(2001)
        assertEquals("Northbound", detail.title)
        assertEquals(3, repo.getVodEpisodes(2001).size)
        // Served from the cache the second time: the stand-in sees the detail path once.
        repo.getVodDetail(2001)
        assertEquals(1, server.received("/api/box/v1/vod/items/2001").size)
    }

    @Test
    fun playbackStartReportShowsInContinueWatching() = runBlocking {
        repo.reportPlaybackStart("s1", "vod", 2001, 200102, "Northbound E2", 2700)
        val item = client.fetchContinueWatching().single()
        assertEquals(2001L, item.vodId)
        assertEquals(200102L, item.episodeId)
        assertEquals(2700, item.durationSec)
    }

    @Test
    fun timeshiftWindowReachesBackSevenDaysToTheLiveEdge() = runBlocking {
        // now is read once, so the requested start and the asserted startSec agree exactly.
        val now = System.currentTimeMillis() / 1000
        val window = repo.fetchTimeshift(101, from = now - 7 * 24 * 3600, to = null)
        assertTrue(window.address.endsWith("/timeshift/101/index.m3u8"))
        assertEquals(now - 7 * 24 * 3600, window.startSec)
        // The live edge must sit about 30 seconds behind now. The range from now - 31 to now - 29
        // allows a second either way.
        assertTrue(window.edgeSec in now - 31..now - 29)
        try {
            // Channel 102 must refuse with 4045 even with no from or to given.
            repo.fetchTimeshift(102, null, null)
            fail("timeshift on a channel without it")
        } catch (e: ApiException) {
            assertEquals(4045, e.errorCode)
        }
    }
}
