/*
 * Holds playback state and callbacks for a PlayerActivity. The prepare, retry and stop actions and
 * a flag callback come from the caller, while a main-looper handler, a ValidSession clock and a
 * watchdog task are created here. Other classes such as StopPlaybackAction read and change the
 * public fields directly.
 */
package app.playback;

import android.os.Handler;
import android.os.Looper;

import app.cache.query.DeferredTask;
import com.dralera.client.ui.live.PlayerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;

public final class PlayerController {
    public boolean resumed;
    public AlertDialog dialog;
    public String errorMessage;
    public Long lastPosition;
    public boolean playing;
    public final PlayerActivity activity;
    public final Function0 prepareAction;
    public final Function0 retryAction;
    public final Function0 stopAction;
    public final Function1 flagCallback;
    public final Handler mainHandler;
    public final ValidSession clock;
    public String pendingTag;
    public final DeferredTask watchdog;

    public PlayerController(final PlayerActivity playerActivity, final PlayerAction prepare, final PlayerAction retry, final PlayerAction stop, final PlayerFlagAction flag) {
        Intrinsics.checkNotNullParameter(playerActivity, "activity");

        this.activity = playerActivity;
        this.prepareAction = prepare;
        this.retryAction = retry;
        this.stopAction = stop;
        this.flagCallback = flag;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.clock = new ValidSession(0);
        // pendingTag starts as an empty string rather than null.
        this.pendingTag = "";
        // The watchdog is built last, once every other field is assigned, because it receives this
        // controller.
        this.watchdog = new DeferredTask(6, this);
    }
}
