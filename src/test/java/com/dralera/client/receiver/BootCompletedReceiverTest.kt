package com.dralera.client.receiver

import android.content.Intent
import com.dralera.client.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootCompletedReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun boot(autoStart: Boolean?): Intent? {
        val prefs = app.getSharedPreferences("me_app_settings", 0).edit()
        if (autoStart == null) prefs.remove("auto_start") else prefs.putBoolean("auto_start", autoStart)
        prefs.commit()
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun bootOpensTheLauncherOnlyWhenAutoStartIsOn() {
        val started = boot(true)!!
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, started.flags)
        assertNull(boot(false))
        assertNull(boot(null))
        // Any other broadcast is ignored even with auto_start on.
        app.getSharedPreferences("me_app_settings", 0).edit().putBoolean("auto_start", true).commit()
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
