/*
 * Feeds media load events into bandwidth sampling and, for one owner kind, also tracks what the
 * stream has loaded and logs problems. The value of kind decides how owner is read. With 0, owner
 * is an ExoPlayerEngine: its bandwidthMeter receives samples, load progress sets its keyFound and
 * segmentFound flags, and its decoder, load-error and dropped-frame events are checked or logged.
 * With any other kind, owner is a KtvPlayback, whose timer receives samples on load start and load
 * progress only. Each flag is tested only while it is false and is not cleared here, and each time
 * one is raised ExoPlayerEngine.notifyStateChanged is called.
 */
package app.playback.listener;

import app.common.util.AppUtils;
import app.media.DelayedFocusTask;
import app.media.LoadEventInfo;

import android.util.Log;

import androidx.media3.exoplayer.f_2;

import com.dralera.client.ui.ktv.KtvPlayback;

import devicecore.DeviceInfoCollector;

import java.io.IOException;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import media.analytics.AnalyticsListener;
import media.analytics.EventTime;
import media.core.DecoderCounters;
import media.core.Format;
import media.core.PlaybackException;
import androidx.media3.common.Player;
import media.core.TrackSelectionArray;
import media.core.VideoSize;

public final class PlaybackEventLogger implements AnalyticsListener {
    /**
     * Selects the owner's class in the methods that use it: 0 casts owner to ExoPlayerEngine and
     * any other value casts it to KtvPlayback. A mismatched pair therefore throws
     * ClassCastException on the first such event.
     */
    public final int kind;
    /**
     * The player object that these events update; its class must match kind.
     */
    public final Object owner;

    public PlaybackEventLogger(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void handleBusyState(int state) {
    }

    private final void handleIdleState(int state) {
    }

    private final void onAudioDecoderInitialized(EventTime eventTime, Format format) {
    }

    private final void onAudioInputFormatChanged(EventTime eventTime, Format format) {
    }

    private final void onDecoderInitialized(EventTime eventTime, String str) {
    }

    private final void onAudioDisabled(f_2 decoderUsage) {
    }

    private final void onVideoDisabled(f_2 decoderUsage) {
    }

    private final void onAudioEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
    }

    private final void onVideoDecoderInitialized(EventTime eventTime, DecoderCounters decoderCounters) {
    }

    private final void onVideoSizeChanged(VideoSize videoSize) {
    }

    private final void onVideoSizeUpdated(VideoSize videoSize) {
    }

