package com.dralera.client.ui

import app.di.AppContainer
import app.player.PlaybackSession

/**
 * BaseActivity.onResume's start of the shared playback progress loop, kept here while
 * app.player.PlaybackSession is not in the build; onResume calls it again once it is.
 */
internal fun BaseActivity.startSharedProgressLoop() {
    // Start the shared playback progress loop.
    run {
        val c = AppContainer.from(this)
        PlaybackSession.getOrCreate(c.appContext, c.dataLoader, c.eventTracker) { c.installId }
            .startProgressLoop()
    }
}
