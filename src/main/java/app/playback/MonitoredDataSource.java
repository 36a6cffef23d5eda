/*
 * Wraps another w_2 source so that each request it serves is reported to a VisibilityListener: f
 * registers the request and its response details, m counts bytes and marks the end of the data,
 * and close or any IOException ends the request with a final status. The methods share per-request
 * state in the fields, reset on each call to f, and the finished flag ensures that at most one
 * finish report is sent per request, whichever path gets there first. Calls to n, h, k and d pass
 * straight through to the upstream source.
 */
package app.playback;

import android.net.Uri;
import android.os.SystemClock;

import java.io.IOException;
import java.util.Map;


import u4.VisibilityListener;
import u4.ChannelStatus;

import v0.D_2;
import v0.k_2;
import v0.o_2;
import v0.v_2;
import v0.w_2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MonitoredDataSource implements w_2 {
    public final w_2 upstream;
    public final VisibilityListener monitor;
    /**
     * Kept from the last call to f so that m can build the same host, path and key again if the
     * monitor has dropped the request.
     */
    public k_2 dataSpec;
    /**
     * Set once in f and reused when m registers the request again, so the new entry keeps the
     * original start time.
     */
    public long startTime;
    public long bytesRead;
    /**
     * Whatever startRequest returned; it is replaced only when a later registration in m returns a
     * non-null id.
     */
    public Long requestId;
    /**
     * A negative value means the length is unknown; f resets it to -1 before asking upstream.
     */
    public long length;
    /**
     * Once true, every later finish or error report is skipped until the next call to f clears it.
     */
    public boolean finished;

    public MonitoredDataSource(o_2 upstream, VisibilityListener monitor) {
        Intrinsics.checkNotNullParameter(monitor, "monitor");
        this.upstream = upstream;
        this.monitor = monitor;
        this.length = -1L;
    }

    @Override
    public final void n(D_2 transferListener) {
        Intrinsics.checkNotNullParameter(transferListener, "p0");
        this.upstream.n(transferListener);
    }

    @Override
    public final Uri h() {
        return this.upstream.h();
    }

    @Override
    public final Map k() {
        return this.upstream.k();
    }

    /**
     * Records the request before delegating, then reports the upstream length, response host, code
     * and headers; the upstream result is returned unchanged.
     */
    @Override
    public final long f(k_2 dataSpec) throws IOException {
        Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
        this.dataSpec = dataSpec;
        this.startTime = SystemClock.elapsedRealtime();
        Uri uri = dataSpec.a;
        String host = uri.getHost();
        if (host == null) {
            host = "";
        }
        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment == null) {
            lastPathSegment = "";
        }
        // Keeps at most the last 48 characters, so a 60-character segment loses its first 12,
        // while a segment such as "a.mp4" is kept whole.
        String path = StringsKt.takeLast(lastPathSegment, 48);
        if (path.length() == 0) {
            path = "/";
        }
        String url = uri.toString();
        Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
        // The key passed to the monitor joins the full URL with the spec's f and g fields, each
        // separated by "|".
        this.requestId = this.monitor.startRequest(this.startTime, host, path, url + "|" + dataSpec.f + "|" + dataSpec.g);
        // These counters must be cleared before the upstream call so that a failure there is
        // reported against this request and not a previous one.
        this.bytesRead = 0L;
        this.length = -1L;
        this.finished = false;
        try {
            long length = this.upstream.f(dataSpec);
            this.length = length;
            VisibilityListener monitor = this.monitor;
            Long id = this.requestId;
            String responseHost;
            Uri responseUri = this.upstream.h();
            // Prefers the host of the URI that upstream reports after the call and falls back to
            // the requested host, then to "".
            if (responseUri == null || (responseHost = responseUri.getHost()) == null) {
                responseHost = uri.getHost();
                if (responseHost == null) {
                    responseHost = "";
                }
            }
            Long boxedLength = Long.valueOf(length);
            // A negative length is passed as null, so the monitor sees an unknown length and not
            // -1.
            Long knownLength = boxedLength.longValue() >= 0 ? boxedLength : null;
            int responseCode = d();
            Map headers = k();
            Intrinsics.checkNotNullExpressionValue(headers, "getResponseHeaders(...)");
            monitor.recordResponse(id, responseHost, knownLength, responseCode, headers);
            return length;
        } catch (IOException e) {
            // Marks the request as an error before rethrowing, which also stops close from later
            // reporting it as canceled.
            reportError(e);
            throw e;
        }
    }

    @Override
    public final void close() {
        try {
            this.upstream.close();
            long length = this.length;
            // With length 1000 and 1000 bytes read the status is COMPLETE; with 600 read, or with
            // length -1, it is CANCELED. If m has already seen the end of the data, finished is
            // set and this status is never sent.
            ChannelStatus status = (length < 0 || this.bytesRead < length) ? ChannelStatus.CANCELED : ChannelStatus.COMPLETE;
            if (!this.finished) {
                this.finished = true;
                VisibilityListener.finishRequest$default(this.monitor, this.requestId, status, SystemClock.elapsedRealtime(), null, 56);
            }
        } catch (Exception e) {
            // the upstream close may throw an undeclared IOException
            if (e instanceof IOException) {
                reportError((IOException) e);
            }
            throw e;
        }
    }

    @Override
    public final int m(byte[] buffer, int offset, int readLength) throws IOException {
        boolean tracked;
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        // Before each read, checks that the monitor still holds the current id; the lookup is
        // synchronized on the monitor.
        if (!this.finished) {
            VisibilityListener monitor = this.monitor;
            Long id = this.requestId;
            synchronized (monitor) {
                tracked = id != null && monitor.activeRequests.containsKey(id);
            }
            // registers the request again when the monitor no longer tracks it
            if (!tracked && this.dataSpec != null) {
                VisibilityListener requestMonitor = this.monitor;
                k_2 spec = this.dataSpec;
                String host = spec.a.getHost();
                if (host == null) {
                    host = "";
                }
                String lastPathSegment = spec.a.getLastPathSegment();
                if (lastPathSegment == null) {
                    lastPathSegment = "";
                }
                String path = StringsKt.takeLast(lastPathSegment, 48);
                if (path.length() == 0) {
                    path = "/";
                }
                String url = spec.a.toString();
                Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
                long startTime = this.startTime;
                // The original start time is passed rather than the current time, so the duration
                // the monitor derives covers the whole request.
                Long newId = requestMonitor.startRequest(startTime, host, path, url + "|" + spec.f + "|" + spec.g);
                if (newId != null) {
                    this.requestId = newId;
                    VisibilityListener responseMonitor = this.monitor;
                    String responseHost;
                    Uri responseUri = this.upstream.h();
                    if (responseUri == null || (responseHost = responseUri.getHost()) == null) {
                        String specHost = spec.a.getHost();
                        responseHost = specHost == null ? "" : specHost;
                    }
                    Long boxedLength = Long.valueOf(this.length);
                    Long knownLength = boxedLength.longValue() >= 0 ? boxedLength : null;
                    int responseCode = this.upstream.d();
                    Map headers = this.upstream.k();
                    Intrinsics.checkNotNullExpressionValue(headers, "getResponseHeaders(...)");
                    responseMonitor.recordResponse(newId, responseHost, knownLength, responseCode, headers);
                    // Passes the total counted so far, so the new entry starts with the bytes that
                    // were counted under the dropped id.
                    this.monitor.recordBytes(this.bytesRead, newId);
                }
            }
        }
        try {
            int read = this.upstream.m(buffer, offset, readLength);
            // -1 from upstream marks the end of the data and finishes the request as COMPLETE; a
            // read of 0 changes nothing.
            if (read == -1) {
                ChannelStatus channelStatus = ChannelStatus.COMPLETE;
                if (!this.finished) {
                    this.finished = true;
                    VisibilityListener.finishRequest$default(this.monitor, this.requestId, channelStatus, SystemClock.elapsedRealtime(), null, 56);
                }
            } else if (read > 0) {
                // The running total feeds the COMPLETE-or-CANCELED decision in close.
                this.bytesRead += read;
                this.monitor.recordBytes(read, this.requestId);
            }
            return read;
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
    }

    @Override
    public final int d() {
        int responseCode;
        responseCode = this.upstream.d();
        return responseCode;
    }

    /**
     * Finishes the request with status ERROR and the exception's simple class name; when the
     * exception is a v_2, its p field goes in as the response code and its q field as the last
     * argument, otherwise both are null.
     */
    public final void reportError(IOException error) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        Long id = this.requestId;
        ChannelStatus channelStatus = ChannelStatus.ERROR;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        v_2 responseError = error instanceof v_2 ? (v_2) error : null;
        Integer responseCode = responseError != null ? Integer.valueOf(responseError.p) : null;
        String simpleName = error.getClass().getSimpleName();
        v_2 headerError = error instanceof v_2 ? (v_2) error : null;
        this.monitor.finishRequest(id, channelStatus, elapsedRealtime, responseCode, simpleName, headerError != null ? headerError.q : null);
    }
}
