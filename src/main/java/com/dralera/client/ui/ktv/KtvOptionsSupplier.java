/*
 * One Function0 type serves many menu and overlay entries for a KtvMenuPanel, with caseIndex
 * choosing which body runs. Some indexes act and return Unit: the decoder switch, the track
 * pickers and the fill-screen toggle. Others return a value read from the panel, its playback or
 * the settings, such as label strings, monitor flags, the player, a constant, elapsed time, a byte
 * count or an IpFetchScope. Callers must cast the result to the type their index yields.
 */
package com.dralera.client.ui.ktv;

import android.os.SystemClock;

import androidx.media3.exoplayer.ExoPlayer;

import app.ui.AppSettings;
import app.network.IpFetchScope;
import app.ui.MenuItemAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class KtvOptionsSupplier extends Lambda implements Function0 {
    public final int caseIndex;
    public final KtvMenuPanel viewModel;

    public KtvOptionsSupplier(KtvMenuPanel ktvMenuPanel, int i) {
        super(0);
        this.caseIndex = i;
        this.viewModel = ktvMenuPanel;
    }

    @Override
    public final Object invoke() {
        Unit unitValue = Unit.INSTANCE;
        KtvMenuPanel ktvMenuPanel = this.viewModel;
        switch (this.caseIndex) {
            case 0:
                MenuItemAction decoderMode = MenuItemAction.HARDWARE_FIRST;
                boolean z = AppSettings.isCustomBuild;
                MenuItemAction decoderMode2 = AppSettings.getDecoderMode(ktvMenuPanel.activity);
                // The mode flips between two values: HARDWARE_FIRST becomes SOFTWARE_FIRST, and
                // any other stored mode becomes HARDWARE_FIRST.
                if (decoderMode2 == decoderMode) {
                    decoderMode = MenuItemAction.SOFTWARE_FIRST;
                }
                AppSettings.setDecoderMode(ktvMenuPanel.activity, decoderMode);
                KtvPlayback ktvPlayback = ktvMenuPanel.playback;
                // With no current track only the saved setting changes.
                if (ktvPlayback.currentTrackId == null) {
                    return unitValue;
                }
                // Restart playback at the same position so the new decoder order is used
                final ExoPlayer player = ktvPlayback.player;
                // Position and play-when-ready are read before stop. After seekTo and prepare, the
                // player then resumes at the same point and in the same playing or paused state.
                final long xVar = player.getCurrentPosition();
                final boolean belowInclusive = player.getPlayWhenReady();
                player.stop();
                player.seekTo(xVar);
                player.prepare();
                player.setPlayWhenReady(belowInclusive);
                return unitValue;
            case 1:
                return ktvMenuPanel.activity.getString(2131952400);
            case 2:
                // Cases 2 and 4 both open the track picker, passing 1 and 3 respectively.
                KtvMenuPanel.showTrackPicker(ktvMenuPanel, 1);
                return unitValue;
            case 3:
                return ktvMenuPanel.activity.getString(2131952436);
            case 4:
                KtvMenuPanel.showTrackPicker(ktvMenuPanel, 3);
                return unitValue;
            case 5:
                // The label depends on the current fillScreen value, so it is worked out again
                // each time the entry is read.
                return ktvMenuPanel.activity.getString(ktvMenuPanel.playback.fillScreen ? 2131952017 : 2131952419);
            case 6:
                KtvPlayback ktvPlayback2 = ktvMenuPanel.playback;
                boolean z2 = !ktvPlayback2.fillScreen;
                ktvPlayback2.fillScreen = z2;
                // The flag is flipped in memory and saved with apply, which writes in the
                // background. Listeners are then notified so they see the new value.
                ktvPlayback2.prefs.edit().putBoolean("fill_screen", z2).apply();
                ktvPlayback2.notifyListeners();
                return unitValue;
            case 7:
                return ktvMenuPanel.playerState.timeMonitorEnabled;
            case 8:
                return ktvMenuPanel.playerState.networkMonitorEnabled;
            case 9:
                // hideLoadingOverlayEnabled is stored inverted, so it is negated to report an on state.
                return Boolean.valueOf(!ktvMenuPanel.playerState.hideLoadingOverlayEnabled);
            case 10:
                return ktvMenuPanel.activity.getString(AppSettings.getDecoderMode(this.viewModel.activity).labelRes);
            case 11:
                return ktvMenuPanel.playback.player;
            case 12:
                return 50000L;
            case 13:
                // The time since the song was switched, which the overlay shows as the session.
                return SystemClock.elapsedRealtime() - this.viewModel.playback.lastSwitchTime;
            case 14:
                return ktvMenuPanel.playback.tracker.bytes;
            default:
                // The overlay's public-IP lookup (the public-IP setting's address).
                return new IpFetchScope(ktvMenuPanel.activity.getApplication());
        }
    }
}
