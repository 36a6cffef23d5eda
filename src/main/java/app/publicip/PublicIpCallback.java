package app.publicip;

import app.http.Call;
import app.http.Callback;
import app.http.Response;
import app.http.ResponseBody;

import app.io.BufferedSource;

import app.helpers.AppHelpers;
import app.security.CertificateUtils;

import java.io.IOException;

import app.lang.Intrinsics;

import app.coroutines.CancellableContinuation;
import app.coroutines.CancellableContinuationImpl;

/**
 * Bridges an HTTP callback to a suspended call. It resumes with the parsed IPv4 string or with a
 * failure.
 */
public final class PublicIpCallback implements Callback {
    public final CancellableContinuation resultCallback;

    public PublicIpCallback(final CancellableContinuationImpl resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        final CancellableContinuation callback = this.resultCallback;
        Intrinsics.checkNotNull(call, "call");
        Intrinsics.checkNotNull(response, "response");
        IOException error;
        try {
            final String parsePublicIpv4;
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("Public IP service HTTP " + response.code);
                }
                final ResponseBody body = response.body;
                if (body == null) {
                    throw new IOException("Public IP service returned an empty body");
                }
                final BufferedSource source = body.source();
                // A body that still holds a 65th byte is rejected
                if (source.request(65L)) {
                    throw new IOException("Public IP service response is too long");
                }
                parsePublicIpv4 = AppHelpers.parsePublicIpv4(source.readUtf8());
            } catch (Throwable ex) {
                CertificateUtils.closeFinally(response, ex);
                throw ex;
            }
            CertificateUtils.closeFinally(response, null);
            // isActive prevents resuming a continuation that was cancelled or has already been
            // resumed.
            if (callback.isActive()) {
                callback.resumeWith(parsePublicIpv4);
            }
            return;
        } catch (IOException ex2) {
            error = ex2;
        }
        if (callback.isActive()) {
            callback.resumeWith(Intrinsics.failure(error));
        }
    }

    @Override
    public void onFailure(final Call call, final IOException ex) {
        Intrinsics.checkNotNull(call, "call");
        Intrinsics.checkNotNull(ex, "error");
        final CancellableContinuation resultCallback = this.resultCallback;
        if (resultCallback.isActive()) {
            resultCallback.resumeWith(Intrinsics.failure(ex));
        }
    }
}
