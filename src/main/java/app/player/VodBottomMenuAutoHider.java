/*
 * Waits until playback is ready before starting the VOD bottom menu's auto-hide. Each run checks
 * the pending flag, the menu's visibility and the player, then either reposts itself after 200 ms
 * or clears the flag and schedules the hide. Clearing pendingVodMenuHideAfterPlayReady elsewhere
 * stops the loop at its next run.
 */
package app.player;

import android.view.View;

import app.databinding.PlayerLayoutBinding;
import androidx.media3.common.Player;
import kotlin.jvm.internal.Intrinsics;
import com.dralera.client.ui.live.PlayerActivity;

/**
 * 播放就绪后自动隐藏点播底部菜单，未就绪时每 200ms 重试
 */
public final class VodBottomMenuAutoHider implements Runnable {
    public final PlayerActivity activity;

    public VodBottomMenuAutoHider(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        // The flag works as the cancel switch: a run that finds it cleared does nothing and does
        // not repost.
        if (!activity.pendingVodMenuHideAfterPlayReady) {
            return;
        }
        PlayerLayoutBinding b = activity.getBinding();
        if (b == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        View vodBottomMenu = b.bottomLayoutOne;
        Intrinsics.checkNotNullExpressionValue(vodBottomMenu, "vodBottomMenu");

        PlayerLayoutBinding b2 = activity.getBinding();
        if (b2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        Player player2 = b2.playerView.getPlayer();

        // 0 is View.VISIBLE; a menu that is not showing needs no hide.
        if (vodBottomMenu.getVisibility() == 0) {
            // Retries while there is no player, it is not set to play, or it has not reached
            // STATE_READY; each retry reposts this same instance on overlayAutoHideHandler.
            if (player2 == null || !player2.getPlayWhenReady() || player2.getPlaybackState() != Player.STATE_READY) {
                activity.overlayAutoHideHandler.postDelayed(this, 200L);
                return;
            } else {
                // Clearing the flag before scheduling means any copy of this runnable still queued
                // returns at once instead of scheduling the hide again.
                activity.pendingVodMenuHideAfterPlayReady = false;
                activity.scheduleVodBottomMenuAutoHide();
                return;
            }
        }
        // With the menu not showing, the pending request is dropped so no retry loop remains.
        activity.pendingVodMenuHideAfterPlayReady = false;
    }
}
