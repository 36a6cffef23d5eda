/*
 * Wraps the platform VideoView so a caller registers prepared, completion and error handling in
 * one call, through either of two listener interfaces whose error callbacks differ only in name.
 * Each setMediaPlayerListener call replaces all three VideoView listeners, so the last listener
 * set wins. destroy and release both just stop playback.
 */
package com.pelsatro.goddess.publics.view.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The system player view ("hardware" decoding) with one listener for its events. */
public class IVideoView extends VideoView {
    public interface OnMediaPlayerListener {
        void onPrepared(MediaPlayer player);

        void onCompletion(MediaPlayer player);

        void onError(MediaPlayer player, int what, int extra);
    }

    /** The same events as OnMediaPlayerListener under the live screens' names. */
    public interface VideoPlayerListener {
        void onPrepared(MediaPlayer player);

        void onCompletion(MediaPlayer player);

        /** The screens name the error two ways; both are told. */
        default void onVideoError(MediaPlayer player, int what, int extra) {}

        default void onError(MediaPlayer player, int what, int extra) {}
    }

    public IVideoView(Context context) {
        super(context);
    }

    public IVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayerListener(final OnMediaPlayerListener listener) {
        setOnPreparedListener(listener::onPrepared);
        setOnCompletionListener(listener::onCompletion);
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and does not go on to call the completion listener.
        setOnErrorListener((player, what, extra) -> {
            listener.onError(player, what, extra);
            return true;
        });
    }

    public void setMediaPlayerListener(final VideoPlayerListener listener) {
        setOnPreparedListener(listener::onPrepared);
        setOnCompletionListener(listener::onCompletion);
        // onVideoError is told before onError; both default to doing nothing, so a screen
        // overrides whichever one it uses.
        setOnErrorListener((player, what, extra) -> {
            listener.onVideoError(player, what, extra);
            listener.onError(player, what, extra);
            return true;
        });
    }

    public void destroy() {
        stopPlayback();
    }

    public void release() {
        stopPlayback();
    }
}
