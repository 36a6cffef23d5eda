/*
 * RecyclerView whose vertical scrollbar appears only while focus is inside it and whose thumb has
 * a fixed size. The scrollbar starts disabled. On attach the focus listener is registered on the
 * view tree and the current focus state is applied; on detach the listener is removed so it does
 * not outlive the view.
 */
package com.dralera.client.ui.vod;

import app.coroutines.TrackFocusListener;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;


public final class ScrollTrackRecyclerView extends RecyclerView {
   public final TrackFocusListener focusChangeListener;

   private final void setTrackVisible(boolean visible) {
      // Toggling and invalidating happen only on a change, but each visible call wakes the
      // scrollbar again, since scrollbars fade out after a while.
      if (this.isVerticalScrollBarEnabled() != visible) {
         this.setVerticalScrollBarEnabled(visible);
         this.invalidate();
      }

      if (visible) {
         this.awakenScrollBars();
      }

   }

   // The thumb takes a fixed third of the track whenever the content can scroll.
   @Override
   public final int computeVerticalScrollExtent() {
      int range = this.computeVerticalScrollRange();
      int extent = super.computeVerticalScrollExtent();
      // Example: range 3000 and real extent 1000 give a thumb of 1000, a third of the track. Range
      // 900 with extent 1000 cannot scroll and keeps the real extent.
      extent = range <= extent ? extent : range / 3;
      return extent;
   }

   // Maps the real scroll offset onto the track left free by the fixed-size thumb.
   @Override
   public final int computeVerticalScrollOffset() {
      int range = this.computeVerticalScrollRange();
      int extent = super.computeVerticalScrollExtent();
      int offset = super.computeVerticalScrollOffset();
      if (range <= extent) {
         return offset;
      } else {
         long scrollable = (long)(range - extent);
         // Example: range 3000, extent 1000, offset 1000 gives 1000 * 2000 / 2000 = 1000. The full
         // offset 2000 maps to 2000 = range - thumb, so the thumb ends at the bottom. Long
         // arithmetic keeps the product from overflowing, and the clamp covers overscroll.
         return (int)((long)RangesKt.coerceIn(offset, 0, (int)scrollable) * (long)(range - range / 3) / scrollable);
      }
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.getViewTreeObserver().addOnGlobalFocusChangeListener(this.focusChangeListener);
      this.setTrackVisible(this.hasFocus());
   }

   @Override
   public final void onDetachedFromWindow() {
      this.getViewTreeObserver().removeOnGlobalFocusChangeListener(this.focusChangeListener);
      super.onDetachedFromWindow();
   }

   public ScrollTrackRecyclerView(Context context) {
      this(context, (AttributeSet)null);
   }

   public ScrollTrackRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setVerticalScrollBarEnabled(false);
      this.focusChangeListener = new TrackFocusListener(this, 1);
   }

   public static void refreshTrackVisibility(ScrollTrackRecyclerView view) {
      Intrinsics.checkNotNullParameter(view, "this$0");
      view.setTrackVisible(view.hasFocus());
   }
}
