/*
 * Pairs a simulated phone with the ITV home and moves the home's focus through the server's
 * cross-screen relay. The test opens the pairing dialog and waits for RemoteKeys to hold a session
 * whose code the dialog shows. It posts that code to "pair", then posts a "right" key and waits
 * for focus to move from the first menu cell to the second. tearDown releases CrossScreenManager
 * before closing the server, so no connection is left over for the next test.
 */
package app.remote

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.coroutines.CrossScreenManager
import com.dralera.client.R
import com.dralera.client.ui.itv.IfunstvHomeActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.BoxStubServer
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PhoneRemoteTest {
    private lateinit var server: BoxStubServer

    @Before
    fun setUp() {
        server = StandIn.start(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        CrossScreenManager.release()
        server.close()
    }

    /** What the phone app does: one POST to the relay. */
    private fun phone(path: String, body: JSONObject) {
        // Each call opens a fresh connection and fails the test unless the relay answers 200.
        val c = URL(server.baseUrl() + "/api/box/v1/cross-screen/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            // idleFor advances the main looper's clock by 200 ms each round, so delayed
            // main-thread work runs too; the 30 s limit is wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    @Test
    fun aPhonePairedWithTheShownCodeMovesTheHomesFocus() {
        val controller = Robolectric.buildActivity(IfunstvHomeActivity::class.java).setup()
        // The first cell must hold focus before pairing, so the final check can only pass through
        // a move to the second cell.
        controller.windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        val home = controller.get()
        val grid = home.binding.menuRecycler
        assertTrue(grid.getChildAt(0).hasFocus())

        home.binding.crossScreenButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val codeView = dialog.findViewById<TextView>(R.id.cross_screen_code)!!
        // Both the session in RemoteKeys and the code text in the dialog must be present before
        // the code is read.
        waitFor("the pair code") { RemoteKeys.session != null && codeView.text.isNotEmpty() }
        val code = RemoteKeys.session!!.code
        assertEquals(home.getString(R.string.remote_pair_code, code), codeView.text.toString())
        // There is no connection until the phone pairs.
        assertFalse(CrossScreenManager.isConnected())

        phone("pair", JSONObject().put("code", code))
        // Pairing must both connect CrossScreenManager and close the dialog.
        waitFor("the pairing") { CrossScreenManager.isConnected() && !dialog.isShowing }

        phone("key", JSONObject().put("code", code).put("action", "right"))
        // The "right" action moves focus from cell 0 to its neighbour, cell 1.
        waitFor("the focus to move") { grid.getChildAt(1).hasFocus() }
    }
}
