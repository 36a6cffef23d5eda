/*
 * Checks the subscription payment screen against a BoxStubServer started before each test and
 * closed after it. setUp runs the repository's verification call to completion before the activity
 * is built. The test then advances the main looper until the plans load, presses pay, and waits
 * until the server has received the create-order request and the status text is filled. It checks
 * that the order shows as unpaid with a QR drawable, waits for a request to that order's own URL,
 * and checks that the status is still unpaid.
 */
package com.dralera.client.ui.me

import android.os.Looper
import app.di.AppContainer
import app.di.apiRepository
import com.dralera.client.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.BoxStubServer
import stubs.StandIn

/** Paying for a plan creates an order at the stand-in, whose QR shows and which stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPaymentActivityTest {
    /**
     * Assigned fresh in each setUp and closed in tearDown, so no test sees another test's server
     * or the requests it recorded.
     */
    private lateinit var server: BoxStubServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        server = StandIn.start(app)
        // runBlocking holds setUp until the call returns, so the screen built by the test starts
        // from whatever state that call leaves.
        runBlocking { AppContainer.get(app).apiRepository.submitVerification("", "") }
    }

    @After
    fun tearDown() = server.close()

    /**
     * Checks done first, so a condition that already holds returns at once. Otherwise it advances
     * the Robolectric main looper by 100 ms and sleeps 10 ms of real time, which lets both posted
     * UI work and work on other threads progress. It throws IllegalStateException naming what once
     * 30 seconds of wall-clock time have passed.
     */
    private fun pumpUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun payCreatesAnOrderAndShowsItUnpaid() {
        val activity = Robolectric.buildActivity(SubscriptionPaymentActivity::class.java).setup().get()
        // An enabled pay button is taken as the sign that the plans have arrived, and the next
        // line expects exactly two product rows.
        pumpUntil("plans") { activity.binding.payButton.isEnabled }
        assertEquals(2, activity.binding.productList.childCount)
        activity.binding.payButton.performClick()
        // Both conditions are required because the server can record the request before the
        // activity has written the status text.
        pumpUntil("order") { server.received("/api/box/v1/pay/orders").isNotEmpty() && activity.binding.payStatusText.text.isNotEmpty() }
        val orderNo = activity.currentOrderNo!!
        assertEquals(activity.getString(R.string.pay_status_unpaid, orderNo), activity.binding.payStatusText.text.toString())
        assertTrue(activity.binding.qrImage.drawable != null)
        // The status URL is the orders path plus the order number, so any request there shows that
        // at least one poll ran; the next assertion then shows that the poll left the order
        // unpaid.
        pumpUntil("a status poll") { server.received("/api/box/v1/pay/orders/$orderNo").isNotEmpty() }
        assertEquals(activity.getString(R.string.pay_status_unpaid, orderNo), activity.binding.payStatusText.text.toString())
    }
}
