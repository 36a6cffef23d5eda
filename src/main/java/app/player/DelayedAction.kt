/*
 * Waits 300 milliseconds inside a coroutine, then runs the onDone callback.
 */
package app.player

import kotlinx.coroutines.delay

internal class DelayedAction(private val onDone: () -> Unit) {

    suspend operator fun invoke() {
        delay(300L)
        onDone()
    }
}
