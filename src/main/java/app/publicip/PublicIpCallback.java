/*
 * Adapts an OkHttp call to a suspended coroutine. A successful response is read, size-checked and
 * parsed as a public IPv4 address, and that address resumes the continuation. An HTTP error, an
 * empty or oversized body, an IOException from parsing, or a network failure resumes it with a
 * failure instead. Each resume happens only while the continuation is still active.
 */
package app.publicip;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import app.helpers.AppHelpers;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;

public final class PublicIpCallback implements Callback {
    public final CancellableContinuation resultCallback;

    public PublicIpCallback(final CancellableContinuation resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        final CancellableContinuation callback = this.resultCallback;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        IOException error;
        try {
            final String parsePublicIpv4;
            try {
                if (!response.isSuccessful()) {
                    // A non-2xx response fails with its status code in the message.
                    throw new IOException("Public IP service HTTP " + response.code());
                }
                final ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("Public IP service returned an empty body");
                }
                final BufferedSource source = body.source();
                // A body that still holds a 65th byte is rejected
                if (source.request(65L)) {
                    throw new IOException("Public IP service response is too long");
                }
                // A body of at most 64 bytes is read whole as UTF-8 and handed to the parser.
                parsePublicIpv4 = AppHelpers.parsePublicIpv4(source.readUtf8());
            } catch (Throwable ex) {
                // The response is closed on every path. IOExceptions rethrown here reach the outer
                // catch and become a failure, while any other throwable leaves onResponse.
                CloseableKt.closeFinally(response, ex);
                throw ex;
            }
            CloseableKt.closeFinally(response, null);
            // Skipping an inactive continuation avoids resuming one that was already cancelled or
            // completed.
            if (callback.isActive()) {
                // A bare value passed to resumeWith is a successful Result.
                callback.resumeWith(parsePublicIpv4);
            }
            return;
        } catch (IOException ex2) {
            error = ex2;
        }
        if (callback.isActive()) {
            callback.resumeWith(ResultKt.createFailure(error));
        }
    }

    @Override
    public void onFailure(final Call call, final IOException ex) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(ex, "error");
        final CancellableContinuation resultCallback = this.resultCallback;
        if (resultCallback.isActive()) {
            resultCallback.resumeWith(ResultKt.createFailure(ex));
        }
    }
}
