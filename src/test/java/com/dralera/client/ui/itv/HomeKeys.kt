package com.dralera.client.ui.itv

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import org.robolectric.Shadows.shadowOf

/** Remote-control keys for the home and main-screen tests: down and up through the view root. */
object HomeKeys {
    fun press(activity: Activity, keyCode: Int) {
        val root = activity.window.decorView.rootView
        val now = SystemClock.uptimeMillis()
        val impl = root.javaClass.getMethod("getViewRootImpl").invoke(root)
        val dispatch = impl.javaClass.getMethod("dispatchInputEvent", android.view.InputEvent::class.java)
        dispatch.invoke(impl, KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0))
        dispatch.invoke(impl, KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Runs the paused main looper (letting IO work post back) until [done] holds, or fails. */
object HomeWait {
    fun until(what: String, timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        org.junit.Assert.fail("timed out waiting for $what")
    }
}
