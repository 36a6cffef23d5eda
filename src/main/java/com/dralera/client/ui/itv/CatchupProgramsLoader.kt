/*
 * Delegates loading only the programs of one channel to the catchup activity.
 */
package com.dralera.client.ui.itv

import app.model.Channel

class CatchupProgramsLoader(
    private val activity: CorexCatchupActivity,
    private val programRequest: Channel,
) {
    suspend fun load() {
        activity.loadProgramsOnly(programRequest)
    }
}
