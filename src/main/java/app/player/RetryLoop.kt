package app.player

import app.network.IpFetchScope
import java.io.IOException
import kotlinx.coroutines.delay

// Endless fetch loop with a fixed cadence of about 5 seconds per round;
// results go to onResult, IOExceptions to onError.
suspend fun retryLoop(scope: IpFetchScope) {
    while (true) {
        val start = ElapsedRealtimeSource.ELAPSED.invoke() as Long
        // Only IOException is handled; any other exception escapes and ends the loop.
        try {
            val result = scope.fetchAction()
            scope.onResult(result)
        } catch (e: IOException) {
            scope.onError(e)
        }
        // Subtracts the round's own duration to keep rounds about 5 s apart. A 1,200 ms fetch
        // waits 3,800 ms, and a round over 5 s still waits 1 ms.
        val remaining = 5_000L - (ElapsedRealtimeSource.ELAPSED.invoke() as Long - start)
        delay(remaining.coerceAtLeast(1))
    }
}
