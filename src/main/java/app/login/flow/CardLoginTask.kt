/*
 * Redeems a card token through the repository API and reports the outcome on repository.results. A
 * reply with a non-blank account counts as signed in through onAuthSuccess, and a null or blank
 * account emits an ErrorResult with no code. Any thrown error becomes an ErrorResult with a
 * message built from the exception.
 */
package app.login.flow

import app.box.api.ApiException
import app.errors.ErrorCodes
import app.ui.ErrorResult
import app.util.ChecksumVerifier

internal suspend fun CardLoginTask(
    repository: LoginRepository,
    cardToken: String,
    mac: String,
    promo: String?,
    deviceId: String,
) {
    runCatching {
        repository.api.fetchPaymentCard(cardToken, mac, promo, deviceId)
    }.onSuccess { recharge ->
        val account = recharge.account
        // A null account and a whitespace-only account both take the error branch.
        if (!account.isNullOrBlank()) {
            repository.onAuthSuccess()
        } else {
            repository.results.e(
                ErrorResult(
                    null,
                    "\u8be5\u8bbe\u5907\u5df2\u6709\u8d26\u53f7\uff0c\u7eed\u671f\u6210\u529f\uff0c\u8bf7\u7528\u8d26\u53f7/\u8bd5\u7528\u767b\u5f55",
                ),
            )
        }
    }.onFailure { throwable ->
        val apiError = throwable as? ApiException
        // Known error codes map to a fixed message; otherwise derive one from the exception
        val message = apiError?.let { ErrorCodes.forCode(it.errorCode ?: -1).message }
            ?: ChecksumVerifier.toUserMessage(
                throwable.message ?: "\u5361\u5bc6\u767b\u5f55\u5931\u8d25",
                throwable,
            )
        // If the code lookup gives a null message, the exception-derived message is used. Only
        // ApiException failures carry a numeric code here.
        repository.results.e(
            ErrorResult(
                apiError?.errorCode,
                message,
            ),
        )
    }
}
