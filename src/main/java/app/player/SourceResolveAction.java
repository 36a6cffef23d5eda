/*
 * A callback, run with a resolved PlaybackInfo, that applies it to PlayerActivity and starts
 * playback. It does nothing once the activity is finishing, destroyed or stopped. It also does
 * nothing when the activity's current target no longer equals the one this callback was built for,
 * so late results for an earlier selection are dropped. Otherwise it stores refresh timing, caches
 * episode or movie details and builds the ordered URL candidates. It then plays the first
 * candidate, or shows a give-up message when none remain.
 */
package app.player;

import android.os.SystemClock;

import com.dralera.client.ui.live.PlayerActivity;

import app.model.VodDetail;
import app.repo.EpisodeTarget;
import app.repo.MovieTarget;
import app.repo.PlaybackInfo;
import app.repo.PlaybackTarget;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

import java.util.List;

public final class SourceResolveAction extends Lambda implements Function1 {
    public final PlayerActivity activity;
    public final PlaybackTarget target;
    public final boolean instant;

    public SourceResolveAction(PlayerActivity activity, PlaybackTarget target, boolean instant) {
        super(1);
        this.activity = activity;
        this.target = target;
        this.instant = instant;
    }

    @Override
    public final Object invoke(Object result) {
        PlaybackInfo pb = (PlaybackInfo) result;
        Intrinsics.checkNotNullParameter(pb, "pb");
        PlayerActivity activity = this.activity;
        if (!activity.isFinishing()) {
            if (activity.isDestroyed()) {
                return Unit.INSTANCE;
            }
            if (activity.playbackStopped) {
                return Unit.INSTANCE;
            }
            PlaybackTarget currentOrigin = activity.target;
            if (currentOrigin == null) {
                // The activity's target must be set before a result arrives; otherwise this
                // throws.
                Intrinsics.throwUninitializedPropertyAccessException("target");
                throw null;
            }
            PlaybackTarget targetParam = this.target;
            if (Intrinsics.areEqual(targetParam, currentOrigin)) {
                // Recompute the live refresh interval from the loaded source.
                activity.liveRefreshAfterSec = pb.refreshAfterSec;
                activity.playbackSourceLoadedAtMs = SystemClock.elapsedRealtime();
                long exp = System.currentTimeMillis() / 1000L;
                Long confirmedInterval1;
                // Sources not obtained through play authorization refresh every hour (3,600,000
                // ms). External sources, or ones without refreshAfterSec, get no refresh interval
                // (null).
                if (!pb.viaPlayAuthorization) {
                    confirmedInterval1 = Long.valueOf(3600000L);
                } else if (!pb.isExternal && activity.liveRefreshAfterSec != null) {
                    // The upper clamp keeps the multiplication by 1000 within a long, and the
                    // lower clamp makes the interval at least one second.
                    long confirmedInterval = RangesKt.coerceIn(activity.liveRefreshAfterSec.longValue(), 1L, 9223372036854775L) * 1000L;
                    Number expObj = pb.expiresAtSec;
                    Long coerced;
                    if (expObj != null) {
                        // Takes half the time left before expiry, at least one second. With
                        // refreshAfterSec 600 and expiry 300 s away, the result is min(600,000,
                        // 150,000) = 150,000 ms; an already expired source gives 1000 ms.
                        long secLeft = expObj.longValue() <= exp ? 0L : expObj.longValue() - exp;
                        secLeft = RangesKt.coerceAtMost(secLeft, 9223372036854775L);
                        coerced = RangesKt.coerceAtLeast(secLeft * 1000L / 2L, 1000L);
                    } else {
                        coerced = null;
                    }
                    // Without an expiry, only refreshAfterSec applies.
                    confirmedInterval1 = Math.min(confirmedInterval, coerced != null ? coerced.longValue() : confirmedInterval);
                } else {
                    confirmedInterval1 = null;
                }
                activity.liveRefreshIntervalMs = confirmedInterval1;
                if (targetParam instanceof EpisodeTarget) {
                    List episodes = pb.episodes;
                    if (episodes != null) {
                        activity.vodEpisodeItemsCache.put(((EpisodeTarget) targetParam).vodId, episodes);
                        activity.applyResolvedEpisodeTitle(episodes, ((EpisodeTarget) targetParam).episodeId);
                    }
                }
                if (targetParam instanceof MovieTarget) {
                    VodDetail vodDetail = pb.vodDetail;
                    if (vodDetail != null) {
                        activity.vodDetailItemsCache.put(((MovieTarget) targetParam).vodId, vodDetail);
                    }
                }
                // A blank primary URL is dropped and a null backup is filtered out, so candidates
                // holds zero, one or two URLs, primary first, before health reordering.
                String pickedPlay = !StringsKt.isBlank(pb.primaryUrl) ? pb.primaryUrl : null;
                String pickedBackup = pb.backupUrl;
                activity.candidates = ArraysKt.filterNotNull(new String[]{pickedPlay, pickedBackup});
                // playbackAddressSources keeps the primary URL as received, whether blank or not.
                activity.playbackAddressSources = new PlaybackAddressSources(pb.primaryUrl, pickedBackup);
                activity.candidates = activity.reorderCandidatesByHealth(activity.candidates);
                // edgeIdx is reset to 0 so that it matches the candidate being started.
                activity.edgeIdx = 0;
                final long instId = activity.instanceId;
                int n = activity.candidates.size();
                if (!activity.candidates.isEmpty()) {
                    activity.startPlayback((String) activity.candidates.get(activity.edgeIdx), instant);
                } else {
                    // An empty list reports ResolveFailure.EMPTY_SOURCE with a fixed user-facing
                    // message.
                    activity.showPlaybackGiveUp("内容暂不可播放", ResolveFailure.EMPTY_SOURCE);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
