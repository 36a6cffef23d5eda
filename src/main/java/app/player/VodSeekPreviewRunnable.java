/*
 * Drives the VOD seek preview one frame at a time. Each run advances the preview, and while
 * advanceVodSeekPreviewFrame returns true it reposts itself with postOnAnimation, so the next step
 * runs on the next display frame. A false result ends the loop without reposting.
 */
package app.player;

import app.databinding.PlayerLayoutBinding;
import kotlin.jvm.internal.Intrinsics;
import com.dralera.client.ui.live.PlayerActivity;

/**
 * 逐帧推进点播拖动预览，直到预览结束
 */
public final class VodSeekPreviewRunnable implements Runnable {
    public final PlayerActivity activity;

    public VodSeekPreviewRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        if (activity.advanceVodSeekPreviewFrame()) {
            PlayerLayoutBinding b = activity.getBinding();
            if (b == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // postOnAnimation ties the step rate to the display refresh instead of a fixed delay.
            b.playerView.postOnAnimation(this);
        }
    }
}
