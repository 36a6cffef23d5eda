/*
 * Registers the account with its promo and device id. On success it goes through onAuthSuccess,
 * and on failure it emits the repository's error event.
 */
package app.login.flow

internal suspend fun SubmitRegistrationTask(
    repository: LoginRepository,
    account: String,
    password: String,
    promo: String?,
    deviceId: String,
) {
    runCatching {
        repository.api.register(account, password, promo, deviceId)
    }.onSuccess {
        repository.onAuthSuccess()
    }.onFailure { throwable ->
        repository.results.e(repository.toErrorEvent(throwable))
    }
}
