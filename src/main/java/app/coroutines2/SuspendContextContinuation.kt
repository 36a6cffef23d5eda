/*
 * Runs a suspending receiver lambda as a hand-made state machine under a caller-given coroutine
 * context. The first resume starts block on receiver with this object as its continuation.
 * Whatever block returns, or later resumes with, goes on to completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Same as [SuspendLambdaContinuation], but running in an explicitly given [context].
 */
internal class SuspendContextContinuation<R, T>(
    completion: Continuation<T>,
    context: CoroutineContext,
    val block: suspend R.() -> T,
    val receiver: R,
) : ContinuationImpl(completion as Continuation<Any?>, context) {
    /**
     * 0 before start, 1 while block runs or is suspended, 2 once finished; any later resume
     * throws.
     */
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
