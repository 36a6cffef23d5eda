/*
 * Finds the program after an ended catchup program in its channel's EPG and starts catchup
 * playback of it, reporting progress and failures in detailText21 and in toasts. findNextProgram
 * measures from the current program's start, or from fallbackProgram's start when the EPG lacks
 * that program.
 */
package app.player

import android.util.Log
import android.widget.Toast
import app.di.AppContainer
import app.di.contentRepository
import app.model.EpgProgram
import app.repo.CatchupTarget
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity
import java.util.concurrent.CancellationException

internal class PlayNextCatchupJob(
    private val activity: PlayerActivity,
    private val catchupTarget: CatchupTarget,
    private val fallbackProgram: EpgProgram?,
    private val requestedStartMs: Long,
) {
    suspend fun run() {
        activity.b.detailText21.setText(R.string.finding_next_catchup)
        try {
            val repository = AppContainer.get(activity).contentRepository
            val programs = repository.getEpg(catchupTarget.channelId)
            // The EPG fetch suspends, so the ended state is checked again here; if it no longer
            // holds, the job returns without touching the UI.
            if (!activity.playNextCatchupProgramIsStillEnded(catchupTarget, requestedStartMs)) return

            val endedProgram = programs.firstOrNull { it.id == catchupTarget.programId }
            // endedProgram serves only this check: when a fallback program is present,
            // findNextProgram can measure from the fallback's start instead.
            if (endedProgram == null && fallbackProgram == null) {
                throw IllegalStateException("Current catchup program is missing from EPG: ${catchupTarget.programId}")
            }

            val nextProgram = findNextProgram(
                programs,
                catchupTarget.programId,
                fallbackProgram?.start,
            )
            if (nextProgram == null) {
                activity.b.detailText21.setText(R.string.next_program_not_found)
                Toast.makeText(activity, R.string.next_program_not_found, Toast.LENGTH_LONG).show()
                return
            }
            if (!nextProgram.catchupable) {
                activity.b.detailText21.setText(R.string.next_program_not_catchupable)
                Toast.makeText(activity, R.string.next_program_not_catchupable, Toast.LENGTH_LONG).show()
                return
            }

            val channelId = catchupTarget.channelId
            val dayKey = activity.dayKeyInBeijing(nextProgram.start)
            // Stores the channel, program and day key for restoring the catchup overlay; the EPG
            // list is highlighted only if it is previewing this channel.
            activity.catchupOverlayRestoreState = CatchupOverlayRestoreState(channelId, nextProgram.id, dayKey)
            if (activity.previewChannelId == channelId) {
                activity.channelEpgAdapter.setPlayingProgramId(nextProgram.id)
            }
            activity.playCatchup(channelId, nextProgram)
        } catch (e: Exception) {
            // Cancellation is rethrown and never reported. Other errors show the failure text only
            // while the ended state holds, and no toast is shown when the VOD loading overlay is
            // hidden.
            if (e is CancellationException) throw e
            Log.w("PlayerActivity", "Failed to continue catchup channel=${catchupTarget.channelId}", e)
            if (activity.playNextCatchupProgramIsStillEnded(catchupTarget, requestedStartMs)) {
                activity.b.detailText21.setText(R.string.next_program_load_failed)
                if (!activity.vodHideLoadingOverlayEnabled) {
                    Toast.makeText(activity, R.string.next_program_load_failed, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}

fun findNextProgram(programs: List<EpgProgram>, programId: Long, fallbackStartMs: Long?): EpgProgram? {
    val current = programs.firstOrNull { it.id == programId }
    // With neither the program nor a fallback start, the result is null. Otherwise it is the
    // earliest-starting program that TimestampRangeFilter accepts, or null if none pass.
    val startMs = current?.start ?: fallbackStartMs ?: return null
    return programs.asSequence()
        .filter(TimestampRangeFilter(programId, startMs))
        .minByOrNull { it.start }
}
