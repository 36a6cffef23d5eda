/*
 * Sends one request with the two credentials and posts exactly one value to repository.results:
 * either the formatted error or SuccessResult(Unit).
 */
package app.login.flow

import app.ui.SuccessResult

/**
 * server_delete 工作流的延续：调用接口，成功时发布 [SuccessResult]，失败时发布格式化后的错误。
 */
suspend fun serverDelete(repository: LoginRepository, username: String, password: String) {
    try {
        repository.api.requestTrialEmail(username, password)
    } catch (e: Throwable) {
        repository.results.post(LoginRepository.formatError(repository, e))
        return
    }
    repository.results.post(SuccessResult(Unit))
}
