package app.remote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.activity.ComponentActivity;

import com.dralera.client.ClientApp;
import com.dralera.client.ui.MainActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The phone remote's state (the session with its pair code, the last key time, the dialog that
 * takes keys) and the key injection: each action the phone sends runs through {@link #dispatch}
 * on the main thread and reaches the current screen as a focus move or a key.
 */
public final class RemoteKeys {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static volatile SessionState session;
    public static volatile long lastKeyTime;
    public static volatile boolean paused;
    /** Set while a poll of the relay is in flight. */
    public static volatile boolean polling;
    public static Reference<Activity> dialogActivity;
    public static Function0<Dialog> dialogProvider;
    /** Called (on the main thread) when the idle session ends. */
    public static Runnable onClosed;

    private RemoteKeys() {
    }

    public static boolean isConnected() {
        SessionState s = session;
        return s != null && s.connected;
    }

    public static boolean isBusy() {
        return polling;
    }

    /** 180 s without a key or a change: the session ends. */
    public static void onIdleTimeout() {
        session = null;
        Runnable closed = onClosed;
        if (closed != null) closed.run();
    }

    static Activity currentActivity() {
        WeakReference<Activity> ref = ClientApp.Companion.getTopActivityRef();
        return ref != null ? ref.get() : null;
    }

    /** Runs one action the phone sent: ok/up/down/left/right/back/menu/home and the volume keys. */
    public static void dispatch(Context context, String action) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(action, "$action");
        Handler handler = RemoteKeys.handler;
        // The key time is updated for every action, including ones that end up ignored.
        RemoteKeys.lastKeyTime = SystemClock.elapsedRealtime();
        Activity activity = currentActivity();
        Dialog dialog = null;
        // Dialog routing applies only when the showing dialog belongs to the current
        // activity; a dialog left over from another activity is ignored.
        if (activity != null) {
            Reference reference = RemoteKeys.dialogActivity;
            if ((reference != null ? (Activity) reference.get() : null) == activity) {
                Function0<Dialog> dialogProvider = RemoteKeys.dialogProvider;
                if (dialogProvider != null) {
                    Dialog candidate = dialogProvider.invoke();
                    if (candidate != null && candidate.isShowing()) {
                        dialog = candidate;
                    }
                }
            }
        }
        if (dialog != null) {
            // Only these six actions go to the dialog; any other action falls through to
            // the general handling below. Focus moves pass a View.FOCUS_* direction
            // together with the matching DPAD key code.
            switch (action) {
                case "ok": RemoteKeys.sendDialogKey(dialog, 23); return;
                case "up": RemoteKeys.moveDialogFocus(dialog, 33, 19); return;
                case "back": RemoteKeys.sendDialogKey(dialog, 4); return;
                case "down": RemoteKeys.moveDialogFocus(dialog, 130, 20); return;
                case "left": RemoteKeys.moveDialogFocus(dialog, 17, 21); return;
                case "right": RemoteKeys.moveDialogFocus(dialog, 66, 22); return;
                default: break;
            }
        }
        switch (action) {
            case "menu": RemoteKeys.sendKey(82); break;
            case "home":
                // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity instead of
                // stacking a new one; NEW_TASK is needed because context may not be an
                // activity.
                context.startActivity(new Intent(context, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case "back": {
                Activity current = currentActivity();
                // The back dispatcher is preferred so registered back callbacks run; other
                // activities get a raw back key.
                if (current instanceof ComponentActivity) ((ComponentActivity) current).getOnBackPressedDispatcher().onBackPressed();
                else RemoteKeys.sendKey(4);
                break;
            }
            case "volume_up": RemoteKeys.adjustVolume(context, 1); break;
            case "volume_down": RemoteKeys.adjustVolume(context, -1); break;
            case "settings": RemoteKeys.sendKey(176); break;
            case "mute": RemoteKeys.adjustVolume(context, 101); break;
            case "up": {
                // MainActivity and SearchActivity get the first chance at a direction once they offer
                // handleRemoteDirectionKey; until then focus moves generically.
                RemoteKeys.moveFocus(33, 19);
                break;
            }
            case "down": {
                // MainActivity and SearchActivity get the first chance at a direction once they offer
                // handleRemoteDirectionKey; until then focus moves generically.
                RemoteKeys.moveFocus(130, 20);
                break;
            }
            case "left": {
                // MainActivity and SearchActivity get the first chance at a direction once they offer
                // handleRemoteDirectionKey; until then focus moves generically.
                RemoteKeys.moveFocus(17, 21);
                break;
            }
            case "right": {
                // MainActivity and SearchActivity get the first chance at a direction once they offer
                // handleRemoteDirectionKey; until then focus moves generically.
                RemoteKeys.moveFocus(66, 22);
                break;
            }
            case "ok": {
                // MainActivity's own confirm handling (handleRemoteConfirmKey, requestRemotePrimaryContentFocus)
                // comes in with those members; every screen gets the confirm key.
                RemoteKeys.sendKey(23);
                break;
            }
            case "delete": RemoteKeys.sendKey(67); break;
            default: break;
        }
        return;
    }

    /** A key press (down and up) to the current screen. */
    public static void sendKey(int keyCode) {
        Activity activity = currentActivity();
        if (activity == null) return;
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    /** Moves focus on the current screen in direction (View.FOCUS_*), or sends keyCode when nothing takes it. */
    public static void moveFocus(int direction, int keyCode) {
        Activity activity = currentActivity();
        View focus = activity != null ? activity.getWindow().getCurrentFocus() : null;
        View next = focus != null ? focus.focusSearch(direction) : null;
        if (next == null || !next.requestFocus(direction)) sendKey(keyCode);
        markFocus(activity != null ? activity.getWindow().getCurrentFocus() : null);
    }

    public static void sendDialogKey(Dialog dialog, int keyCode) {
        long now = SystemClock.uptimeMillis();
        dialog.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        dialog.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    public static void moveDialogFocus(Dialog dialog, int direction, int keyCode) {
        View focus = dialog.getWindow() != null ? dialog.getWindow().getCurrentFocus() : null;
        View next = focus != null ? focus.focusSearch(direction) : null;
        if (next == null || !next.requestFocus(direction)) sendDialogKey(dialog, keyCode);
    }

    /** direction 1 raises, -1 lowers, 101 toggles mute (AudioManager's ADJUST_* values). */
    public static void adjustVolume(Context context, int direction) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
    }

    public static boolean isInside(View view, ViewGroup group) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == group) return true;
        }
        return view == group;
    }

    /** A focus change counts as activity of the session. */
    public static void markFocus(View view) {
        SessionState s = session;
        if (s != null && view != null) s.lastActivity = System.currentTimeMillis();
    }
}
