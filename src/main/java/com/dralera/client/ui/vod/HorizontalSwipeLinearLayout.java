/*
 * Lets a row of views be swiped sideways. It sees every touch before the children do, and once a
 * gesture moves far enough and mostly horizontally, it cancels the gesture in the children,
 * reports the direction to onHorizontalSwipe and swallows the rest of the gesture. Short or mostly
 * vertical moves pass through unchanged.
 */
package com.dralera.client.ui.vod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;



public final class HorizontalSwipeLinearLayout extends LinearLayout {
   public float downX;
   public float downY;
   /**
    * True between a down event and the matching up or cancel; move events without a preceding down
    * are ignored.
    */
   public boolean tracking;
   public boolean swiping;
   public final float swipeThreshold;
   public Function1 onHorizontalSwipe;

   @Override
   public final boolean dispatchTouchEvent(MotionEvent ev) {
      Intrinsics.checkNotNullParameter(ev, "ev");
      switch(ev.getActionMasked()) {
      case 0:
         this.downX = ev.getX();
         this.downY = ev.getY();
         this.tracking = true;
         this.swiping = false;
         break;
      case 1:
      case 3:
         // An up that ends a swipe is consumed, so no child treats it as a tap.
         boolean wasSwiping = this.swiping;
         this.tracking = false;
         this.swiping = false;
         if (wasSwiping) {
            return true;
         }
         break;
      case 2:
         if (this.tracking && !this.swiping) {
            float deltaX = ev.getX() - this.downX;
            float deltaY = ev.getY() - this.downY;
            // Example at density 2: the threshold is 96 px. A move of 100 px across and 40 px down
            // counts as a swipe, while 100 across and 60 down does not, because 100 is not more
            // than twice 60.
            if (Math.abs(deltaX) >= this.swipeThreshold && Math.abs(deltaX) > Math.abs(deltaY) * 2.0F) {
               this.swiping = true;
               // Cancel the gesture in the children once a horizontal swipe is recognised.
               MotionEvent cancelEvent = MotionEvent.obtain(ev);
               cancelEvent.setAction(3);
               super.dispatchTouchEvent(cancelEvent);
               cancelEvent.recycle();
               Function1 swipeCallback = this.onHorizontalSwipe;
               if (swipeCallback != null) {
                  int direction;
                  if (deltaX > 0.0F) {
                     // A finger moving right gives +1 and moving left gives -1. The check runs at
                     // most once per gesture, since swiping blocks it afterwards.
                     direction = 1;
                  } else {
                     direction = -1;
                  }

                  swipeCallback.invoke(direction);
               }

               return true;
            }
         }
      }

      if (this.swiping) {
         return true;
      } else {
         return super.dispatchTouchEvent(ev);
      }
   }

   public final Function1 getOnHorizontalSwipe() {
      return this.onHorizontalSwipe;
   }

   public final void setOnHorizontalSwipe(Function1 callback) {
      this.onHorizontalSwipe = callback;
   }

   public HorizontalSwipeLinearLayout(Context context) {
      this(context, (AttributeSet)null);
   }

   public HorizontalSwipeLinearLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      // 48 density-independent pixels converted to screen pixels.
      this.swipeThreshold = 48.0F * this.getResources().getDisplayMetrics().density;
   }
}
