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
