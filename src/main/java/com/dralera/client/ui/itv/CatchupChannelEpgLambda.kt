/*
 * Suspending extension that forwards a channel to the catchup activity's loadChannelEpg.
 */
package com.dralera.client.ui.itv

import app.model.Channel as ChannelData

suspend fun CorexCatchupActivity.catchupChannelEpg(channel: ChannelData) = loadChannelEpg(channel)
