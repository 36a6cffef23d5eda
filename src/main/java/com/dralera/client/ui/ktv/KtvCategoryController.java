/*
 * Drives a five-column grid RecyclerView of category items. The constructor installs the grid
 * layout, a KtvItemAdapter built with 0 and this controller, and scroll and layout listeners. It
 * also sets the four public click and action callbacks to shared defaults, which callers may
 * replace. scrollToPosition moves focus to an item, and setItems swaps in a new list and chooses
 * how much of the adapter to notify.
 */
package com.dralera.client.ui.ktv;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.LayoutChangeHandler;
import app.vod.ScrollListener;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class KtvCategoryController {
    public final KtvItemAdapter adapter;
    public java.util.List items;
    public final GridLayoutManager layoutManager;
    public Function1 primaryClick;
    public Function0 primaryAction;
    public Function1 secondaryClick;
    public Function0 secondaryAction;
    public final RecyclerView recyclerView;

    public KtvCategoryController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.primaryClick = KtvFormatLambda.ARTIST_UNIT;
        this.primaryAction = KtvDefaultAction.CATEGORY_PRIMARY;
        this.secondaryClick = KtvFormatLambda.VIEW_HIDDEN;
        this.secondaryAction = KtvDefaultAction.CATEGORY_SECONDARY;
        this.layoutManager = new GridLayoutManager(recyclerView.getContext(), 5);
        this.adapter = new KtvItemAdapter(0, this);
        this.items = EmptyList.INSTANCE;
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.j(new ScrollListener(3, this));
        recyclerView.addOnLayoutChangeListener(new LayoutChangeHandler(7, this));
    }

    public final void scrollToPosition(int i7) {
        GridLayoutManager gridLayoutManager = this.layoutManager;
        View child = gridLayoutManager.C(i7);
        if (child != null) {
            child.requestFocus();
        } else {
            // When C gives no view, p1 gets the index rounded down to a multiple of 10 (23 gives
            // 20), and a KtvItemRunnable carrying the original index is posted.
            gridLayoutManager.p1(i7 / 10 * 10, 0);
            this.recyclerView.post(new KtvItemRunnable(this, i7, 0));
        }
    }

    public final void setItems(
            java.util.List items,
            boolean z7) {
        Intrinsics.checkNotNullParameter(items, "items");
        java.util.List old = this.items;
        // A copy is stored, so later edits to the caller's list do not reach the controller.
        this.items = CollectionsKt.toList(items);
        z1.H_2 adapter = this.adapter;
        // The full d call runs when z7 is set, when the list shrank, or when the old items are not
        // an unchanged prefix of the new ones, for example [a,b] to [a,c]; z7 also calls p1 with
        // 0.
        if (z7
                || this.items
                                .size()
                        < old.size()
                || !old.equals(
                        CollectionsKt.take(this.items, old.size()))) {
            adapter.d();
            if (z7) {
                this.layoutManager.p1(0, 0);
                return;
            }
            return;
        }
        // Pure growth notifies only the added range, so [a,b,c] to [a,b,c,d,e] gives g(3, 2); an
        // equal list notifies nothing.
        if (this.items
                        .size()
                > old.size()) {
            adapter.g(old.size(), this.items.size() - old.size());
        }
    }

}
