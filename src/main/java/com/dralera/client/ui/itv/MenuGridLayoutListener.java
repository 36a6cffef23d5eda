/*
 * Global-layout callback that applies IfunstvHomeActivity.hideFirstTwoMenuIcons to every child
 * currently attached to the menu grid. It runs each time the view tree lays out, so rows created
 * or rebound since the last pass get the same treatment.
 */
package com.dralera.client.ui.itv;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class MenuGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecyclerView recyclerView;
    public final IfunstvHomeActivity activity;

    public MenuGridLayoutListener(RecyclerView recyclerView, IfunstvHomeActivity ifunstvHomeActivity) {
        this.recyclerView = recyclerView;
        this.activity = ifunstvHomeActivity;
    }

    @Override
    public final void onGlobalLayout() {
        RecyclerView recyclerView = this.recyclerView;
        // Only attached children are visited, not every adapter item, and the count is read once
        // before the loop starts.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            IfunstvHomeActivity ifunstvHomeActivity = this.activity;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "$menuGrid");
            View childAt = recyclerView.getChildAt(i);
            Intrinsics.checkNotNullExpressionValue(childAt, "getChildAt(...)");
            ifunstvHomeActivity.hideFirstTwoMenuIcons(recyclerView, childAt);
        }
    }
}
