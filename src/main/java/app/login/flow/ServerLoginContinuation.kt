/*
 * Signs in with the credentials and device details and drops the call's return value; emitState is
 * reached only when no exception was thrown.
 */
package app.login.flow

/**
 * server_login 工作流的延续：调用接口登录，成功后发布状态，失败时发布格式化后的错误。
 */
suspend fun serverLogin(repository: LoginRepository, username: String, password: String, deviceId: String, deviceModel: String) {
    try {
        repository.api.signInWithCredentials(username, password, deviceId, deviceModel)
    } catch (e: Throwable) {
        repository.results.post(LoginRepository.formatError(repository, e))
        return
    }
    LoginRepository.emitState(repository)
}
