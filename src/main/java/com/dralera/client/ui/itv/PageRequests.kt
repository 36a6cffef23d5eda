package com.dralera.client.ui.itv

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A home's keyed page loads: starting a load under a key cancels the one still running under it,
 * so only the newest request of each kind can render.
 */
class PageRequests(private val owner: LifecycleOwner) {
    private val jobs = HashMap<String, Job>()

    fun loadViaValues(key: String, block: suspend () -> Unit) {
        jobs.remove(key)?.cancel()
        jobs[key] = owner.lifecycleScope.launch { block() }
    }

    fun cancel(key: String) {
        jobs.remove(key)?.cancel()
    }
}
