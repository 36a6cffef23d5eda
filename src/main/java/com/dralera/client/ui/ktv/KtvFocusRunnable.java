/*
 * Deferred focus request for one row of the KTV song list. It acts only if the controller's focus
 * and queue modes still equal the values captured at construction, the position lies within rows,
 * and the root view is visible. It then focuses the child with viewId inside that row's view
 * holder.
 */
package com.dralera.client.ui.ktv;

import android.view.View;

public final class KtvFocusRunnable implements Runnable {
    public final KtvSongListController controller;
    public final boolean expectedFocusMode;
    public final boolean expectedQueueMode;
    public final int position;
    public final int viewId;

    public KtvFocusRunnable(KtvSongListController ktvSongListController, boolean z, boolean z2, int i, int i2) {
        this.controller = ktvSongListController;
        this.expectedFocusMode = z;
        this.expectedQueueMode = z2;
        this.position = i;
        this.viewId = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        KtvSongListController ktvSongListController = this.controller;
        k5.h.e(ktvSongListController, "this$0");
        // The mode comparison drops requests made under a different mode combination than the
        // current one.
        if (ktvSongListController.focusMode == this.expectedFocusMode && ktvSongListController.queueMode == this.expectedQueueMode) {
            int i = this.position;
            // Visibility 0 is View.VISIBLE; a negative or too-large position is ignored.
            if (i >= 0 && i < ktvSongListController.rows.size() && ktvSongListController.rootView.getVisibility() == 0) {
                z1.g0_2 viewHolder = ktvSongListController.recyclerView.J(i);
                // A null holder or a missing child view means nothing receives focus.
                if (viewHolder != null) {
                    View view = viewHolder.a;
                    View focusTarget = view != null ? view.findViewById(this.viewId) : null;
                    if (focusTarget != null) {
                        focusTarget.requestFocus();
                    }
                }
            }
        }
    }
}
