package com.dralera.client.ui.itv

import model.ChannelData

/**
 * Same call as catchupChannelEpgRefresh; both run loadChannelEpg for the channel.
 */
suspend fun CorexCatchupActivity.catchupChannelEpg(channel: ChannelData) = loadChannelEpg(channel)
