/*
 * Runs the last network step of a call on the chain's HttpExchange: it writes the request headers,
 * sends any permitted body, finishes the request, then reads the response headers and attaches a
 * body. An interim 100 is dropped by reading the headers again. A 101 on a WebSocket interceptor
 * gets F5.c_2.c as its body instead of the exchange's. A "close" Connection header leads to
 * allocation.e(), and a 204 or 205 with a positive body length fails.
 */
package app.net.http;

import E5.A_2;
import E5.B_2;
import E5.C_2;
import E5.D_2;
import E5.E_2;
import E5.s_2;

import O5.m_2;
import O5.n_2;

import app.text.JsonStringJoiner;
import app.ui2.AppUtils;

import java.net.ProtocolException;
import java.util.logging.Logger;

public final class CallServerInterceptor implements s_2 {
    /**
     * When true, a 101 response is not given the exchange's response body; it is set once in the
     * constructor.
     */
    public final boolean forWebSocket;

    public CallServerInterceptor(boolean z) {
        this.forWebSocket = z;
    }

    @Override // E5.s_2
    public final D_2 a(InterceptorChain chain) {
        try {
            // This is taken before the headers are written, so every response built below is
            // stamped with the time the whole exchange began.
            long sentRequestMillis = System.currentTimeMillis();
            HttpExchange exchange = chain.exchange;
            A_2 request = chain.request;
            exchange.writeRequestHeaders(request);
            boolean permitsBody = AppUtils.permitsRequestBody(request.b);
            H5.h allocation = chain.allocation;
            C_2 responseBuilder = null;
            if (permitsBody) {
                B_2 requestBody = request.d;
                if (requestBody != null) {
                    // With "Expect: 100-continue" the body is only sent if the server does not answer first
                    if ("100-continue".equalsIgnoreCase(request.c.a("Expect"))) {
                        exchange.flushRequest();
                        responseBuilder = exchange.readResponseHeaders(true);
                    }
                    // A null builder means no early answer came back, so the body is written. A
                    // non-null builder means the server replied before the body, so no body is
                    // sent, and allocation.e() runs only when chain.connection.h is null.
                    if (responseBuilder == null) {
                        int contentLength = requestBody.b;
                        O5.s_2 requestBodySink = exchange.createRequestBody(request, contentLength);
                        ForwardingSink forwardingSink = new ForwardingSink(requestBodySink);
                        Logger logger = m_2.a;
                        n_2 bufferedSink = new n_2(forwardingSink);
                        bufferedSink.d(requestBody.n, contentLength, (byte[]) requestBody.p);
                        bufferedSink.close();
                    } else if (chain.connection.h == null) {
                        allocation.e();
                    }
                }
            }
            exchange.finishRequest();
            if (responseBuilder == null) {
                responseBuilder = exchange.readResponseHeaders(false);
            }
            responseBuilder.a = request;
            responseBuilder.e = allocation.a().f;
            responseBuilder.k = sentRequestMillis;
            responseBuilder.l = System.currentTimeMillis();
            D_2 response = responseBuilder.a();
            int code = response.o;
            // A 100 is only an interim reply, so the headers are read again and the response is
            // rebuilt with a fresh receive time. For example, a 100 followed by a 200 returns the
            // 200.
            if (code == 100) {
                C_2 continueBuilder = exchange.readResponseHeaders(false);
                continueBuilder.a = request;
                continueBuilder.e = allocation.a().f;
                continueBuilder.k = sentRequestMillis;
                continueBuilder.l = System.currentTimeMillis();
                response = continueBuilder.a();
                code = response.o;
            }
            D_2 result;
            if (this.forWebSocket && code == 101) {
                C_2 builder = new C_2(response);
                builder.g = F5.c_2.c;
                result = builder.a();
            } else {
                C_2 builder = new C_2(response);
                builder.g = exchange.openResponseBody(response);
                result = builder.a();
            }
            if ("close".equalsIgnoreCase(result.b.c.a("Connection")) || "close".equalsIgnoreCase(result.a("Connection"))) {
                allocation.e();
            }
            // These codes carry no body. For example, a 204 whose body reports d() of 12 throws a
            // ProtocolException whose message names 204 and 12.
            if (code == 204 || code == 205) {
                E_2 responseBody = result.s;
                if (responseBody.d() > 0L) {
                    String message = JsonStringJoiner.join("HTTP ", code, " had non-zero Content-Length: ").append(responseBody.d()).toString();
                    throw new ProtocolException(message);
                }
            }
            return result;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Casting to the type parameter lets a checked exception from the try block leave a()
     * unwrapped and undeclared. The RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