    private final void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
    }

    private final void onVideoInputFormatChanged(EventTime eventTime, DecoderCounters decoderCounters) {
    }

    private final void onAudioSinkUnderrun(int count, long elapsedMs, EventTime eventTime) {
    }

    private final void onDroppedVideoFrames(int count, long elapsedMs, EventTime eventTime) {
    }

    private final void onDownstreamFormatChanged(EventTime eventTime, DelayedFocusTask delayedFocusTask) {
    }

    private final void onUpstreamDiscarded(EventTime eventTime, DelayedFocusTask delayedFocusTask) {
    }

    private final void onVideoFrameProcessingOffset(int count, long elapsedMs, EventTime eventTime) {
    }

    private final void onMetadataDecoded(Player player, DeviceInfoCollector deviceInfoCollector) {
    }

    private final void onMetadataReceived(Player player, DeviceInfoCollector deviceInfoCollector) {
    }

    private final void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, DelayedFocusTask delayedFocusTask) {
    }

    private final void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, DelayedFocusTask delayedFocusTask) {
    }

    private final void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, DelayedFocusTask delayedFocusTask, IOException error, boolean canceled) {
    }

    private final void onPlayerError(EventTime eventTime, PlaybackException playbackException) {
    }

    private final void onPlayerErrorChanged(EventTime eventTime, PlaybackException playbackException) {
    }

    private final void onTrackSelectionChanged(EventTime eventTime, TrackSelectionArray trackSelectionArray) {
    }

    private final void onTracksChanged(EventTime eventTime, TrackSelectionArray trackSelectionArray) {
    }

    /**
     * Records a bandwidth sample from the load info and media load data for both owner kinds. The
     * KtvPlayback path hands its timer to the same recording helper that the engine path gives its
     * bandwidthMeter.
     */
    @Override // media.analytics.AnalyticsListener
    public final void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, DelayedFocusTask mediaLoadData) {
        switch (this.kind) {
            case 0:
                AppUtils.recordBandwidthSample(((ExoPlayerEngine) this.owner).bandwidthMeter, loadEventInfo, mediaLoadData);
                int dataType = mediaLoadData.dataType;
                if (dataType == 4) {
                    loadEventInfo.uri.getHost();
                    break;
                }
                break;
            default:
                AppUtils.recordBandwidthSample(((KtvPlayback) this.owner).timer, loadEventInfo, mediaLoadData);
                break;
        }
    }

    @Override // media.analytics.AnalyticsListener
    public final void onMetadataFrame(Player player, DeviceInfoCollector deviceInfoCollector) {
        switch (this.kind) {
        }
    }

    @Override // media.analytics.AnalyticsListener
    public final void onAudioDecoderReleased(EventTime eventTime, DecoderCounters decoderCounters) {
        switch (this.kind) {
        }
    }

    /**
     * On each progress report, records a bandwidth sample. For kind 0 it then checks whether the
     * loading URI is a key or a media segment, and skips each check once its flag is set.
     */
    @Override // media.analytics.AnalyticsListener
    public final void onLoadProgress(EventTime eventTime, LoadEventInfo loadEventInfo, DelayedFocusTask mediaLoadData) {
        switch (this.kind) {
            case 0:
                ExoPlayerEngine exoPlayerEngine = (ExoPlayerEngine) this.owner;
                AppUtils.recordBandwidthSample(exoPlayerEngine.bandwidthMeter, loadEventInfo, mediaLoadData);
                // The URI text is built once and reused by both tests below.
                String string = loadEventInfo.uri.toString();
                Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                boolean keyFound = exoPlayerEngine.keyFound;
                int dataType = mediaLoadData.dataType;
                // The key test lowercases the whole URI, query included. It passes on data type 3
                // alone, or on any data type when the text ends in .key or /key. For example, a
                // path ending in /live/KEY lowercases to /live/key and sets keyFound.
                if (!keyFound) {
                    String strToLowerCase = string.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(strToLowerCase, "toLowerCase(...)");
                    if (dataType == 3 || StringsKt.endsWith(strToLowerCase, ".key", false) || StringsKt.endsWith(strToLowerCase, "/key", false)) {
                        // The flag is set before notifying, so anything that reads keyFound during
                        // notifyStateChanged already sees true, and later progress events skip
                        // this test.
                        exoPlayerEngine.keyFound = true;
                        ExoPlayerEngine.notifyStateChanged(exoPlayerEngine);
                    }
                }
                if (!exoPlayerEngine.segmentFound) {
                    // substringBefore, given the whole string as its fallback, returns the URI
                    // unchanged when it has no '?', so URIs without a query are tested as they
                    // are.
                    String strToLowerCase2 = StringsKt.substringBefore(string, '?', string).toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(strToLowerCase2, "toLowerCase(...)");
                    // A segment needs data type 1 and one of these endings. The URI string is
                    // tested without its query, so "001.ts?t=5" ends with ".ts" and is counted.
                    if (dataType == 1 && (StringsKt.endsWith(strToLowerCase2, ".ts", false) || StringsKt.endsWith(strToLowerCase2, ".m4s", false) || StringsKt.endsWith(strToLowerCase2, ".cmfv", false) || StringsKt.endsWith(strToLowerCase2, ".mp4", false))) {
                        // As with the key flag, segmentFound is true before notification, so only
                        // the first matching segment triggers notifyStateChanged.
                        exoPlayerEngine.segmentFound = true;
                        ExoPlayerEngine.notifyStateChanged(exoPlayerEngine);
                    }
                }
                break;
            default:
                // The KtvPlayback path only samples bandwidth; it does no key or segment tracking.
                AppUtils.recordBandwidthSample(((KtvPlayback) this.owner).timer, loadEventInfo, mediaLoadData);
                break;
        }
    }

    @Override // media.analytics.AnalyticsListener
    public final void onCountersUpdated(f_2 decoderUsage) {
        switch (this.kind) {
        }
    }

    /**
     * For kind 0 this only asserts that decoderName is non-null and throws NullPointerException
     * otherwise; other kinds do nothing.
     */
    @Override // media.analytics.AnalyticsListener
    public final void onDecoderName(EventTime eventTime, String decoderName) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(decoderName, "decoderName");
                break;
        }
    }

    @Override // media.analytics.AnalyticsListener
    public final void onAudioInputFormatUpdated(EventTime eventTime, Format format) {
        switch (this.kind) {
        }
    }

    @Override // media.analytics.AnalyticsListener
    public final void onVideoCountersReleased(EventTime eventTime, DecoderCounters decoderCounters) {
        switch (this.kind) {
        }
    }

    @Override // media.analytics.AnalyticsListener
    public final void onUpstreamFormatChanged(EventTime eventTime, DelayedFocusTask delayedFocusTask) {
        switch (this.kind) {
        }
    }

    @Override // media.analytics.AnalyticsListener
    public final void onDroppedFrameCount(int count) {
        switch (this.kind) {
        }
    }

    /**
     * For kind 0, writes one warning tagged ExoPlayerEngine with the data type, the host and the
     * canceled flag, and attaches the exception so its stack trace is logged. For example, type 1
     * on a URI without a host gives loadError type=1 host=null canceled=false.
     */
    @Override // media.analytics.AnalyticsListener
    public final void onLoadErrorLogged(EventTime eventTime, LoadEventInfo loadEventInfo, DelayedFocusTask mediaLoadData, IOException error, boolean canceled) {
        switch (this.kind) {
            case 0:
                // A null error throws here, so nothing is logged for that event.
                Intrinsics.checkNotNullParameter(error, "error");
                String host = loadEventInfo.uri.getHost();
                StringBuilder sb = new StringBuilder("loadError type=");
                sb.append(mediaLoadData.dataType);
                sb.append(" host=");
                sb.append(host);
                sb.append(" canceled=");
                sb.append(canceled);
                Log.w("ExoPlayerEngine", sb.toString(), error);
                break;
        }
    }

    @Override // media.analytics.AnalyticsListener
    public final void onLoadEnd(EventTime eventTime, LoadEventInfo loadEventInfo, DelayedFocusTask mediaLoadData) {
        switch (this.kind) {
        }
    }

    @Override // media.analytics.AnalyticsListener
    public final void onVideoFrameRendered(int count, long elapsedMs, EventTime eventTime) {
        switch (this.kind) {
        }
    }

    @Override // media.analytics.AnalyticsListener
    public final void onTrackSelectionUpdated(EventTime eventTime, TrackSelectionArray trackSelectionArray) {
        switch (this.kind) {
        }
    }

    @Override // media.analytics.AnalyticsListener
    public final void onSurfaceUpdated(VideoSize videoSize) {
        switch (this.kind) {
        }
    }

    @Override // media.analytics.AnalyticsListener
    public final void onPlayerErrorDetached(EventTime eventTime, PlaybackException playbackException) {
        switch (this.kind) {
        }
    }

    /**
     * For kind 0, logs the dropped count, the span in milliseconds and the event's playback
     * position as one warning. For example, count 5, overMs 1200 and positionMs 30000 give
     * dropped-video-frames count=5 overMs=1200 positionMs=30000.
     */
    @Override // media.analytics.AnalyticsListener
    public final void onDroppedVideoFramesLogged(int count, long overMs, EventTime eventTime) {
        switch (this.kind) {
            case 0:
                Log.w("ExoPlayerEngine", "dropped-video-frames count=" + count + " overMs=" + overMs + " positionMs=" + eventTime.positionMs);
                break;
        }
    }
}
