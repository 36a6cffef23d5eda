/*
 * Unchecked exception for a failed backend call. It carries the HTTP status, an optional server
 * error code, optional cooldown and Retry-After delays in milliseconds, and apiError, which marks
 * that a server JSON envelope was read.
 */
package app.box.api;

import kotlin.jvm.internal.Intrinsics;

public final class ApiException extends RuntimeException {
    public final boolean apiError;
    public final Long cooldownMs;
    public final Integer errorCode;
    public final int httpStatus;
    public final Long retryAfterMs;

    public ApiException(Integer errorCode, int httpStatus, Long cooldownMs, String message, boolean apiError, Long retryAfterMs) {
        super(message);
        // Only message must be non-null; the boxed fields may be null.
        Intrinsics.checkNotNullParameter(message, "message");
        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
        this.cooldownMs = cooldownMs;
        this.apiError = apiError;
        this.retryAfterMs = retryAfterMs;
    }

    /**
     * Bit 4 of flags forces cooldownMs to null and bit 16 sets apiError. For example, flags 4
     * gives no cooldown with apiError false, and flags 16 keeps the cooldown with apiError true.
     */
    public ApiException(Integer errorCode, int httpStatus, Long cooldownMs, String message, Long retryAfterMs, int flags) {
        this(errorCode, httpStatus, (flags & 4) != 0 ? null : cooldownMs, message, (flags & 16) != 0, retryAfterMs);
    }
}
