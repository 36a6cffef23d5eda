/*
 * Static helpers for retry decisions: turning a Retry-After header into a bounded delay, adding
 * non-negative longs without overflow, and sorting a failure into a FailureKind. classify reads
 * the fields that ErrorResponseHandler puts into ApiException.
 */
package app.box.api;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;
import kotlin.jvm.internal.Intrinsics;

public abstract class RetryUtils {
    /**
     * Server error codes that classify maps to AUTH when apiError is set; this check runs before
     * the 4000 to 4999 BUSINESS range, which contains all of them.
     */
    public static final Set FATAL_ERROR_CODES = kotlin.collections.SetsKt.setOf(new Integer[]{4011, 4012, 4013, 4015, 4017, 4018, 4019, 4093, 4094});

    /** Parses a Retry-After header given as seconds or as an HTTP date; returns milliseconds or null. */
    public static final Long parseRetryAfter(long maxMs, String header) {
        // now is read before parsing and is used only by the HTTP-date form.
        long now = System.currentTimeMillis();
        // The cap must be at least 5000 ms because results are floored at 5 seconds; a smaller cap
        // throws even when the header is null.
        if (maxMs < 5000) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        Long result = null;
        if (header != null) {
            String trimmed = header.trim();
            if (trimmed != null) {
                if (trimmed.length() <= 0) {
                    trimmed = null;
                }
                if (trimmed != null) {
                    // A plain integer is taken as seconds; a negative value such as "-3" also
                    // parses and is raised to the 5-second floor.
                    Number seconds = kotlin.text.StringsKt.toLongOrNull(trimmed);
                    if (seconds == null) {
                        // The loop returns at the first non-digit it meets, so the date is parsed
                        // at most once.
                        for (int i = 0; i < trimmed.length(); i++) {
                            if (!Character.isDigit(trimmed.charAt(i))) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                                simpleDateFormat.setLenient(false);
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                ParsePosition parsePosition = new ParsePosition(0);
                                Date date = simpleDateFormat.parse(trimmed, parsePosition);
                                // Strict parsing plus the full-length check reject malformed dates
                                // and trailing text, which gives null.
                                if (date == null || parsePosition.getIndex() != trimmed.length()) {
                                    return result;
                                }
                                // The date's distance from now is clamped: a date 2 s ahead or
                                // already past gives 5000, and one far ahead gives maxMs.
                                return Long.valueOf(kotlin.ranges.RangesKt.coerceIn(date.getTime() - now, 5000L, maxMs));
                            }
                        }
                        // Only digits, but too large for a number: use the maximum.
                        return Long.valueOf(maxMs);
                    }
                    // Seconds are clamped to [5, maxMs/1000] and then converted to milliseconds.
                    // With maxMs 60000, "120" gives 60000 and "2" gives 5000.
                    result = Long.valueOf(kotlin.ranges.RangesKt.coerceIn(seconds.longValue(), 5L, maxMs / 1000) * 1000);
                }
            }
        }
        return result;
    }

    public static final long saturatingAdd(long a, long b) {
        // Both arguments must be non-negative, or IllegalArgumentException is thrown. The result
        // saturates at Long.MAX_VALUE: for a = MAX - 10 and b = 100, min(100, 10) + a gives MAX.
        if (a >= 0 && b >= 0) {
            return Math.min(b, Long.MAX_VALUE - a) + a;
        }
        throw new IllegalArgumentException("Failed requirement.".toString());
    }

    public static final FailureKind classify(Throwable error) {
        FailureKind failureKind = FailureKind.UNKNOWN;
        Intrinsics.checkNotNullParameter(error, "error");
        // Cancellation is checked first, so a cancelled call is never classed as a retryable I/O
        // failure.
        if (error instanceof CancellationException) {
            return FailureKind.CANCELLED;
        }
        // Any IOException falls through to TRANSIENT, and any other non-ApiException is UNKNOWN.
        if (!(error instanceof IOException)) {
            if (!(error instanceof ApiException)) {
                return failureKind;
            }
            ApiException apiException = (ApiException) error;
            int httpStatus = apiException.httpStatus;
            // Status 429 or code 4099 means RATE_LIMITED whether or not apiError is set.
            if (httpStatus == 429) {
                return FailureKind.RATE_LIMITED;
            }
            Integer errorCode = apiException.errorCode;
            if (errorCode != null && errorCode.intValue() == 4099) {
                return FailureKind.RATE_LIMITED;
            }
            // Without apiError, for example after a non-JSON body, every remaining ApiException
            // falls through to TRANSIENT.
            if (apiException.apiError) {
                if (httpStatus == 401 || FATAL_ERROR_CODES.contains(errorCode)) {
                    return FailureKind.AUTH;
                }
                if (errorCode != null && new kotlin.ranges.IntRange(4000, 4999).contains(errorCode.intValue())) {
                    return FailureKind.BUSINESS;
                }
                // The result is UNKNOWN only when the status is not 502, 503 or 504, the code
                // (null read as 0) is below 5000, and the status is below 500. So 404 with code -1
                // is UNKNOWN, 500 with -1 is TRANSIENT, and 200 with 5001 is TRANSIENT.
                if (!kotlin.collections.SetsKt.setOf(new Integer[]{502, 503, 504}).contains(httpStatus)
                        && (errorCode != null ? errorCode.intValue() : 0) < 5000 && httpStatus < 500) {
                    return failureKind;
                }
            }
        }
        return FailureKind.TRANSIENT;
    }
}
