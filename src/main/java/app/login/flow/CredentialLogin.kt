/*
 * Verifies the given credentials through ApiRepository.verifyLicense. On success it stores the
 * returned account on owner and calls owner.logging(). Any thrown failure is caught and emitted on
 * owner.events as owner.errorEvent instead of propagating.
 */
package app.login.flow

import app.repo.ApiRepository

/** Credential login (CredentialLogin). Pass [code] from the caller context. */
class CredentialLogin(
    private val owner: GeoNotice,
    private val username: String,
    private val password: String,
    private val token: String,
    private val phone: String,
    private val email: String,
    private val code: String?,
) {
    suspend fun run() {
        val verifyResult = runCatching {
            ApiRepository.verifyLicense(
                owner.api,
                username,
                password,
                token,
                phone,
                null,
                email,
                code,
            )
        }
        if (verifyResult.isSuccess) {
            owner.account = verifyResult.getOrThrow()
            owner.logging()
        }
        // Exactly one of the two branches runs, because a runCatching result holds either a value
        // or an exception.
        verifyResult.exceptionOrNull()?.let {
            owner.events.emit(owner.errorEvent(it))
        }
        Unit
    }
}
