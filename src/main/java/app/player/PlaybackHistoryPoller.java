/*
 * A once-a-second loop that reads the player's state into the activity's PlaybackHistoryTracker
 * and saves it on a throttle. Each run reposts itself on playbackHistoryPollHandler. The loop ends
 * when the activity is finishing or destroyed, because those checks return before the repost.
 */
package app.player;

import androidx.media3.common.BasePlayer;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.dralera.client.ui.live.PlayerActivity;

import app.auth.AuthConfig;
import app.databinding.PlayerLayoutBinding;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class PlaybackHistoryPoller implements Runnable {
    public final PlayerActivity activity;

    public PlaybackHistoryPoller(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    public final void run() {
        if (this.activity.isFinishing()) return;
        if (this.activity.isDestroyed()) return;
        PlayerLayoutBinding binding = this.activity.getBinding();
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        Player player = binding.playerView.getPlayer();
        boolean isPlaying = player != null ? ((BasePlayer) player).isPlaying() : false;
        Integer durationRaw = null;
        if (player != null) {
            long currentPosition = ((ExoPlayer) player).getCurrentPosition();
            // A negative position counts as unknown and leaves positionSec unchanged. Otherwise
            // milliseconds become whole seconds capped at Integer.MAX_VALUE; for example, 95,400
            // ms gives 95.
            Long sanitized = currentPosition < 0 ? null : Long.valueOf(currentPosition);
            if (sanitized != null) {
                durationRaw = Integer.valueOf((int) RangesKt.coerceAtMost(sanitized.longValue() / 1000, 2147483647L));
            }
        }
        PlaybackHistoryTracker tracker = this.activity.getPlaybackHistoryTracker();
        // Without an active session nothing is recorded, but the poll still reschedules itself.
        if (tracker.session != null) {
            tracker.refresh();
            if (durationRaw != null) {
                if (durationRaw >= 0) {
                    tracker.positionSec = durationRaw;
                }
            }
            tracker.playing = isPlaying;
            tracker.snapshot.playing = isPlaying;
            // The report interval of the remote config ("interval", in seconds; 30 when unset).
            Integer configured = StringsKt.toIntOrNull(AuthConfig.getString("interval", "30"));
            int currentSeconds = configured != null ? configured.intValue() : 30;
            // Out-of-range values are clamped, so 10 becomes 30 and 7200 becomes 3600.
            int resintervalSec = RangesKt.coerceIn(currentSeconds, 30, 3600);
            // 250 ms per configured second is a quarter of the interval in milliseconds: 30 s
            // gives 7500, 45 s gives 11,250, and from 60 s up the 15,000 cap below applies.
            int delaySec = 250 * resintervalSec;
            long dynamicIntervalMillis = (long) delaySec;
            long fifteenSeconds = 15000L;
            // Save at most every 15 s, sooner when the configured interval is short.
            long durationForInterval = Math.min(fifteenSeconds, dynamicIntervalMillis);
            if (tracker.elapsedSinceSaveMs >= durationForInterval) {
                tracker.save(false, false);
            }
        }
        this.activity.playbackHistoryPollHandler.postDelayed(this, 1000L);
    }
}
