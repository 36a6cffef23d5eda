/*
 * A SurfaceView that plays a URL through libvlc. The LibVLC instance and MediaPlayer are created
 * lazily by play or getVLCVout and released when the view leaves the window; a later play builds
 * them again. onEvent fans each libvlc event out to the one PlayerListener under every alias name.
 * onNewVideoLayout resizes the view to the visible picture. The paused flag makes the first
 * Playing event after a pause also report onVlcResume. Control methods other than play do nothing
 * before a player exists.
 */
package com.pelsatro.goddess.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;

/** The libvlc player ("VLC" decoding) drawing into this view. LibVLC is loaded on first use. */
public class VlcPlayerView extends SurfaceView implements IVLCVout.OnNewVideoLayoutListener, MediaPlayer.EventListener {
    /**
     * Created and released together with mediaPlayer.
     */
    private LibVLC libVLC;
    private MediaPlayer mediaPlayer;
    private PlayerListener listener;
    /**
     * Starts false, so seekTo does nothing until setSeeKable(true) is called.
     */
    private boolean seekable;
    /**
     * Set by pause, and cleared by play or by the next Playing event.
     */
    private boolean paused;

    public VlcPlayerView(Context context) {
        super(context);
    }

    public void setOnPlayListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Uses a 1500 ms network cache. The player reports its events to this view and draws into this
     * surface, which also listens for layout changes.
     */
    private MediaPlayer player() {
        if (mediaPlayer == null) {
            ArrayList<String> options = new ArrayList<>();
            options.add("--network-caching=1500");
            libVLC = new LibVLC(getContext().getApplicationContext(), options);
            mediaPlayer = new MediaPlayer(libVLC);
            mediaPlayer.setEventListener(this);
            IVLCVout vout = mediaPlayer.getVLCVout();
            vout.setVideoView(this);
            vout.attachViews(this);
        }
        return mediaPlayer;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mediaPlayer != null) {
            // The listener is removed first so no events arrive while the player is being
            // released.
            mediaPlayer.setEventListener(null);
            mediaPlayer.getVLCVout().detachViews();
            mediaPlayer.release();
            // Nulling both fields lets a later play, after the view is attached again, build fresh
            // instances.
            mediaPlayer = null;
        }
        if (libVLC != null) {
            libVLC.release();
            libVLC = null;
        }
        super.onDetachedFromWindow();
    }

    public IVLCVout getVLCVout() {
        return player().getVLCVout();
    }

    public void play(String url) {
        MediaPlayer player = player();
        Media media = new Media(libVLC, Uri.parse(url));
        player.setMedia(media);
        // The player keeps the media it was given, so this local reference can be released at
        // once.
        media.release();
        // Cleared so the Playing event of a fresh play is not reported as a resume.
        paused = false;
        player.play();
    }

    public void start() {
        // Does nothing until play has created the player. It doesn't clear paused, so the next
        // Playing event is reported as a resume.
        if (mediaPlayer != null) {
            mediaPlayer.play();
        }
    }

    public void resume() {
        start();
    }

    public void pause() {
        if (mediaPlayer != null) {
            // Set before pausing so the Playing event that follows a later start triggers
            // onVlcResume.
            paused = true;
            mediaPlayer.pause();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getTime() {
        // Returns 0 before any player exists.
        return mediaPlayer == null ? 0L : mediaPlayer.getTime();
    }

    public void setSeeKable(boolean seekable) {
        this.seekable = seekable;
    }

    /** Seeks to target ms when the stream is seekable and target lies within total. */
    public void seekTo(long target, long total) {
        // A total of 0 or less means the length is unknown and any non-negative target is allowed.
        // Example: target 5000 with total 0 seeks, with total 4000 it doesn't, and a negative
        // target never seeks.
        if (mediaPlayer != null && seekable && target >= 0L && (total <= 0L || target <= total)) {
            mediaPlayer.setTime(target);
        }
    }

    @Override
    public void onNewVideoLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight,
            int sarNum, int sarDen) {
        // A zero width or height means no picture size yet, so nothing is resized.
        if (width * height == 0) {
            return;
        }
        // The window gets the full decoded size, while the view's layout gets the visible size.
        vout.setWindowSize(width, height);
        ViewGroup.LayoutParams params = getLayoutParams();
        // The view has no layout params before it is added to a parent, and then only the window
        // size changes.
        if (params != null) {
            params.width = visibleWidth;
            params.height = visibleHeight;
            setLayoutParams(params);
        }
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // With no listener, every event is dropped and paused is left as it was.
        if (listener == null) {
            return;
        }
        MediaPlayer player = mediaPlayer;
        switch (event.type) {
            case MediaPlayer.Event.Opening:
                listener.onOpening(player);
                break;
            case MediaPlayer.Event.Playing:
                // Example: pause, then start, then a Playing event gives onVlcResume followed by
                // onPlaying, onPrepared, onPlayPrepared and onVlcStart.
                if (paused) {
                    paused = false;
                    listener.onVlcResume(player);
                }
                listener.onPlaying(player);
                listener.onPrepared(player);
                listener.onPlayPrepared(player);
                listener.onVlcStart(player);
                break;
            case MediaPlayer.Event.Vout:
                listener.onVout(player);
                break;
            case MediaPlayer.Event.Buffering:
                // getBuffering returns a float percentage; the cast truncates, so 99.7 becomes 99.
                int percent = (int) event.getBuffering();
                listener.onBuffering(player, percent);
                listener.onPlayBuffering(player, percent);
                listener.onVlcProgress(player, percent);
                break;
            case MediaPlayer.Event.EndReached:
                listener.onCompletion(player);
                listener.onEnd(player);
                listener.onVlcStop(player);
                break;
            case MediaPlayer.Event.EncounteredError:
                listener.onError(player);
                listener.onPlayError(player);
                break;
            // Other event types, such as Paused, Stopped or TimeChanged, are not passed on.
            default:
                break;
        }
    }
}
