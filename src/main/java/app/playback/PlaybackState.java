/*
 * Three playback states, declared so that their ordinals run ACTIVE 0, LOW_FREQUENCY 1, STOPPED 2.
 */
package app.playback;

public enum PlaybackState {
    ACTIVE,
    LOW_FREQUENCY,
    STOPPED
}
