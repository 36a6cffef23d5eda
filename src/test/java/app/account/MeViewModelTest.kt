/*
 * Runs MeViewModel against a BoxStubServer from StandIn.start, through a real BoxApiClient and
 * ApiRepository that take the backend URL and tenant from PreferenceStore. setUp builds that chain
 * and runs submitVerification before the view model is made, and tearDown closes the server after
 * each test. Each test then drives one view-model action. It checks the values the view model
 * exposes and the requests the server recorded for it.
 */
package app.account

import android.os.Looper
import app.box.api.ApiConfig
import app.box.api.BoxApiClient
import app.model.DeviceItem
import app.model.MeInfo
import app.model.PreferenceStore
import app.repo.ApiRepository
import app.ui.SuccessResult
import devicecore.DeviceInfoCollector
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BoxStubServer
import stubs.StandIn

/** The Me page's view model against the stand-in: account, devices, recharge card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MeViewModelTest {
    private lateinit var server: BoxStubServer
    private lateinit var store: PreferenceStore
    private lateinit var vm: MeViewModel

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        server = StandIn.start(app)
        store = PreferenceStore.getInstance(app)
        // The config is passed as a lambda over PreferenceStore, not as fixed values, so the
        // client sees whatever backend URL and tenant the store holds when it asks; the other
        // providers give null or the fixed language "en".
        val client = BoxApiClient({ ApiConfig(store.getBackendUrl(), store.getTenantSlug()) }, { null }, { null }, { null }, { "en" }, null, null)
        val repo = ApiRepository(client, store, DeviceInfoCollector(app, store))
        runBlocking { repo.submitVerification("", "") }
        vm = MeViewModel(repo)
    }

    @After
    fun tearDown() = server.close()

    /**
     * Drains the main looper every 10 ms until done holds, so that work posted to the main thread
     * gets to run; after 30 s, check throws IllegalStateException naming what.
     */
    private fun pumpUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun loadAllShowsTheStandInAccountAndItsDevices() {
        vm.loadAll()
        // Waits on both values, because the profile arriving alone does not show that the device
        // list has arrived too.
        pumpUntil("profile") { vm.profile.value is SuccessResult && (vm.subscription.value as List<*>).isNotEmpty() }
        val info = (vm.profile.value as SuccessResult).data as MeInfo
        assertEquals("expired", info.status)
        assertEquals("basic", info.planName)
        val devices = vm.subscription.value as List<*>
        // The list must hold exactly one entry, this store's own device; single() fails on zero
        // entries or on several.
        assertEquals(store.getDeviceId(), (devices.single() as DeviceItem).id)
    }

    @Test
    fun removingADeviceReachesTheStandInAndReloadsTheList() {
        val id = store.getDeviceId()
        // Seeded with a non-empty value, so the empty list asserted below can only come from the
        // reload after the delete.
        vm.mutableSubscription.value = listOf("stale")
        // The task is invoked inside runBlocking, and the assertions follow at once with no looper
        // pumping.
        runBlocking { RemoveDeviceTask(vm, id, null).invoke(this) }
        assertTrue((vm.subscription.value as List<*>).isEmpty())
        assertEquals("DELETE", server.received("/api/box/v1/me/devices/$id").single().method)
    }

    @Test
    fun aRechargeCardIsRefusedByTheStandInAndItsMessageShows() {
        runBlocking { RechargeJob(vm, "1111", "2222", "box", "14", null).invoke(this) }
        // Only the end of the message is checked, so whatever the view model puts before the
        // server's error text does not matter.
        assertTrue(vm.message.value.toString().endsWith("card number or secret not valid"))
        assertTrue(server.received("/api/box/v1/auth/redeem-card").isNotEmpty())
    }
}
