/*
 * Applies IfunstvHomeActivity.hideFirstTwoMenuIcons to each RecyclerView child as soon as that
 * child is attached to the window.
 */
package com.dralera.client.ui.itv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class RecyclerAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final IfunstvHomeActivity activity;
    public final RecyclerView recyclerView;

    public RecyclerAttachListener(RecyclerView recyclerView, IfunstvHomeActivity ifunstvHomeActivity) {
        this.activity = ifunstvHomeActivity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        IfunstvHomeActivity activity = this.activity;
        RecyclerView recyclerView = this.recyclerView;
        // The call is posted to the view's queue, so it runs after RecyclerView's attach callback
        // returns instead of inside it.
        view.post(() -> activity.hideFirstTwoMenuIcons(recyclerView, view));
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // Detaching needs no action beyond the null check.
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
