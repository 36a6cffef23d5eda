/*
 * Deferred action on one item of a KTV category list. Kind 0 focuses the item's view at the
 * position, and any other kind scrolls the list to it. Both act only while the root view is shown
 * and the position is within items.
 */
package com.dralera.client.ui.ktv;

import android.view.View;

public final class KtvItemRunnable implements Runnable {
    public final int kind;
    public final KtvCategoryController controller;
    public final int position;

    /**
     * Arguments come in the order controller, position, kind, while the fields are assigned kind
     * first, so swapping the two ints changes both the action and the target row.
     */
    public KtvItemRunnable(KtvCategoryController ktvCategoryController, int i, int i2) {
        this.kind = i2;
        this.controller = ktvCategoryController;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                KtvCategoryController ktvCategoryController = this.controller;
                k5.h.e(ktvCategoryController, "this$0");
                // isShown also requires every ancestor to be visible and the view to be attached
                // to a window.
                if (ktvCategoryController.rootView.isShown()) {
                    int i = this.position;
                    if (i >= 0 && i < ktvCategoryController.items.size()) {
                        View view = ktvCategoryController.layoutManager.C(i);
                        // No focus is requested when no view exists at that position.
                        if (view != null) {
                            view.requestFocus();
                        }
                    }
                }
                break;
            default:
                KtvCategoryController ktvCategoryController2 = this.controller;
                k5.h.e(ktvCategoryController2, "this$0");
                if (ktvCategoryController2.rootView.isShown()) {
                    int i2 = this.position;
                    if (i2 >= 0 && i2 < ktvCategoryController2.items.size()) {
                        ktvCategoryController2.scrollToPosition(i2);
                    }
                }
                break;
        }
    }
}
