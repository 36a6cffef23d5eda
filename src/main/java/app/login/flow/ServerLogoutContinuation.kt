/*
 * Sends a request with the two credentials; any Throwable is posted as a formatted error with an
 * early return, otherwise SuccessResult(Unit) is posted.
 */
package app.login.flow

import app.ui.SuccessResult

/**
 * server_logout 工作流的延续：调用接口，成功时发布 [SuccessResult]，失败时发布格式化后的错误。
 */
suspend fun serverLogout(repository: LoginRepository, username: String, password: String) {
    try {
        repository.api.requestEmailRecovery(username, password)
    } catch (e: Throwable) {
        repository.results.post(LoginRepository.formatError(repository, e))
        return
    }
    repository.results.post(SuccessResult(Unit))
}
