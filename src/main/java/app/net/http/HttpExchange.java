/*
 * Contract that CallServerInterceptor drives for each call: write headers, optionally flush and
 * read headers early, stream the body, finish, then read headers and open the body.
 */
package app.net.http;

import E5.A_2;
import E5.C_2;
import E5.E_2;

import K5.D_2;

import O5.s_2;

import java.net.ProtocolException;

public interface HttpExchange {
    void cancel();

    s_2 createRequestBody(A_2 request, long contentLength);

    void finishRequest();

    void flushRequest();

    E_2 openResponseBody(E5.D_2 response);

    C_2 readResponseHeaders(boolean expectContinue) throws D_2, ProtocolException;

    void writeRequestHeaders(A_2 request) throws K5.a_2;
}
