/*
 * Holds one load-error report (load info, media load data, IOException and canceled flag) together
 * with two untyped objects and a selector, and delivers the report in run(). Type 0 sends it to a
 * MediaSourceEventListener, with the id and period taken from a QueryItem. Any other type routes
 * it through a DispatcherHolder's EventDispatcher, with the index and period id taken from a Pair.
 */
package app.media.dispatch;

import app.cache.query.QueryItem;
import app.media.analytics.EventDispatcher;
import app.media.holder.DispatcherHolder;

import android.util.Pair;

import java.io.IOException;

// Delivers a load error to a listener, chosen by type.
public final class ErrorDispatchRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final LoadEventInfo loadInfo;
    public final MediaLoadData mediaLoadData;
    public final IOException error;
    /**
     * Passed through unchanged as the final onLoadError argument in both branches.
     */
    public final boolean wasCanceled;

    public ErrorDispatchRunnable(Object first, Object second, LoadEventInfo loadInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.loadInfo = loadInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The fields are copied to locals once. Both branches pass the same four load values and
        // differ only in where the id and period come from.
        int kind = this.type;
        LoadEventInfo loadEventInfo = this.loadInfo;
        boolean canceled = this.wasCanceled;
        IOException loadError = this.error;
        MediaLoadData mediaLoadData = this.mediaLoadData;
        switch (kind) {
            case 0:
                QueryItem queryItem = (QueryItem) this.first;
                ((MediaSourceEventListener) this.second).onLoadError(queryItem.id, (MediaPeriodId) queryItem.period, loadEventInfo, mediaLoadData, loadError, canceled);
                return;
            default:
                // Every type other than 0 lands here. The pair's Integer is unboxed, so a null
                // first element throws.
                Object dispatcherObject = ((DispatcherHolder) ((androidx.appcompat.app.y_2) this.first).o).dispatcher;
                Pair pair = (Pair) this.second;
                EventDispatcher eventDispatcher = (EventDispatcher) dispatcherObject;
                eventDispatcher.onLoadError(((Integer) pair.first).intValue(), (MediaPeriodId) pair.second, loadEventInfo, mediaLoadData, loadError, canceled);
                return;
        }
    }
}
