/*
 * Bundles up to five objects with a kind so that a posted Runnable can move focus inside a dialog,
 * select an EPG day, or release an audio track. Kinds 0, 3 and 4 hand off to the focusDialogOption
 * of MainActivity, PlayerActivity or LoginActivity, and kind 2 goes to EpgActivity. Kind 1 handles
 * the focus inline and may retry through a delayed FocusRunnable. Any other kind flushes and
 * releases an AudioTrack, then reports back. The two constructors fill the same fields but take
 * secondary and anchor in opposite argument positions, so callers must follow the order of the one
 * they use.
 */
package app.nav;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.epg.EpgDay;
import app.epg.EpgViewModel;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;

import listeners.ResultSink;
import app.coroutines.TaskDispatcher;

import playback.ReleaseCallback;

public final class DialogRunnable implements Runnable {
    // selects the action performed by run()
    public final int kind;
    public final Object host;
    public final Object primary;
    public final Object anchor;
    public final Object secondary;
    public final Object extra;

    /**
     * Typed constructor for the dialog-focus kinds; anchor comes before secondary here, the
     * reverse of the untyped constructor below.
     */
    public DialogRunnable(AppCompatActivity host, TextView primary, View anchor, TextView secondary, AlertDialog extra, int kind) {
        this.kind = kind;
        this.host = host;
        this.primary = primary;
        this.anchor = anchor;
        this.secondary = secondary;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.focusDialogOption((MainActivity) this.host, (TextView) this.primary, (View) this.anchor, (TextView) this.secondary, (AlertDialog) this.extra);
                return;
            case 1:
                // Kind 1 first clears whichever view holds focus, so the request on the primary
                // text view can take it.
                Activity activity = (AppCompatActivity) this.host;
                Dialog dialog = (AlertDialog) this.extra;
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }
                TextView textView = (TextView) this.primary;
                // The text view counts as activated if the focus request succeeded or it already
                // had focus, and its selected state mirrors activation.
                textView.setActivated(textView.requestFocus() || textView.hasFocus());
                textView.setSelected(textView.isActivated());
                // The anchor's background resource depends on whether the primary view ended up
                // focused.
                int i = textView.hasFocus() ? 2131230929 : 17170445;
                View view = (View) this.anchor;
                view.setBackgroundResource(i);
                textView.hasFocus();
                TextView textView2 = (TextView) this.secondary;
                textView2.hasFocus();
                // If focus did not land, a FocusRunnable is posted on the dialog's decor view 80
                // ms later to try again; with no window or no decor view, no retry is scheduled.
                if (!textView.hasFocus()) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            decorView.postDelayed(new FocusRunnable(textView, view, textView2, 1), 80);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                EpgActivity.selectEpgDay((EpgActivity) this.host, (TextView) this.primary, (LinearLayout) this.secondary, (EpgViewModel) this.anchor, (EpgDay) this.extra);
                return;
            case 3:
                PlayerActivity.focusDialogOption((PlayerActivity) this.host, (TextView) this.primary, (View) this.anchor, (TextView) this.secondary, (AlertDialog) this.extra);
                return;
            case 4:
                LoginActivity.focusDialogOption((LoginActivity) this.host, (TextView) this.primary, (View) this.anchor, (TextView) this.secondary, (AlertDialog) this.extra);
                return;
            default:
                // Default kind: host is an AudioTrack, primary a ResultSink that may be null,
                // secondary its Handler, anchor the track config and extra the release callback.
                AudioTrack audioTrack = (AudioTrack) this.host;
                ResultSink eventDispatcher = (ResultSink) this.primary;
                Handler eventHandler = (Handler) this.secondary;
                androidx.media3.exoplayer.audio.q trackConfig = (androidx.media3.exoplayer.audio.q) this.anchor;
                ReleaseCallback callback = (ReleaseCallback) this.extra;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // The result is posted as task 16 only when a sink exists and the handler's
                    // looper thread is still alive; being inside finally, this step and the ones
                    // below run even if flush or release throws.
                    if (eventDispatcher != null && eventHandler.getLooper().getThread().isAlive()) {
                        eventHandler.post(new TaskDispatcher(eventDispatcher, 16, trackConfig));
                    }
                    // Runs before the pending-release count is updated, so the callback sees the
                    // executor still in place.
                    callback.onRelease();
                    // the shared release executor is shut down once no release is pending
                    synchronized (androidx.media3.exoplayer.audio.M_2.m0) {
                        // The decrement and the zero test happen inside one synchronized block on
                        // the shared lock, so two releases that finish together see consistent
                        // counts; the executor reference is set to null after shutdown.
                        if (--androidx.media3.exoplayer.audio.M_2.o0 == 0) {
                            androidx.media3.exoplayer.audio.M_2.n0.shutdown();
                            androidx.media3.exoplayer.audio.M_2.n0 = null;
                        }
                    }
                }
                return;
        }
    }

    /**
     * Untyped constructor; takes secondary before anchor, the reverse of the typed one above.
     */
    public DialogRunnable(Object host, Object primary, Object secondary, Object anchor, Object extra, int kind) {
        this.kind = kind;
        this.host = host;
        this.primary = primary;
        this.secondary = secondary;
        this.anchor = anchor;
        this.extra = extra;
    }
}
