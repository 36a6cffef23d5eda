/*
 * Suspending extension that forwards a channel to the activity's loadProgramsOnly.
 */
package com.dralera.client.ui.itv

import app.model.Channel as ChannelData

suspend fun CorexCatchupActivity.catchupPrograms(channel: ChannelData) = loadProgramsOnly(channel)
