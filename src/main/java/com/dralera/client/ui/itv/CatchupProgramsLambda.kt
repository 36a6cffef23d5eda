package com.dralera.client.ui.itv

import model.ChannelData

/**
 * Calls loadProgramsOnly, unlike catchupChannelEpg, which runs loadChannelEpg.
 */
suspend fun CorexCatchupActivity.catchupPrograms(channel: ChannelData) = loadProgramsOnly(channel)
