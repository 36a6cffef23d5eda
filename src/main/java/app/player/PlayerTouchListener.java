/*
 * Carries the starting state of a player gesture: position, volume, maximum volume, brightness,
 * start time and the AudioManager. It hands every touch on the view to
 * PlayerActivity.onPlayerGestureTouch together with those values.
 */
package app.player;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerTouchListener implements View.OnTouchListener {
    public final PlayerActivity activity;
    public final float startX;
    public final float startY;
    public final float startVolume;
    public final AudioManager audioManager;
    public final float maxVolume;
    public final float startBrightness;
    public final long startTime;

    public PlayerTouchListener(
        PlayerActivity activity,
        float startX,
        float startY,
        float startVolume,
        AudioManager audioManager,
        float maxVolume,
        float startBrightness,
        long startTime) {
        this.activity = activity;
        this.startX = startX;
        this.startY = startY;
        this.startVolume = startVolume;
        this.audioManager = audioManager;
        this.maxVolume = maxVolume;
        this.startBrightness = startBrightness;
        this.startTime = startTime;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Because the fields are final, the same start values go out with every event this
        // listener receives; the handler's boolean decides whether the touch is consumed.
        return PlayerActivity.onPlayerGestureTouch(
            activity, startX, startY, startVolume, audioManager, maxVolume, startBrightness, startTime, view, event);
    }
}
