package app.init

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Kind 0: the delayed remote-config refresh AppBootstrap starts. Kind 1: the (empty) action after a config is applied. */
class EmptyClickAction(private val bootstrap: AppBootstrap, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) {
            runCatching { bootstrap.configManager.refresh() }
        }
    }
}
