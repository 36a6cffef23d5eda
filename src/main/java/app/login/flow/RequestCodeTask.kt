/*
 * Requests a subscription with the account and password, then emits SuccessResult(Unit) on success
 * or the repository's error event on failure.
 */
package app.login.flow

import app.ui.SuccessResult

internal suspend fun RequestCodeTask(
    repository: LoginRepository,
    account: String,
    password: String,
) {
    runCatching {
        repository.api.fetchSubscription(account, password)
    }.onSuccess {
        repository.results.e(SuccessResult(Unit))
    }.onFailure { throwable ->
        repository.results.e(repository.toErrorEvent(throwable))
    }
}
