/*
 * Runnable that calls one of fourteen static PlayerActivity focus methods with the row index held
 * in value. Kinds 0 to 12 map to fixed methods. Any other kind, negatives included, falls through
 * to focusSeasonRow.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerActionRunnable implements Runnable {
    public final int kind;
    public final PlayerActivity activity;
    public final int value;

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> PlayerActivity.restoreChannelFocus(activity, value);

            case 1 -> PlayerActivity.focusChannelRow(activity, value);

            case 2 -> PlayerActivity.focusCategoryRow(activity, value);

            case 3 -> PlayerActivity.focusEpgRow(activity, value);

            case 4 -> PlayerActivity.focusMenuRow(activity, value);

            case 5 -> PlayerActivity.focusAudioRow(activity, value);

            case 6 -> PlayerActivity.focusSubtitleRow(activity, value);

            case 7 -> PlayerActivity.focusRatioRow(activity, value);

            case 8 -> PlayerActivity.focusSpeedRow(activity, value);

            case 9 -> PlayerActivity.focusQualityRow(activity, value);

            case 10 -> PlayerActivity.focusSettingsRow(activity, value);

            case 11 -> PlayerActivity.focusLineRow(activity, value);

            case 12 -> PlayerActivity.focusEpisodeRow(activity, value);

            default -> PlayerActivity.focusSeasonRow(activity, value);
        }
    }

    /**
     * Argument order is activity, value, then kind; swapping the two ints would focus the wrong
     * row type.
     */
    public PlayerActionRunnable(final PlayerActivity activity, final int value, final int source) {
        this.kind = source;
        this.activity = activity;
        this.value = value;
    }
}
