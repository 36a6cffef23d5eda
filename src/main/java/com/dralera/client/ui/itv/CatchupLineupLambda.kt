/*
 * Suspending extension that runs the catchup activity's loadLineup and returns its result.
 */
package com.dralera.client.ui.itv

suspend fun CorexCatchupActivity.catchupLineupLambda() = loadLineup()
