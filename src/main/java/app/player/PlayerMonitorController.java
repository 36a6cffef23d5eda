/*
 * Holds the state of the player's monitor feature. It keeps callbacks for time ticks, network
 * ticks, stopping and toggling, plus a main-thread handler with its ticker runnable. Further
 * fields hold the running flag, the open dialog, the current label and the last message and time.
 * Other classes change these fields directly; for example, a clear action marks monitoring
 * stopped, passes false to the toggle callback, runs the stop callback and resets state.startedAt.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import app.common.Callback;
import app.common.ClickAction;
import kotlin.jvm.internal.Intrinsics;
import app.ui.base.PositionRunnable;
import com.dralera.client.ui.live.PlayerActivity;
import androidx.appcompat.app.AlertDialog;

public final class PlayerMonitorController {
    public final PlayerActivity activity;
    public final ClickAction onTimeTick;
    public final ClickAction onNetworkTick;
    public final ClickAction onStop;
    public final Callback onToggle;
    public final Handler handler;
    public final SessionManager state;
    public String currentLabel;
    public boolean running;
    public final PositionRunnable tickerRunnable;
    public l_2 dialog;
    public boolean pendingReady;
    public String lastMessage;
    /**
     * Null until a time is recorded, so readers must handle the unset case.
     */
    public Long lastTime;

    public PlayerMonitorController(PlayerActivity activity, PlayerActionLambda onTimeTick, PlayerActionLambda onNetworkTick, PlayerActionLambda onStop, PlayerCallbacks onToggle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.onTimeTick = onTimeTick;
        this.onNetworkTick = onNetworkTick;
        this.onStop = onStop;
        this.onToggle = onToggle;
        // Bound to the main looper, so anything posted here, including the ticker, runs on the UI
        // thread and can touch views.
        this.handler = new Handler(Looper.getMainLooper());
        this.state = new SessionManager(0);
        // Starts as an empty string rather than null.
        this.currentLabel = "";
        // Created once, so the same instance can be both posted to and removed from the handler.
        this.tickerRunnable = new PositionRunnable(6, this);
    }

}
