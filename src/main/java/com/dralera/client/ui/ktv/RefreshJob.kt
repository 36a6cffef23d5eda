/*
 * Suspends until the pending request's handle completes, returning its result.
 */
package com.dralera.client.ui.ktv

/** 等待挂起请求的结果。 */
internal class RefreshJob(private val target: PendingRequest) {
        suspend operator fun invoke() = target.handle.await()
    }
