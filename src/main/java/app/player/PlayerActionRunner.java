/*
 * Zero-argument actions bound to a PlayerActivity, with the mode choosing one of five jobs. These
 * are: toggling the time monitor, reading the hide-loading flag, toggling that flag and saving the
 * UI settings, creating an upgrade download UI, and building a PlayerViewModel factory. The toggle
 * branches flip a field on the activity first, then bring views, tickers and stored settings in
 * line with the new value. They reach the layout through the binding field and throw if it is
 * still unset.
 */
package app.player;

import java.util.Date;

import app.common.ClickAction;
import app.databinding.PlayerLayoutBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;
import app.ui.UpgradeDownloadUi;
import app.ui.base.ViewModelFactoryBuilder;
import com.dralera.client.ui.live.PlayerActivity;

/**
 * PlayerActivity 中按 mode 分派的无参 Lambda
 */
public final class PlayerActionRunner extends Lambda implements ClickAction {
    public final PlayerActivity activity;
    public final int mode;

    public PlayerActionRunner(PlayerActivity activity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Every branch works on this one activity; the later re-read in mode 2 refers to the same
        // object.
        PlayerActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Flipped first, ahead of the UI refresh and the ticker restart that follow.
                activity.timeMonitorEnabled = !activity.timeMonitorEnabled;
                activity.applyMonitorToggleUi();
                if (activity.timeMonitorEnabled) {
                    PlayerLayoutBinding b = activity.binding;
                    if (b == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    // The time text is filled at once, so it shows the current time before the
                    // next ticker run.
                    b.timeMonitorText.setText(activity.monitorTimeFormat.format(new Date()));
                }
                activity.restartBottomMonitorTickerIfNeeded();
                return Unit.INSTANCE;
            case 1:
                // Returns the flag boxed as a Boolean without changing it.
                return activity.vodHideLoadingOverlayEnabled;
            case 2:
                activity.vodHideLoadingOverlayEnabled = !activity.vodHideLoadingOverlayEnabled;
                if (activity.vodHideLoadingOverlayEnabled) {
                    PlayerLayoutBinding b2 = activity.binding;
                    if (b2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    // 8 is View.GONE, so the progress frame also stops taking layout space.
                    b2.progressFrame.setVisibility(8);
                    // Removing the speed ticker stops further speed updates while the overlay is
                    // suppressed.
                    activity.loadingSpeedHandler.removeCallbacks(activity.loadingSpeedTicker);
                    activity.clearPlaybackNotice();
                    // Even with the flag on, a VOD target that has not yet shown its first frame
                    // still calls showLoadingOverlay.
                    if (activity.isVodTarget() && activity.waitingFirstFrame) {
                        activity.showLoadingOverlay();
                    }
                } else if (activity.isPlaybackBuffering || activity.waitingFirstFrame) {
                    // Reached only when the flag was just turned off and playback is buffering or
                    // the first frame is still pending; otherwise nothing is shown.
                    activity.showLoadingOverlay();
                }
                PlayerActivity activity2 = this.activity;
                boolean networkMonitor = activity2.networkMonitorEnabled;
                boolean timeMonitor = activity2.timeMonitorEnabled;
                boolean hideLoading = activity2.vodHideLoadingOverlayEnabled;
                Intrinsics.checkNotNullParameter(activity2, "context");
                // All three flags are written together in private mode, so the saved set stays
                // consistent though only one changed; apply queues the write and returns at once.
                activity2.getSharedPreferences("vod_player_ui_settings", 0).edit().putBoolean("network_monitor", networkMonitor).putBoolean("time_monitor", timeMonitor).putBoolean("hide_loading", hideLoading).apply();
                return Unit.INSTANCE;
            case 3:
                // Returns a new UpgradeDownloadUi for this activity on every call.
                return new UpgradeDownloadUi(activity);
            default:
                ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder(1);
                // PlayerCallbacks with mode 10 is the creation step registered for
                // PlayerViewModel.
                PlayerCallbacks initializer = new PlayerCallbacks(activity, 10);
                builder.addInitializer(Reflection.getOrCreateKotlinClass(PlayerViewModel.class), initializer);
                return builder.build();
        }
    }
}
