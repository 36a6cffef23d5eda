package com.pelsatro.goddess.player;

import org.videolan.libvlc.MediaPlayer;

/**
 * Events of VlcPlayerView. The screens of the older build each listen under their own names, so
 * each event is given under all of them; a screen overrides the ones it uses.
 */
public interface PlayerListener {
    /** The stream is being opened. */
    default void onOpening(MediaPlayer player) {}

    /** Pictures are shown. */
    default void onPlaying(MediaPlayer player) {}

    default void onPrepared(MediaPlayer player) {}

    default void onPlayPrepared(MediaPlayer player) {}

    default void onVlcStart(MediaPlayer player) {}

    /** Playback goes on after a pause. */
    default void onVlcResume(MediaPlayer player) {}

    /** A video output was created. */
    default void onVout(MediaPlayer player) {}

    /** Buffering, percent 0..100. */
    default void onBuffering(MediaPlayer player, int percent) {}

    default void onPlayBuffering(MediaPlayer player, int percent) {}

    default void onVlcProgress(MediaPlayer player, int percent) {}

    /** The stream ended. */
    default void onCompletion(MediaPlayer player) {}

    default void onEnd(MediaPlayer player) {}

    default void onVlcStop(MediaPlayer player) {}

    /** The stream failed. */
    default void onError(MediaPlayer player) {}

    default void onPlayError(MediaPlayer player) {}
}
