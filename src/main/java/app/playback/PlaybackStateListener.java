/*
 * Listens to an ExoPlayer instance and builds an immutable u4.PublicIpProbe value describing the
 * current session: video and audio formats, decoder name and support, the first-frame time and the
 * last playback error. Each callback replaces sessionInfo with a copy in which only its own fields
 * change, and reset starts a fresh value when the media item changes. snapshot is polled from
 * outside: it works out a Channel state from the player, computes bandwidth from the monitor's
 * finished requests and a frame rate from the player's counter, keeps the sampling state in the
 * StatsTracker between calls, and returns sessionInfo with those figures attached.
 */
package app.playback;

import D0.H_2;
import D0.p_2;

import G0.u_2;
import G0.z_2;

import android.os.SystemClock;
import android.util.Log;

import androidx.media3.exoplayer.D_2;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.f_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;


import n.StatsTracker;

import q0.C_2;
import q0.K_2;
import q0.Q_2;
import q0.c0;
import q0.d0_2;
import q0.g0_2;
import q0.j_2;
import q0.r_2;

import u4.Channel;
import u4.RetryScheduler;
import u4.ChannelStatus;
import u4.StatusCallback;
import u4.DecoderSupport;
import u4.VisibilityListener;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class PlaybackStateListener implements y0.b_2 {
    public final ExoPlayer player;
    public final StatsTracker stats;
    public u4.PublicIpProbe sessionInfo;
    public f_2 currentSession;

    /**
     * Registers itself as a listener on the player during construction, so callbacks can arrive as
     * soon as the player emits them.
     */
    public PlaybackStateListener(D_2 exoPlayer) {
        this.player = exoPlayer;
        this.sessionInfo = new u4.PublicIpProbe(1023, false);
        this.stats = new StatsTracker(4);
        exoPlayer.o(this);
    }

    @Override
    public final void D(Q_2 player, w3.a_2 events) {
    }

    /**
     * Looks up the named decoder among H_2.e's results for the current video mime type, taking the
     * mime type from the player's format or else from the stored videoInfo. isHwAccelerated is
     * taken from that entry's h field; it stays null when no mime type is known, no entry matches,
     * or the query throws D0.D_2, which is only logged.
     */
    @Override
    public final void P(y0.a_2 eventTime, String decoderName) {
        Boolean isHwAccelerated;
        Intrinsics.checkNotNullParameter(decoderName, "decoderName");
        D_2 impl = (D_2) this.player;
        impl.f0();
        r_2 videoFormat = impl.P;
        String mimeType = null;
        if (videoFormat == null || (mimeType = videoFormat.n) == null) {
            u4.PublicIpProbe info = this.sessionInfo;
            u4.DefaultInstance videoInfo = info.videoInfo;
            if (videoInfo != null) {
                mimeType = videoInfo.mimeType;
            }
        }
        if (mimeType != null) {
            try {
                Object obj;
                Iterable decoderInfos = H_2.e(mimeType, false, false);
                Intrinsics.checkNotNullExpressionValue(decoderInfos, "getDecoderInfos(...)");
                Iterator it = decoderInfos.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        obj = null;
                        break;
                    }
                    obj = it.next();
                    if (Intrinsics.areEqual(((p_2) obj).a, decoderName)) {
                        break;
                    }
                }
                p_2 decoderInfo = (p_2) obj;
                isHwAccelerated = decoderInfo != null ? Boolean.valueOf(decoderInfo.h) : null;
            } catch (D0.D_2 e) {
                Log.w("MediaPlaybackInfo", "Cannot query decoder type for ".concat(decoderName), e);
                isHwAccelerated = null;
            }
        } else {
            isHwAccelerated = null;
        }
        // Stores the decoder name even when the flag could not be determined.
        this.sessionInfo = u4.PublicIpProbe.copy$default(this.sessionInfo, null, null, decoderName, isHwAccelerated, null, null, false, null, null, 1011);
    }

    @Override
    public final void Q(y0.a_2 eventTime, d0_2 tracks) {
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        // Groups are handled in order, so when several groups of the same type have a selected
        // track, the last one overwrites the earlier ones.
        for (Object item : tracks.a) {
            c0 group = (c0) item;
            int trackCount = group.a;
            IntIterator indices = RangesKt.until(0, trackCount).iterator();
            Object obj;
            // first selected track of the group
            while (true) {
                if (!indices.hasNext()) {
                    obj = null;
                    break;
                } else {
                    obj = indices.next();
                    if (group.e[((Number) obj).intValue()]) {
                        break;
                    }
                }
            }
            Integer selectedIndex = (Integer) obj;
            if (selectedIndex != null) {
                int trackIndex = selectedIndex.intValue();
                r_2 format = group.a(trackIndex);
                Intrinsics.checkNotNullExpressionValue(format, "getTrackFormat(...)");
                int trackType = group.b.c;
                // 1 = audio, 2 = video
                if (trackType == 1) {
                    u4.PublicIpProbe info = this.sessionInfo;
                    this.sessionInfo = u4.PublicIpProbe.copy$default(info, null, new u4.TrackSnapshot(format.n, format.C, format.B), null, null, null, null, false, null, null, 1021);
                } else if (trackType == 2) {
                    u4.PublicIpProbe info = this.sessionInfo;
                    u4.DefaultInstance videoInfo = toMediaInfo(format);
                    int support = group.d[trackIndex];
                    // Maps the track's support value: 4 gives SUPPORTED, 3 gives
                    // EXCEEDS_CAPABILITIES, and any other value gives UNSUPPORTED.
                    this.sessionInfo = u4.PublicIpProbe.copy$default(info, videoInfo, null, null, null, support != 3 ? support != 4 ? DecoderSupport.UNSUPPORTED : DecoderSupport.SUPPORTED : DecoderSupport.EXCEEDS_CAPABILITIES, null, false, null, null, 1006);
                }
            }
        }
    }

    /**
     * Replaces only the video info when the video format changes; the decoder support recorded
     * from the tracks is left as it was.
     */
    @Override
    public final void c(y0.a_2 eventTime, r_2 format) {
        Intrinsics.checkNotNullParameter(format, "format");
        this.sessionInfo = u4.PublicIpProbe.copy$default(this.sessionInfo, toMediaInfo(format), null, null, null, null, null, false, null, null, 1022);
    }

    /**
     * Replaces only the audio snapshot, built from the format's n, C and B fields.
     */
    @Override
    public final void H(y0.a_2 eventTime, r_2 format) {
        Intrinsics.checkNotNullParameter(format, "format");
        u4.PublicIpProbe info = this.sessionInfo;
        this.sessionInfo = u4.PublicIpProbe.copy$default(info, null, new u4.TrackSnapshot(format.n, format.C, format.B), null, null, null, null, false, null, null, 1021);
    }

    @Override
    public final void y(y0.a_2 eventTime, C_2 item) {
        // A new item starts a clean session; a null item also resets, but marks the session as
        // having no item.
        reset(item != null);
    }

    @Override
    public final void g(y0.a_2 eventTime, u_2 mediaLoadData, z_2 clock, IOException error, boolean wasCanceled) {
    }

    /**
     * Keeps only the first valid time; later calls are ignored until reset clears the value, and
     * negative times are rejected with a warning.
     */
    public final void recordFirstFrame(long realtimeMs) {
        if (realtimeMs < 0) {
            Log.w("MediaPlaybackInfo", "Cannot record first frame before prepare");
        } else if (this.sessionInfo.firstFrameTimeMs == null) {
            this.sessionInfo = u4.PublicIpProbe.copy$default(this.sessionInfo, null, null, null, null, null, null, false, realtimeMs, null, 639);
        }
    }

    @Override
    public final void r(y0.a_2 eventTime, K_2 error) {
        Intrinsics.checkNotNullParameter(error, "error");
        r_2 format = null;
        androidx.media3.exoplayer.n_2 exoError = error instanceof androidx.media3.exoplayer.n_2 ? (androidx.media3.exoplayer.n_2) error : null;
        // only renderer errors carry the failing video format
        if (exoError != null && exoError.o == 1) {
            format = exoError.r;
            // The format is dropped when q0.I_2.k rejects its mime type, and the stored session
            // values are used instead.
            if (format != null && !q0.I_2.k(format.n)) {
                format = null;
            }
        }
        u4.DefaultInstance mediaInfo = format != null ? toMediaInfo(format) : this.sessionInfo.videoInfo;
        DecoderSupport support;
        if (format != null) {
            int formatSupport = exoError.s;
            // Uses the same 4 to SUPPORTED and 3 to EXCEEDS_CAPABILITIES mapping as the track
            // callback.
            support = formatSupport != 3 ? formatSupport != 4 ? DecoderSupport.UNSUPPORTED : DecoderSupport.SUPPORTED : DecoderSupport.EXCEEDS_CAPABILITIES;
        } else {
            support = this.sessionInfo.decoderSupport;
        }
        String message = error.a();
        int errorCode = error.b;
        // 4001..4005 are the decoder error codes
        this.sessionInfo = u4.PublicIpProbe.copy$default(this.sessionInfo, mediaInfo, null, null, null, support, message, 4001 <= errorCode && errorCode <= 4005, null, null, 654);
    }

    @Override
    public final void I(y0.a_2 eventTime, u_2 loadEventData, z_2 dataSpec) {
    }

    @Override
    public final void k(y0.a_2 eventTime, u_2 mediaLoadData, z_2 clock) {
    }

    @Override
    public final void C(y0.a_2 eventTime, u_2 mediaLoadData, z_2 clock) {
    }

    @Override
    public final void z(int count, long timeMs, y0.a_2 eventTime) {
    }

    @Override
    public final void q(int count, long timeMs, y0.a_2 eventTime) {
    }

    @Override
    public final void d(y0.a_2 eventTime, z_2 clock) {
    }

    @Override
    public final void v(g0_2 error) {
    }

    @Override
    public final void K(f_2 playerId) {
    }

    @Override
    public final void f(int value) {
    }

    /**
     * Clears every StatsTracker sample and the remembered player id, so the next snapshot starts
     * its bandwidth and frame-rate measurements from scratch.
     */
    public final void reset(boolean hasItem) {
        this.sessionInfo = new u4.PublicIpProbe(767, hasItem);
        StatsTracker stats = this.stats;
        stats.bandwidthSampleTime = null;
        stats.lastUpdateTime = null;
        stats.lastState = Channel.WAITING;
        stats.bandwidthBps = null;
        stats.playbackSampleTime = null;
        stats.playbackSampleFrames = null;
        stats.frameRate = null;
        this.currentSession = null;
    }

    public final u4.PublicIpProbe snapshot(VisibilityListener monitor) {
        Channel channel;
        Intrinsics.checkNotNullParameter(monitor, "monitor");
        D_2 impl = (D_2) this.player;
        impl.f0();
        f_2 playerId = impl.Z;
        // A different player id object means its frame counter is not comparable with the stored
        // sample, so the frame-rate sample is dropped.
        if (this.currentSession != playerId) {
            StatsTracker stats = this.stats;
            stats.playbackSampleTime = null;
            stats.playbackSampleFrames = null;
            stats.frameRate = null;
            this.currentSession = playerId;
        }
        if (playerId != null) {
            // waits for pending counter updates
            synchronized (playerId) {
            }
        }
        D_2 stateImpl = (D_2) this.player;
        stateImpl.f0();
        // The checks are ordered, so an error outranks buffering, and buffering or ended outranks
        // paused; PLAYING needs D() and h() both true, and WAITING covers the remaining case.
        if (stateImpl.k0.f != null) {
            channel = Channel.ERROR;
        } else if (((D_2) this.player).E() == 2) {
            channel = Channel.BUFFERING;
        } else if (((D_2) this.player).E() == 4) {
            channel = Channel.ENDED;
        } else if (!((D_2) this.player).D()) {
            channel = Channel.PAUSED;
        } else if (((q0.h) this.player).h()) {
            channel = Channel.PLAYING;
        } else {
            channel = Channel.WAITING;
        }
        u4.PublicIpProbe info = this.sessionInfo;
        StatsTracker tracker = this.stats;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Iterable<u4.ChannelInfo> iterable = (Iterable) monitor.getRequests();
        Double bandwidth = null;
        Long renderedFrames = playerId != null ? Long.valueOf(playerId.e) : null;
        // Elapsed time below zero breaks the time arithmetic below, so it fails with
        // IllegalArgumentException.
        if (elapsedRealtime < 0) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        Long lastUpdate = (Long) tracker.lastUpdateTime;
        // a long gap since the last snapshot invalidates the frame rate sample
        if (lastUpdate != null && (elapsedRealtime < lastUpdate.longValue() || elapsedRealtime - lastUpdate.longValue() > 4000)) {
            tracker.playbackSampleTime = null;
            tracker.playbackSampleFrames = null;
            tracker.frameRate = null;
        }
        tracker.lastUpdateTime = Long.valueOf(elapsedRealtime);
        Long lastBandwidthUpdate = (Long) tracker.bandwidthSampleTime;
        // Bandwidth is recomputed on the first call, when the clock has gone back, or once at
        // least 2000 ms have passed; between those times the stored value is returned again.
        if (lastBandwidthUpdate == null || elapsedRealtime < lastBandwidthUpdate.longValue() || elapsedRealtime - lastBandwidthUpdate.longValue() >= 2000) {
            ArrayList completed = new ArrayList();
            for (Object item : iterable) {
                u4.ChannelInfo request = (u4.ChannelInfo) item;
                // Only COMPLETE requests with bytes, a positive duration and a group are used, so
                // the duration sum below is never zero.
                if (request.status == ChannelStatus.COMPLETE && request.bytes > 0) {
                    Long duration = request.durationMs;
                    if ((duration != null ? duration.longValue() : 0L) > 0 && request.group != null) {
                        completed.add(item);
                    }
                }
            }
            LinkedHashMap byGroup = new LinkedHashMap();
            for (Object entry : completed) {
                u4.ChannelInfo request = (u4.ChannelInfo) entry;
                StatusCallback group = request.group;
                List groupRequests = (List) byGroup.get(group);
                if (groupRequests == null) {
                    groupRequests = new ArrayList();
                    byGroup.put(group, groupRequests);
                }
                groupRequests.add(entry);
            }
            if (!byGroup.isEmpty()) {
                double total = 0.0d;
                for (Object groupRequests : byGroup.values()) {
                    // bits per second over at most five requests of the group
                    Iterable<u4.ChannelInfo> recent = CollectionsKt.take(CollectionsKt.sortedWith((List) groupRequests, new u4.SampleComparator(0)), 5);
                    double groupTotal = total;
                    double bytes = 0.0d;
                    for (u4.ChannelInfo sample : recent) {
                        double sampleBytes = sample.bytes;
                        bytes += sampleBytes;
                    }
                    // Multiplying by 8000 turns bytes per millisecond into bits per second: 250000
                    // bytes over a 1000 ms total gives 2,000,000 bps. The results of all groups
                    // are added, so groups at 2,000,000 and 128,000 bps give 2,128,000.
                    double bits = bytes * 8000.0d;
                    double durationSum = 0.0d;
                    for (u4.ChannelInfo sample : recent) {
                        Number sampleDuration = sample.durationMs;
                        if (sampleDuration != null) {
                            double durationValue = sampleDuration.longValue();
                            durationSum += durationValue;
                        } else {
                            throw new IllegalStateException("Required value was null.".toString());
                        }
                    }
                    groupTotal += bits / durationSum;
                    total = groupTotal;
                }
                bandwidth = Double.valueOf(total);
            }
            // With no qualifying request, null is stored, which replaces the previous figure
            // rather than keeping it.
            tracker.bandwidthBps = bandwidth;
            tracker.bandwidthSampleTime = Long.valueOf(elapsedRealtime);
        }
        Long sampleTime = (Long) tracker.playbackSampleTime;
        Long sampleFrames = (Long) tracker.playbackSampleFrames;
        // A frame rate is measured only while PLAYING and with a non-negative counter; any other
        // state clears the sample.
        if (channel != Channel.PLAYING || renderedFrames == null || renderedFrames.longValue() < 0) {
            tracker.playbackSampleTime = null;
            tracker.playbackSampleFrames = null;
            tracker.frameRate = null;
        } else if (((Channel) tracker.lastState) != channel || sampleTime == null || sampleFrames == null || elapsedRealtime < sampleTime.longValue() || renderedFrames.longValue() < sampleFrames.longValue()) {
            tracker.playbackSampleTime = Long.valueOf(elapsedRealtime);
            tracker.playbackSampleFrames = renderedFrames;
            tracker.frameRate = null;
        } else if (elapsedRealtime - sampleTime.longValue() >= 2000) {
            double frameDelta = renderedFrames.longValue() - sampleFrames.longValue();
            double timeDelta = elapsedRealtime - sampleTime.longValue();
            // For example, 60 more frames over 2000 ms gives 60 × 1000 / 2000 = 30 per second. The
            // new point becomes the base for the next interval, and earlier calls keep the
            // previous rate.
            tracker.frameRate = Double.valueOf((frameDelta * 1000.0d) / timeDelta);
            tracker.playbackSampleTime = Long.valueOf(elapsedRealtime);
            tracker.playbackSampleFrames = renderedFrames;
        }
        // Stored so that the next call can tell whether playback has just entered PLAYING.
        tracker.lastState = channel;
        return u4.PublicIpProbe.copy$default(info, null, null, null, null, null, null, false, null, new RetryScheduler((Double) tracker.bandwidthBps, (Double) tracker.frameRate, channel), 511);
    }

    public static u4.DefaultInstance toMediaInfo(r_2 format) {
        j_2 colorInfo = format.A;
        String mimeType = format.n;
        // The dolby-vision mime type takes priority; otherwise colorInfo.c maps 6 to "HDR10", 7 to
        // "HLG" and 3 to "SDR", and any other value or a missing colorInfo gives null.
        String hdrType = Intrinsics.areEqual(mimeType, "video/dolby-vision") ? "Dolby Vision"
                : (colorInfo != null && colorInfo.c == 6) ? "HDR10"
                : (colorInfo != null && colorInfo.c == 7) ? "HLG"
                : (colorInfo != null && colorInfo.c == 3) ? "SDR"
                : null;
        Integer colorValue = colorInfo != null ? Integer.valueOf(colorInfo.e) : null;
        // Zero or negative values of colorInfo.e are passed on as null.
        if (colorValue != null && colorValue.intValue() <= 0) {
            colorValue = null;
        }
        Integer positiveColorValue = colorValue;
        int id = format.g;
        Integer positiveId = id > 0 ? Integer.valueOf(id) : null;
        // The value passed as the bitrate is g when positive and otherwise h: with g = 0 and h =
        // 5000000, it is 5000000.
        int bitrate = positiveId != null ? positiveId.intValue() : format.h;
        int height = format.u;
        float frameRate = format.v;
        String codec = format.j;
        int width = format.t;
        return new u4.DefaultInstance(mimeType, codec, width, height, frameRate, positiveColorValue, hdrType, bitrate);
    }
}
