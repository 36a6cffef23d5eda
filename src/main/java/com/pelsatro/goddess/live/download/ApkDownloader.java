/*
 * Fetches an upgrade package with HttpURLConnection on the calling thread and streams it into
 * Apk.apk in the app's files directory. Redirects are not followed; the target address is passed
 * to the callback so a new download can start there. Each event is reported under several callback
 * names, in this order: redirect or failure, then progress after every read, then the file path
 * and completion. Any exception goes to the error callbacks, and the connection is closed on every
 * path.
 */
package com.pelsatro.goddess.live.download;

import android.content.Context;

import com.pelsatro.goddess.live.listener.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads an upgrade package to files/Apk.apk, reporting to the callback (blocking: run it off the main thread). */
public class ApkDownloader {
    private final Context context;
    private final DownloadCallback callback;

    public ApkDownloader(Context context, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Automatic following is off so that a redirect reaches the branch below with its
            // Location header.
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            if (code == 301 || code == 302 || code == 303 || code == 307) {
                callback.onRedirect(connection.getHeaderField("Location"));
                callback.onDownloadRetry(connection.getHeaderField("Location"));
                callback.startDownload(connection.getHeaderField("Location"));
                return;
            }
            // Any status other than 200 or the four redirects is a failure, reported as code and
            // reason, e.g. "404 Not Found".
            if (code != 200) {
                callback.onFailure(code + " " + connection.getResponseMessage());
                callback.onFailed(code + " " + connection.getResponseMessage());
                callback.onDownloadFailure(code + " " + connection.getResponseMessage());
                callback.onDownloadStatus(code + " " + connection.getResponseMessage());
                return;
            }
            // getContentLength gives -1 when the server sends no length.
            long max = connection.getContentLength();
            long done = 0;
            // FileOutputStream is opened without append, so an earlier download is overwritten.
            File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // With an unknown length, the total reported is the bytes read so far; after
                    // one full 16384-byte read that is max 16384, progress 16384.
                    callback.onProgress(max > 0 ? max : done, done);
                    callback.onDownloadProgress(max > 0 ? max : done, done);
                }
            }
            // Both streams are closed by now, so the reported path names a fully written file.
            callback.onMessage(file.getAbsolutePath());
            callback.onDownloadMessage(file.getAbsolutePath());
            callback.onStatus(file.getAbsolutePath());
            callback.onComplete();
            callback.onDownloadComplete();
            callback.onDownloadFinished();
        } catch (Exception e) {
            callback.onError(e);
            callback.onDownloadException(e);
            callback.onDownloadError(e.toString());
            callback.onDownloadError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
