/*
 * Shows the account's signed-in devices as one button row each, on a LinearLayout rather than a
 * list. onCreate loads a snapshot and renders it, or writes the error into the status line. shown
 * keeps the last rendered list, so a removal can re-render without another fetch. Removing a
 * device asks first, then calls the server and drops the row locally.
 */
package com.dralera.client.ui.itv

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.di.AppContainer
import app.di.apiRepository
import app.model.DeviceItem
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The Corex home's shared-device page: the devices signed in to the account, one row each; OK on a
 * row asks whether to remove that device, and the refresh button syncs the list again.
 */
class CorexShareDeviceActivity : BaseActivity() {
    lateinit var statusView: TextView
    lateinit var deviceList: LinearLayout
    /**
     * Source for the local re-render after a removal.
     */
    private var shown: List<DeviceItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_corex_share_device)
        statusView = findViewById(R.id.share_device_status)
        deviceList = findViewById(R.id.share_device_list)
        findViewById<Button>(R.id.share_device_refresh).setOnClickListener {
            lifecycleScope.launch { ShareDeviceSnapshotLoader(this@CorexShareDeviceActivity).load() }
        }
        lifecycleScope.launch {
            try {
                // The first load runs once in onCreate; failures go to the status line instead of
                // a toast.
                renderSnapshot(loadSnapshot())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showStatusError(e)
            }
        }
    }

    /** The account's devices as the server lists them now. */
    suspend fun loadSnapshot(): List<DeviceItem> =
        AppContainer.from(this).apiRepository.syncDevices().filterIsInstance<DeviceItem>()

    fun renderSnapshot(devices: List<DeviceItem>) {
        // Rows are rebuilt from scratch on each call, so the order follows the given list.
        shown = devices
        statusView.text = getString(R.string.share_device_count, devices.size)
        deviceList.removeAllViews()
        devices.forEach { device ->
            deviceList.addView(Button(this).apply {
                isAllCaps = false
                val marks = listOfNotNull(
                    getString(R.string.share_device_current).takeIf { device.isCurrent },
                    getString(R.string.share_device_primary).takeIf { device.isPrimary },
                )
                // Blank parts are dropped before joining. For example, a blank name, an empty
                // detail and the current mark give the id, a separator, then the current label.
                text = (listOf(device.name.ifBlank { device.id }, device.detail) + marks).filter { it.isNotBlank() }.joinToString("  ·  ")
                setOnClickListener { showDeleteConfirmationDialog(device) }
            })
        }
        // Focus lands on the first row. An empty list requests no focus.
        deviceList.getChildAt(0)?.requestFocus()
    }

    fun showStatusError(error: Throwable) {
        // The error's message is appended after a colon when it has one.
        statusView.text = getString(R.string.share_device_list_failed) + (error.message?.let { ": $it" } ?: "")
    }

    private fun showDeleteConfirmationDialog(device: DeviceItem) {
        AlertDialog.Builder(this)
            .setTitle(R.string.share_device_remove_title)
            .setMessage(device.name.ifBlank { device.id })
            .setPositiveButton(R.string.dialog_confirm) { _, _ -> removeDevice(device) }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    private fun removeDevice(device: DeviceItem) {
        lifecycleScope.launch {
            try {
                AppContainer.from(this@CorexShareDeviceActivity).apiRepository.removeDevice(device.id)
                // The list just fetched may still be the request engine's answer of a moment ago,
                // so the removed row is dropped here.
                renderSnapshot(shown.filter { it.id != device.id })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The list stays as it was, with the error shown in the status line and as a
                // toast.
                showStatusError(e)
                Toast.makeText(this@CorexShareDeviceActivity, R.string.load_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
