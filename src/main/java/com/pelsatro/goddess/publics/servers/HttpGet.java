/*
 * Makes one blocking GET on the calling thread, with a 5 s connect and a 10 s read timeout. It
 * returns the body decoded as UTF-8 only for status 200; any other status, or an IOException,
 * returns null. The connection is disconnected on every path. Android rejects network calls on the
 * main thread, so callers use a worker thread, as UserServer does.
 */
package com.pelsatro.goddess.publics.servers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A plain blocking HTTP GET of the older screens' servers. */
public final class HttpGet {
    private HttpGet() {}

    /** The body of a 200 reply, else null. */
    public static String get(String url) {
        HttpURLConnection connection = null;
        try {
            // A malformed URL throws MalformedURLException, an IOException, so it also gives null.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // Only 200 counts; 201 or 204 also return null.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read blocks until data arrives and returns -1 at the end of the stream, which
                // ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Always decoded as UTF-8, whatever charset the reply declares.
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
