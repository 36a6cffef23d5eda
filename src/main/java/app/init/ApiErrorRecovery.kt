package app.init

import app.box.api.ApiException
import app.box.api.FailureKind
import app.box.api.RetryUtils
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** After an AUTH-class answer, logs in again with the stored token once, so the session is renewed. */
class ApiErrorRecovery(private val bootstrap: AppBootstrap, private val error: ApiException, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (RetryUtils.classify(error) != FailureKind.AUTH) return
        val token = bootstrap.installId.getToken()?.takeIf { it.isNotBlank() } ?: return
        runCatching { bootstrap.sessionManager.signInWithToken(token, "", "", true) }
    }
}
