package com.dralera.client.ui.itv

import model.ChannelData

/**
 * Identical to catchupChannelEpg; both delegate to loadChannelEpg.
 */
suspend fun CorexCatchupActivity.catchupChannelEpgRefresh(channel: ChannelData) = loadChannelEpg(channel)
