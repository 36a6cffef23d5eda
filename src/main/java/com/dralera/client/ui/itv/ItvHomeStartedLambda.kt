/*
 * Runs CrossScreenStatusPoller.poll while the activity is started, restarting it each time the
 * activity starts again.
 */
package com.dralera.client.ui.itv

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun ItvHomeActivity.itvHomeStarted() = repeatOnLifecycle(Lifecycle.State.STARTED) { CrossScreenStatusPoller(this@itvHomeStarted).poll() }
