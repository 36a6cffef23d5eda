/*
 * Sends the token to updatePreferences and reports the outcome on owner.events:
 * SuccessResult(Unit) on success, or owner.errorEvent for a caught failure.
 */
package app.login.flow

import app.ui.SuccessResult

/** Preference refresh (TokenFetch). Pass user token from caller. */
class TokenFetch(
    private val owner: GeoNotice,
    private val token: String,
) {
    suspend fun run() {
        val verifyResult = runCatching {
            owner.api.updatePreferences(token)
        }
        if (verifyResult.isSuccess) {
            owner.events.emit(SuccessResult(Unit))
        }
        verifyResult.exceptionOrNull()?.let {
            owner.events.emit(owner.errorEvent(it))
        }
        Unit
    }
}
