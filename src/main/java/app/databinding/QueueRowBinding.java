/*
 * Holds the seven views of one queue row: the LinearLayout root and six TextViews. Unlike the
 * other bindings it looks nothing up itself, so whoever builds it must pass in views already found
 * in the row.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of a queue row (layout ktv_queue_entry_row): position, title, artists, download
 * state, move-to-top and remove.
 */
public final class QueueRowBinding {
    public final LinearLayout root;
    public final TextView ktvQueueArtist;
    public final TextView ktvQueueIndex;
    public final TextView ktvQueueMoveTop;
    public final TextView ktvQueueRemove;
    public final TextView ktvQueueState;
    public final TextView ktvQueueTitle;

    /**
     * Each argument is stored as given, with no null check. After root the parameters run artist,
     * index, move-top, remove, state, title, so callers must pass the views in exactly this order.
     */
    public QueueRowBinding(LinearLayout root, TextView ktvQueueArtist, TextView ktvQueueIndex, TextView ktvQueueMoveTop,
                           TextView ktvQueueRemove, TextView ktvQueueState, TextView ktvQueueTitle) {
        this.root = root;
        this.ktvQueueArtist = ktvQueueArtist;
        this.ktvQueueIndex = ktvQueueIndex;
        this.ktvQueueMoveTop = ktvQueueMoveTop;
        this.ktvQueueRemove = ktvQueueRemove;
        this.ktvQueueState = ktvQueueState;
        this.ktvQueueTitle = ktvQueueTitle;
    }
}
