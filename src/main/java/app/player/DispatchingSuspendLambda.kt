/*
 * Routes a two-argument suspend call by kind. With kind 0 it resolves a source URL through
 * PlaybackCoordinator. Any other kind invokes delegate as a suspend function on the array's first
 * two elements and emits the result to the collector. A delegate that does not match its kind
 * fails its cast.
 */
package app.player

import app.repo.PlaybackTarget
import app.ui.base.PlaybackCoordinator
import kotlinx.coroutines.flow.FlowCollector

internal class DispatchingSuspendLambda(
    private val delegate: Any,
    private val kind: Int,
) {
    suspend fun dispatch(value: Any?, value2: Any?): Any? = when (kind) {
        0 -> (delegate as PlaybackCoordinator).resolveSourceUrl(value as PlaybackTarget, value2 as String)
        else -> {
            val collector = value as FlowCollector<Any?>
            val second = value2 as Array<Any?>
            @Suppress("UNCHECKED_CAST")
            val sharedValue = (delegate as suspend (Any?, Any?) -> Any?).invoke(second[0], second[1])
            collector.emit(sharedValue)
        }
    }
}
