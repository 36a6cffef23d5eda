/*
 * Carries a kind, an int position and up to three objects so that a posted Runnable can select a
 * main menu entry, link a VOD sidebar, space chips in a section, or hand a media item to a player.
 * Each of the four constructors fixes its own kind, 0 to 3, from its parameter types, so the casts
 * in run() match whichever constructor was used. Kind 3 first notifies the listener through the
 * player's queue. It then delivers the item directly when the network is connected, or executes a
 * deferred task through the queue otherwise. It runs the completion Runnable in every case.
 */
package app.nav;

import app.vod.SectionAdapter;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;

import dispatch.Dispatcher;
import dispatch.Listener;

import scheduling.PlayerImpl;

import store.DispatchException;
import store.Queue;

import tasks.ActivityResultHandler;

import transport.MediaItem;

import java.util.Objects;

public final class DispatchRunnable implements Runnable {
    // selects the action performed by run()
    public final int kind;
    /**
     * Passed as the int argument of each handler; in kind 3, a failure hands position + 1 to the
     * retry handler.
     */
    public final int position;
    public final Object target;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int position, AuroraVodActivity target, LinearLayout first, RecyclerView second) {
        this.kind = 1;
        this.position = position;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.selectMenu2((MainActivity) this.target, this.position, (TopMenuItem) this.first, (TopMenuItem) this.second);
                return;
            case 1:
                AuroraVodActivity.linkSidebarRetry(this.position, (AuroraVodActivity) this.target, (LinearLayout) this.first, (RecyclerView) this.second);
                return;
            case 2:
                // Kind 2 ignores target; only the scroll view, the flexbox and position reach the
                // handler.
                SectionAdapter.layoutChipSpacing((HorizontalScrollView) this.first, (FlexboxLayout) this.second, this.position);
                return;
            default:
                PlayerImpl player = (PlayerImpl) this.target;
                MediaItem message = (MediaItem) this.first;
                int i = this.position;
                Runnable runnable = (Runnable) this.second;
                Queue queue = player.queue;
                try {
                    Listener listener = player.listener;
                    // A missing listener throws NullPointerException before anything is queued.
                    // That is not a DispatchException, so it skips the retry handler, but the
                    // completion Runnable still runs.
                    Objects.requireNonNull(listener);
                    ActivityResultHandler handler = new ActivityResultHandler(24, listener);
                    ((Dispatcher) queue).execute(handler);
                    // A null active network counts as offline, the same as a network that is
                    // present but not connected.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) player.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        // Offline, delivery is wrapped in a task built from the player, item and
                        // position and executed through the queue, not called directly.
                        androidx.media3.exoplayer.w_2 task = new androidx.media3.exoplayer.w_2(player, message, i);
                        ((Dispatcher) queue).execute(task);
                    } else {
                        player.deliver(message, i);
                    }
                } catch (DispatchException e) {
                    player.retryHandler.onRetry(message, i + 1);
                } finally {
                    // Runs whether delivery succeeded, was retried, or threw an exception that
                    // propagates.
                    runnable.run();
                }
        }
    }

    public DispatchRunnable(SectionAdapter target, HorizontalScrollView first, FlexboxLayout second, int position) {
        this.kind = 2;
        this.target = target;
        this.first = first;
        this.second = second;
        this.position = position;
    }

    public DispatchRunnable(PlayerImpl target, MediaItem first, int position, Runnable second) {
        this.kind = 3;
        this.target = target;
        this.first = first;
        this.position = position;
        this.second = second;
    }

    public DispatchRunnable(MainActivity target, int position, TopMenuItem first, TopMenuItem second) {
        this.kind = 0;
        this.target = target;
        this.position = position;
        this.first = first;
        this.second = second;
    }
}
