/*
 * Refreshes the shared-device screen in two steps. It first syncs devices through the API
 * repository, and only after that succeeds does it load and render the activity's snapshot. Each
 * step turns ordinary exceptions into a Result.
 */
package com.dralera.client.ui.itv

import android.widget.Toast
import app.di.AppContainer
import app.di.apiRepository
import com.dralera.client.R
import java.util.concurrent.CancellationException

class ShareDeviceSnapshotLoader(
    private val activity: CorexShareDeviceActivity,
) {
    suspend fun load() {
        // Only ordinary exceptions become failures; cancellation keeps propagating.
        val syncResult = try {
            val container = AppContainer.from(activity)
            Result.success(container.apiRepository.syncDevices())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        // The value returned by the sync is not used; its success only gates the snapshot load.
        syncResult.onSuccess {
            val snapshotResult = try {
                Result.success(activity.loadSnapshot())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            // A snapshot failure only reports the status error. A sync failure reports it and also
            // shows a long toast.
            snapshotResult.onSuccess { snapshot ->
                activity.renderSnapshot(snapshot)
                Toast.makeText(activity, R.string.itv_home_refresh_done, Toast.LENGTH_SHORT).show()
            }.onFailure(activity::showStatusError)
        }.onFailure {
            activity.showStatusError(it)
            Toast.makeText(activity, activity.getString(R.string.share_device_list_failed), Toast.LENGTH_LONG).show()
        }
    }
}
