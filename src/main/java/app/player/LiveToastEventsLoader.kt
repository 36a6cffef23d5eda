/*
 * Collects toast events through EpgUiUpdater, which shares toastHolder. Whatever toast the holder
 * contains is cancelled when collection ends, fails or is cancelled.
 */
package app.player

import android.widget.Toast
import app.epg.EpgUiUpdater
import com.dralera.client.ui.live.LiveFragment
import kotlin.jvm.internal.Ref

internal class LiveToastEventsLoader(
    private val fragment: LiveFragment,
) {
    suspend fun load() {
        val toastHolder = Ref.ObjectRef<Toast?>()
        try {
            fragment.vm.toastEvents.collect(EpgUiUpdater(toastHolder, 1, fragment))
        } finally {
            toastHolder.element?.cancel()
        }
    }
}
