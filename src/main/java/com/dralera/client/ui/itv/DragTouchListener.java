/*
 * Lets a poster item be swiped sideways to page its adapter, or tapped to click it. A down event
 * records the start x and stops the parent from intercepting. Moves further than threshold pixels
 * mark the gesture as a drag. On release, a drag shifts adOffset by one step with wrap-around,
 * while a non-drag performs a click. downX and dragging are shared refs, so they keep their values
 * between events of one gesture.
 */
package com.dralera.client.ui.itv;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DragTouchListener implements View.OnTouchListener {
    public final Ref.FloatRef downX;
    public final Ref.BooleanRef dragging;
    public final int threshold;
    public final PosterAdapter owner;

    public DragTouchListener(Ref.FloatRef floatRef, Ref.BooleanRef booleanRef, int i9, PosterAdapter posterAdapter) {
        this.downX = floatRef;
        this.dragging = booleanRef;
        this.threshold = i9;
        this.owner = posterAdapter;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Ref.FloatRef downXRef = this.downX;
        Intrinsics.checkNotNullParameter(downXRef, "$downX");
        Ref.BooleanRef draggingRef = this.dragging;
        Intrinsics.checkNotNullParameter(draggingRef, "$dragging");
        PosterAdapter posterAdapter = this.owner;
        Intrinsics.checkNotNullParameter(posterAdapter, "this$0");
        int actionMasked = motionEvent.getActionMasked();
        // Action codes are MotionEvent constants: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL. CANCEL only
        // hands interception back to the parent.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked == 3) {
                        ViewParent parent = view.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else if (Math.abs(motionEvent.getX() - downXRef.element) > this.threshold) {
                    draggingRef.element = true;
                }
            } else {
                if (draggingRef.element) {
                    // A release left of the start (swipe left) steps forward (+1), and anything
                    // else steps back (-1).
                    int i9 = motionEvent.getX() < downXRef.element ? 1 : -1;
                    if (posterAdapter.inNovaTv && posterAdapter.items.size() > 6) {
                        // Paging applies only in inNovaTv with more than six items. The last valid
                        // offset is size-6, and shorter lists ignore swipes.
                        int max = Math.max(posterAdapter.items.size() - 6, 0);
                        // Swiping past either end wraps around to the other end.
                        if (i9 > 0 && posterAdapter.adOffset >= max) {
                            max = 0;
                        } else if (i9 >= 0 || posterAdapter.adOffset > 0) {
                            max = Math.min(Math.max(posterAdapter.adOffset + i9, 0), max);
                        }
                        posterAdapter.adOffset = max;
                        posterAdapter.refreshItems(posterAdapter.getItemCount());
                    }
                } else {
                    // Touch is consumed below, so this is the only way a tap reaches the view's
                    // click listener.
                    view.performClick();
                }
                ViewParent parent2 = view.getParent();
                if (parent2 != null) {
                    parent2.requestDisallowInterceptTouchEvent(false);
                }
            }
        } else {
            downXRef.element = motionEvent.getX();
            draggingRef.element = false;
            ViewParent parent3 = view.getParent();
            if (parent3 != null) {
                parent3.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Every event is consumed, so other touch handling on this view never sees it.
        return true;
    }
}
