package app.box.api;

import E5.Response;
import E5.ResponseBody;
import W4.Failure;
import j5.Function1;
import k5.Intrinsics;
import k5.Lambda;
import org.json.JSONObject;
import x4.Preconditions;

/**
 * Maps a response to its data string, or throws ApiException carrying HTTP status, server code and
 * Retry-After delay.
 */
public final class ErrorResponseHandler extends Lambda implements Function1 {
    public final String operation;
    public final long maxRetryAfterMs;
    public final BoxApiClient client;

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
        ResponseBody responseBody = response.body;
        String bodyText = responseBody != null ? responseBody.p() : null;
        // A missing body becomes empty text, which fails JSON parsing and takes the non-JSON path.
        if (bodyText == null) {
            bodyText = "";
        }
        String operation = this.operation;
        Preconditions.requireNonNull(operation);
        try {
            parsed = new JSONObject(bodyText);
        } catch (Throwable e) {
            parsed = Intrinsics.createFailure(e);
        }
        JSONObject json = (JSONObject) (parsed instanceof Failure ? null : parsed);
        if (json == null) {
            // Flag 4 drops cooldown and leaves apiError false, so classify treats this as
            // TRANSIENT unless the status is 429.
            throw new ApiException(null, response.code, null, "non-JSON body", RetryUtils.parseRetryAfter(this.maxRetryAfterMs, response.header("Retry-After")), 4);
        }
        int code = json.optInt("code", -1);
        String message = json.optString("msg", "");
        // Success needs both code 2000 and a successful HTTP status; absent data returns the text
        // "null".
        if (code == 2000 && response.isSuccessful()) {
            Object dataValue = json.opt("data");
            return (dataValue == null || (dataString = dataValue.toString()) == null) ? "null" : dataString;
        }
        Preconditions.requireNonNull(operation);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            long cooldown = data.optLong("cooldown_ms");
            cooldownMs = Long.valueOf(cooldown);
            // Only a positive cooldown_ms is kept; zero, negative or missing becomes null.
            if (cooldown <= 0) {
                cooldownMs = null;
            }
        } else {
            cooldownMs = null;
        }
        throw new ApiException(Integer.valueOf(code), response.code, cooldownMs, code + " \u00b7 " + message, RetryUtils.parseRetryAfter(this.maxRetryAfterMs, response.header("Retry-After")), 16);
    }
}
