/*
 * Reports progress for the given target once, inside runWork with PERIODIC mode.
 */
package app.player

import app.box.api.WorkMode
import app.repo.CatchupTarget

class PeriodicTickJob(private val session: PlaybackSession) {

    suspend operator fun invoke(trigger: CatchupTarget) {
        runWork(WorkMode.PERIODIC) { session.contentRepo.reportProgress(trigger) }
    }
}
