/*
 * Uses the same dispatch scheme as DispatchRunnable, but with four untyped arguments that run()
 * casts according to the selector. Type 0 forwards an upstream-discard event to a media listener.
 * Types 1 to 4 hand views to fragment and activity helpers. Every higher type schedules a
 * transport event on a named backend and reports the outcome to a callback. Mismatched arguments
 * only surface as a ClassCastException when the branch runs.
 */
package app.media.dispatch;

import app.cache.query.QueryItem;
import app.transport.TransportEvent;
import app.transport.TransportPayload;
import app.transport.backend.TransportBackend;
import app.transport.callback.ScheduleCallback;
import app.transport.impl.DefaultBackend;
import app.transport.scheduling.DefaultScheduler;
import app.transport.scheduling.ScheduledTask;
import app.transport.sync.WorkQueue;
import app.transport.work.SerialWorkQueue;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dralera.client.ui.live.LiveFragment;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.sale.SaleWebPreviewFragment;
import com.dralera.client.ui.vod.AuroraVodActivity;

import java.util.logging.Logger;

// Runs one of several posted actions, chosen by type, on four stored arguments.
public final class ViewDispatchRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ViewDispatchRunnable(Object first, Object second, Object third, Object fourth, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // Unlike the other media branches, the period id comes from the third argument
                // rather than from the QueryItem. Only the item's id is used.
                int id = ((QueryItem) this.first).id;
                ((MediaSourceEventListener) this.second).onUpstreamDiscarded(id, (MediaPeriodId) this.third, (MediaLoadData) this.fourth);
                return;
            case 1:
                LiveFragment.populateFlexRows((String) this.first, (FlexboxLayout) this.second, (LiveFragment) this.third, (FlexboxLayout) this.fourth);
                return;
            case 2:
                PlayerActivity.showCodeDialog((PlayerActivity) this.first, (TextView) this.second, (String) this.third, (LinearLayout) this.fourth);
                return;
            case 3:
                SaleWebPreviewFragment.revealPreview((WebView) this.first, (View) this.second, (View) this.third, (SaleWebPreviewFragment) this.fourth);
                return;
            case 4:
                AuroraVodActivity.alignPanels((LinearLayout) this.first, (FrameLayout) this.second, (AuroraVodActivity) this.third, (FrameLayout) this.fourth);
                return;
            default:
                DefaultScheduler scheduler = (DefaultScheduler) this.first;
                TransportEvent transportEvent = (TransportEvent) this.second;
                ScheduleCallback callback = (ScheduleCallback) this.third;
                TransportPayload payload = (TransportPayload) this.fourth;
                // Forces a NullPointerException if the scheduler is null; that exception is thrown
                // before the try, so the callback is never called.
                scheduler.getClass();
                Logger logger = DefaultScheduler.LOGGER;
                try {
                    // The backend is looked up by the event's backend name, and a null result is
                    // treated as an unregistered name.
                    TransportBackend backend = scheduler.backendRegistry.get(transportEvent.backendName);
                    if (backend != null) {
                        // The backend decorates the payload before queuing, and the ScheduledTask
                        // carries the decorated payload, not the original. The cast requires a
                        // DefaultBackend.
                        TransportPayload decorated = ((DefaultBackend) backend).decorate(payload);
                        WorkQueue workQueue = scheduler.workQueue;
                        ScheduledTask scheduledTask = new ScheduledTask(scheduler, transportEvent, decorated, 0);
                        ((SerialWorkQueue) workQueue).enqueue(scheduledTask);
                        // null tells the callback the event was scheduled. It is sent right after
                        // enqueue returns.
                        callback.onScheduled(null);
                        return;
                    }
                    // For a backend name x, the message reads Transport backend 'x' is not
                    // registered. It is both logged and wrapped in an IllegalArgumentException for
                    // the callback.
                    String message = "Transport backend '" + transportEvent.backendName + "' is not registered";
                    logger.warning(message);
                    callback.onScheduled(new IllegalArgumentException(message));
                    return;
                } catch (Exception e2) {
                    logger.warning("Error scheduling event " + e2.getMessage());
                    callback.onScheduled(e2);
                    return;
                }
        }
    }
}
