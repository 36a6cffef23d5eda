/*
 * Checks the touch press feedback on the ITV home's menu cells. setUp starts the server and logs a
 * device in through AppContainer before any activity is built. The test then sends a raw
 * ACTION_DOWN and ACTION_UP to the first cell of menuRecycler, reading the cell's alpha after each
 * event.
 */
package app.nav

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.di.AppContainer
import app.di.api
import com.dralera.client.ui.itv.HomeWait
import com.dralera.client.ui.itv.IfunstvHomeActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BoxStubServer
import stubs.StandIn

/** The ITV home's menu cells dim while a finger is down and come back on release (TouchListener's press feedback). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PressFeedbackTest {
    private lateinit var server: BoxStubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandIn.start(app)
        // The login completes inside runBlocking, so the home activity is only built after it has
        // finished.
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "press-test")) }
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun menuCellDimsOnTouchDownAndRecoversOnRelease() {
        val home = Robolectric.buildActivity(IfunstvHomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = home.binding.menuRecycler
        // Cells can appear only after setup returns, so the test waits until the grid has at least
        // one child.
        HomeWait.until("the menu cells") { grid.childCount > 0 }
        val cell = grid.getChildAt(0)
        val now = SystemClock.uptimeMillis()
        // The touch at (5, 5) is in the cell's own coordinates, inside its bounds; metaState is 0.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // While pressed, the cell is dimmed to alpha 0.82, within a tolerance of 0.001.
        assertEquals(0.82f, cell.alpha, 0.001f)
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // Release restores full opacity, alpha 1.
        assertEquals(1f, cell.alpha, 0.001f)
    }
}
