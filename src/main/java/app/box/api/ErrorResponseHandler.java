/*
 * Maps an OkHttp Response to either the data payload of the server's JSON envelope, as a string,
 * or an ApiException. The body is read once as text and parsed as a JSONObject. Success needs both
 * code 2000 and a 2xx status; every other outcome throws, with the Retry-After header turned into
 * a delay by RetryUtils.parseRetryAfter, capped at maxRetryAfterMs.
 */
package app.box.api;

import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.json.JSONObject;
import java.util.Objects;

public final class ErrorResponseHandler extends Lambda implements Function1 {
    public final String operation;
    public final long maxRetryAfterMs;
    public final BoxApiClient client;

    /**
     * maxRetryAfterMs must be at least 5000, because parseRetryAfter throws
     * IllegalArgumentException for smaller caps, and that exception would replace the
     * ApiException.
     */
    public ErrorResponseHandler(BoxApiClient boxApiClient, String tag, String operation, long maxRetryAfterMs) {
        super(1);
        this.client = boxApiClient;
        this.operation = operation;
        this.maxRetryAfterMs = maxRetryAfterMs;
    }

    @Override
    public final Object invoke(Object obj) {
        Object parsed;
        String dataString;
        Long cooldownMs;
        Response response = (Response) obj;
        Intrinsics.checkNotNullParameter(response, "resp");
        ResponseBody responseBody = response.body();
        // A missing body becomes an empty string, which fails JSON parsing and so takes the
        // non-JSON path.
        String bodyText = responseBody != null ? readBody(responseBody) : null;
        if (bodyText == null) {
            bodyText = "";
        }
        String operation = this.operation;
        Objects.requireNonNull(operation);
        // Any Throwable from parsing is turned into null, which routes plain-text and HTML bodies
        // to the non-JSON exception.
        try {
            parsed = new JSONObject(bodyText);
        } catch (Throwable e) {
            parsed = null;
        }
        JSONObject json = (JSONObject) parsed;
        if (json == null) {
            // Flags 4 leaves apiError false and errorCode null, so RetryUtils.classify returns
            // TRANSIENT for this error, even for a 404, unless the status is 429.
            throw new ApiException(null, response.code(), null, "non-JSON body", RetryUtils.parseRetryAfter(this.maxRetryAfterMs, response.header("Retry-After")), 4);
        }
        // A missing code reads as -1 and a missing msg reads as an empty string.
        int code = json.optInt("code", -1);
        String message = json.optString("msg", "");
        // Both conditions are needed: code 2000 on a 4xx status throws, and a 200 with any other
        // code throws too.
        if (code == 2000 && response.isSuccessful()) {
            Object dataValue = json.opt("data");
            // An absent key returns "null", a JSON object returns its JSON text, and a string
            // returns its raw value.
            return (dataValue == null || (dataString = dataValue.toString()) == null) ? "null" : dataString;
        }
        Objects.requireNonNull(operation);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // optLong gives 0 when cooldown_ms is absent, and any value of zero or less becomes
            // null.
            long cooldown = data.optLong("cooldown_ms");
            cooldownMs = Long.valueOf(cooldown);
            if (cooldown <= 0) {
                cooldownMs = null;
            }
        } else {
            cooldownMs = null;
        }
        // The message reads "<code> · <msg>", for example "4099 · slow down", and flags 16 sets
        // apiError while keeping the cooldown.
        throw new ApiException(Integer.valueOf(code), response.code(), cooldownMs, code + " \u00b7 " + message, RetryUtils.parseRetryAfter(this.maxRetryAfterMs, response.header("Retry-After")), 16);
    }

    // Reads the body; an IOException passes on unchanged, as it does from the Kotlin callers.
    private static String readBody(ResponseBody body) {
        try {
            return body.string();
        } catch (java.io.IOException e) {
            throw ErrorResponseHandler.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
