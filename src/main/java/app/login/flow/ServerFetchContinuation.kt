/*
 * Verifies the credentials and device details through repository.api, then stores the returned
 * account on the repository before emitting state.
 */
package app.login.flow

/**
 * server_fetch 工作流的延续：调用接口校验授权，成功后保存账号并发布状态，失败时发布格式化后的错误。
 */
suspend fun serverFetch(repository: LoginRepository, username: String, password: String, deviceId: String, deviceModel: String, osVersion: String) {
    val account = try {
        repository.api.verifyLicense(
            username = username,
            password = password,
            deviceHash = deviceId,
            deviceName = deviceModel,
            deviceOs = osVersion,
        )
    } catch (e: Throwable) {
        repository.results.post(LoginRepository.formatError(repository, e))
        return
    }
    // The account is set before emitState runs, and a failed call returns early, so the account
    // already held stays as it was.
    repository.account = account
    LoginRepository.emitState(repository)
}
