/*
 * Runs an endless once-per-second loop that reads the cross-screen connection state and compares
 * it with the value stored on the home activity. It toasts only when the state changes and redraws
 * the related buttons on every pass. It stops only when its coroutine is cancelled.
 */
package com.dralera.client.ui.itv

import android.widget.Toast
import com.dralera.client.R
import kotlinx.coroutines.delay
import app.coroutines.CrossScreenManager

/**
 * 每秒轮询跨屏连接状态：状态变化时弹 Toast 提示，每轮都重绘跨屏按钮，
 * 同时刷新 iOS 登录按钮。
 */
internal class CrossScreenStatusPoller(private val activity: ItvHomeActivity) {
    suspend fun poll() {
        while (true) {
            val connected = CrossScreenManager.isConnected()
            // The activity field keeps the last seen state, so the toast fires once per transition
            // rather than every second.
            if (connected != activity.crossScreenConnected) {
                activity.crossScreenConnected = connected
                Toast.makeText(
                    activity,
                    if (connected) R.string.cross_screen_connected else R.string.cross_screen_disconnected,
                    Toast.LENGTH_SHORT
                ).show()
            }
            activity.renderCrossScreenButton(connected)
            activity.refreshIosLoginButton()
            delay(1_000)
        }
    }
}
