package com.dralera.client.ui.login

import android.content.Intent
import android.os.Looper
import app.model.PreferenceStore
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helpers: pump the main looper until a condition holds, and read what the app started. */
object Screens {
    /** Runs the paused main looper (and lets IO work post back) until [done] holds, or fails after [timeoutMs]. */
    /** A [stepMs] above 0 also moves the looper's clock on by that much each round, so delays and layout frames run. */
    fun waitUntil(timeoutMs: Long = 30_000, what: String = "condition", stepMs: Long = 0, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMs)) else shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** The next activity the app asked to start, without taking it off the list. */
    /**
     * Empties the app's PreferenceStore (the one the container holds: the store is one per
     * process, so it outlives each test's Application).
     */
    fun clearStore() {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().clear().commit()
    }

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

    fun nextStartedClass(): String? = nextStarted()?.component?.className
}
