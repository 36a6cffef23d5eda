package com.dralera.client.ui.itv

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewRootImpl

/** Remote-control keys for the home and main-screen tests: down and up through the view root. */
object HomeKeys {
    fun press(activity: Activity, keyCode: Int) = press(activity.window, keyCode, false)

    /** The same through a dialog's window, which first gets the window focus (keys reach only a focused window). */
    fun press(window: android.view.Window, keyCode: Int, focus: Boolean = true) {
        val root = window.decorView.rootView
        val now = SystemClock.uptimeMillis()
        val impl = root.javaClass.getMethod("getViewRootImpl").invoke(root)
        if (focus) Shadow.extract<ShadowViewRootImpl>(impl).callWindowFocusChanged(true)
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
