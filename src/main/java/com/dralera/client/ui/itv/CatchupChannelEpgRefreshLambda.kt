/*
 * Same forwarding as catchupChannelEpg: the refresh path also calls loadChannelEpg.
 */
package com.dralera.client.ui.itv

import app.model.Channel as ChannelData

suspend fun CorexCatchupActivity.catchupChannelEpgRefresh(channel: ChannelData) = loadChannelEpg(channel)
