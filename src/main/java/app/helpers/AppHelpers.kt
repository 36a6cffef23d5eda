package app.helpers

import app.network.IpFetchScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AppHelpers {
    @JvmField
    var callback: Any? = null

    /** Runs [block] in [scope] after [delayMs]; mask is the Kotlin default-argument mask of the caller. */
    @JvmStatic
    fun launchDelayed(scope: CoroutineScope, delayMs: Long, block: suspend (CoroutineScope) -> Unit, mask: Int): Job =
        scope.launch {
            delay(delayMs)
            block(this)
        }

    @JvmStatic
    fun parsePublicIpv4(text: String): String? = IpFetchScope.parsePublicIpv4(text)
}
