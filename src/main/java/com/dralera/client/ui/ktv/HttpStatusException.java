/*
 * An IOException carrying an HTTP status code, with the message built as "HTTP " plus the code,
 * e.g. "HTTP 404".
 */
package com.dralera.client.ui.ktv;

import java.io.IOException;

public final class HttpStatusException extends IOException {

    public final int statusCode;

    public HttpStatusException(int i) {
        super("HTTP " + i);
        this.statusCode = i;
    }
}
