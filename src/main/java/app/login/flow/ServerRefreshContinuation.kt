/*
 * Calls the API with the credentials, the device id and a false flag; emitState runs only after a
 * clean return, and failures post a formatted error.
 */
package app.login.flow

/**
 * server_refresh 工作流的延续：调用接口，成功后发布状态，失败时发布格式化后的错误。
 */
suspend fun serverRefresh(repository: LoginRepository, username: String, password: String, deviceId: String) {
    try {
        repository.api.updateProfileName(username, password, deviceId, false)
    } catch (e: Throwable) {
        repository.results.post(LoginRepository.formatError(repository, e))
        return
    }
    LoginRepository.emitState(repository)
}
