/*
 * Callback that receives the resolved playback item for a target the player activity requested. It
 * does nothing once the activity is finishing, destroyed or has stopped playback, or when the
 * activity's current target no longer equals the requested one, so late results for an earlier
 * request are dropped. Otherwise it records refresh timing, caches episode lists or VOD details
 * under the requested id, and builds the candidate URL list in the activity's health order. It
 * then starts playback from the first candidate, or shows a give-up message when there is none.
 */
package app.playback;

import android.os.SystemClock;

import app.model.VodDetail;
import app.remote.fetch.DetailKey;
import app.remote.fetch.EpisodeKey;
import app.remote.fetch.PlaybackTarget;
import app.remote.fetch.ResolvedItem;

import com.dralera.client.ui.live.PlayerActivity;

import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;


public final class SourceResolvedCallback extends Lambda implements Function1 {
    public final PlayerActivity activity;
    public final PlaybackTarget requestedTarget;
    public final boolean startFlag;

    @Override // Function1
    public final Object invoke(Object obj) {
        ResolvedItem resolvedItem2 = (ResolvedItem) obj;
        Intrinsics.checkNotNullParameter(resolvedItem2, "pb");
        final PlayerActivity playerActivity = this.activity;
        final boolean z = this.startFlag;
        if (!playerActivity.isFinishing() && !playerActivity.isDestroyed() && !playerActivity.playbackStopped) {
            PlaybackTarget playbackTarget = playerActivity.target;
            String str = null;
            if (playbackTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("target");
                throw null;
            }
            PlaybackTarget requested = this.requestedTarget;
            // This equality check discards responses for a target the activity has moved away
            // from; on a mismatch the callback returns Unit without changing any state.
            if (Intrinsics.areEqual(requested, playbackTarget)) {
                Long refreshAfterSec = resolvedItem2.refreshAfterSec;
                playerActivity.liveRefreshAfterSec = refreshAfterSec;
                // elapsedRealtime is monotonic, so the age of the loaded source measured from here
                // is not affected by wall-clock changes.
                playerActivity.playbackSourceLoadedAtMs = SystemClock.elapsedRealtime();
                long j = 1000;
                // Wall-clock seconds are used here because expiresAtSec is compared against them.
                long currentTimeSec = System.currentTimeMillis() / j;
                Long l;
                if (!resolvedItem2.live) {
                    // Items that are not live get a fixed refresh interval of one hour, 3600000
                    // ms.
                    l = 3600000L;
                } else if (!resolvedItem2.refreshDisabled && refreshAfterSec != null) {
                    // refreshAfterSec is clamped to at least one second, and to a ceiling low
                    // enough that multiplying by 1000 cannot overflow a long.
                    long j2 = RangesKt.coerceIn(refreshAfterSec, 1L, 9223372036854775L) * j;
                    Number number = resolvedItem2.expiresAtSec;
                    Long untilExpiry;
                    if (number != null) {
                        // If the expiry is 120 s ahead, this gives 60000 ms, and a refreshAfterSec
                        // of 300 then yields min(300000, 60000) = 60000. An expiry already in the
                        // past gives 0, which is raised to the 1000 ms floor.
                        long longValue2 = number.longValue();
                        // refresh halfway to expiry, but not sooner than one second
                        untilExpiry = RangesKt.coerceAtLeast(RangesKt.coerceAtMost(longValue2 <= currentTimeSec ? 0L : longValue2 - currentTimeSec, 9223372036854775L) * j / 2, 1000L);
                    } else {
                        untilExpiry = null;
                    }
                    // Without an expiry, the interval is simply refreshAfterSec converted to
                    // milliseconds.
                    l = Math.min(j2, untilExpiry != null ? untilExpiry.longValue() : j2);
                } else {
                    // Live items with refresh disabled, or with no refreshAfterSec, get no
                    // interval at all (null).
                    l = null;
                }
                playerActivity.liveRefreshIntervalMs = l;
                // Only episode requests fill the episode cache, keyed by vod id, and then apply
                // the resolved title for the requested episode.
                if (requested instanceof EpisodeKey) {
                    List episodes = resolvedItem2.episodes;
                    if (episodes != null) {
                        Map map = playerActivity.vodEpisodeItemsCache;
                        EpisodeKey episodeKey = (EpisodeKey) requested;
                        map.put(episodeKey.vodId, episodes);
                        playerActivity.applyResolvedEpisodeTitle(episodes, episodeKey.episodeId);
                    }
                }
                if (requested instanceof DetailKey) {
                    VodDetail detail = resolvedItem2.detail;
                    if (detail != null) {
                        playerActivity.vodDetailItemsCache.put(((DetailKey) requested).vodId, detail);
                    }
                }
                String primaryUrl = resolvedItem2.primaryUrl;
                // A blank primary URL is left out of the candidates, and a null backup is dropped
                // by filterNotNull. PlaybackAddress still keeps both raw values, so a blank
                // primary with a backup yields one candidate.
                if (!StringsKt.isBlank(primaryUrl)) {
                    str = primaryUrl;
                }
                String backupUrl = resolvedItem2.backupUrl;
                playerActivity.candidates = ArraysKt.filterNotNull(new String[]{str, backupUrl});
                playerActivity.playbackAddressSources = new PlaybackAddress(primaryUrl, backupUrl);
                playerActivity.candidates = playerActivity.reorderCandidatesByHealth(playerActivity.candidates);
                // The index is reset after the health reordering, so index 0 is the first entry in
                // the activity's health order.
                playerActivity.edgeIdx = 0;
                long instanceId = playerActivity.instanceId;
                playerActivity.candidates.size();
                if (!playerActivity.candidates.isEmpty()) {
                    // startFlag is passed to startPlayback unchanged.
                    playerActivity.startPlayback((String) playerActivity.candidates.get(playerActivity.edgeIdx), z);
                } else {
                    // An empty candidate list ends with a give-up message carrying the
                    // EMPTY_SOURCE reason.
                    playerActivity.showPlaybackGiveUp("\u5185\u5bb9\u6682\u4e0d\u53ef\u64ad\u653e", GiveUpReason.EMPTY_SOURCE);
                }
            }
        }
        return Unit.INSTANCE;
    }

    public SourceResolvedCallback(PlayerActivity playerActivity, PlaybackTarget playbackTarget, boolean z) {
        super(1);
        this.activity = playerActivity;
        this.requestedTarget = playbackTarget;
        this.startFlag = z;
    }
}
