/*
 * Grid list of search results for remote-control navigation. It takes over the grid's up, down and
 * left key handling with row-by-row moves that skip section headers, and it hands focus to outside
 * views when the user leaves the top row or the first column. Each vertical move goes through
 * updateImmersiveScroll. That method keeps the first row of cards at the top and, below it,
 * switches to an immersive mode in which scrollToItemCentered pins each focused row at one saved
 * offset. requestChildFocus records the last selectable card focused, and restoreFocus uses that
 * record to bring focus back. Focus and scroll work is posted to the view's queue so it runs after
 * layout, with an attempt count carried along.
 */
package com.dralera.client.ui.search;

import app.coroutines.DelayedActionRunnable;
import app.coroutines.FocusRestoreRunnable;
import app.coroutines.ResultItem;
import app.coroutines.ResultScrollRunnable;
import app.coroutines.SearchSectionAdapter;



import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;




public final class SearchResultRecyclerView extends RecyclerView {
   public static final int DEFAULT_INDEX = 0;
   /**
    * Adapter position of the last focused card, or -1 before any card took focus. Only selectable
    * positions are stored, and restoreFocus checks the value against the current item count before
    * using it.
    */
   public int lastFocusedPosition = -1;
   /**
    * True while focus is below the first row of cards; each change is reported through
    * onImmersiveModeChanged.
    */
   public boolean immersive;
   /**
    * Pixel offset from the top used for every row while immersive. The first scrollToItemCentered
    * call fixes it, and it is cleared when focus returns to the first row, so later rows land at
    * the same height even if their cards differ in size.
    */
   public Integer savedOffset;
   /**
    * View that takes focus when LEFT is pressed on a card in the first column; if it is null the
    * key is still consumed and focus stays where it is.
    */
   public View escapeLeftTarget;
   /**
    * Supplies, at key time, the view that takes focus when UP is pressed on the top row. A null
    * provider or a null result still consumes the key and leaves focus unchanged.
    */
   public Function0 escapeUpTargetProvider;
   public Function1 onImmersiveModeChanged;
   public Function0 onResultAreaFocused;

   /**
    * Runs after the default handling, so the focus change has already happened. A header or any
    * other unselectable item leaves lastFocusedPosition unchanged, while onResultAreaFocused fires
    * on every focus change that has a focused view.
    */
   @Override
   public final void requestChildFocus(View child, View focused) {
      Intrinsics.checkNotNullParameter(child, "child");
      super.requestChildFocus(child, focused);
      if (focused != null) {
         this.describeView(child);
         this.describeView(focused);
         this.describeView(this.findFocus());

         // Walk up to the direct child of this list that holds the focused view.
         View itemView = focused;
         // A parent that is not a View ends the walk with null, and then no position is recorded.
         while (itemView != null && itemView.getParent() != (ViewParent)this) {
            ViewParent parent = itemView.getParent();
            if (parent instanceof View) {
               itemView = (View)parent;
            } else {
               itemView = null;
            }
         }

         if (itemView != null) {
            int position = this.getChildAdapterPosition(itemView);
            if (position != -1 && this.isSelectableItem(position)) {
               this.lastFocusedPosition = position;
            }
         }

         Function0 focusedCallback = this.onResultAreaFocused;
         if (focusedCallback != null) {
            focusedCallback.invoke();
         }

      }
   }

   public SearchResultRecyclerView(Context context) {
      this(context, (AttributeSet)null, 6, 0);
   }

   public SearchResultRecyclerView(Context context, AttributeSet attrs) {
      this(context, attrs, 4, 0);
   }

   public SearchResultRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   // Default-argument bridge: bit 2 of the mask drops the attribute set.
   public SearchResultRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int mask) {
      this(context, (mask & 2) != 0 ? null : attrs, 0);
   }

   public final View getEscapeLeftTarget() {
      return this.escapeLeftTarget;
   }

   public final void setEscapeLeftTarget(View view) {
      this.escapeLeftTarget = view;
   }

   public final Function0 getEscapeUpTargetProvider() {
      return this.escapeUpTargetProvider;
   }

   public final void setEscapeUpTargetProvider(Function0 provider) {
      this.escapeUpTargetProvider = provider;
   }

   public final Function1 getOnImmersiveModeChanged() {
      return this.onImmersiveModeChanged;
   }

   public final void setOnImmersiveModeChanged(Function1 callback) {
      this.onImmersiveModeChanged = callback;
   }

   public final Function0 getOnResultAreaFocused() {
      return this.onResultAreaFocused;
   }

   public final void setOnResultAreaFocused(Function0 callback) {
      this.onResultAreaFocused = callback;
   }

   /**
    * Only key-down events are steered here, and only in a non-empty grid whose focus sits inside
    * an item view. Every other case, and any key other than UP, DOWN and LEFT, goes to the default
    * RecyclerView handling. UP and DOWN are always consumed, even when no target exists, so the
    * default focus search never runs for them.
    */
   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      Intrinsics.checkNotNullParameter(event, "event");
      if (event.getAction() != 0) {
         return super.dispatchKeyEvent(event);
      }

      RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
      GridLayoutManager gridManager;
      if (layoutManager instanceof GridLayoutManager) {
         gridManager = (GridLayoutManager)layoutManager;
      } else {
         gridManager = null;
      }

      if (gridManager == null) {
         return super.dispatchKeyEvent(event);
      }

      RecyclerView.Adapter adapter = this.getAdapter();
      int itemCount;
      if (adapter != null) {
         itemCount = adapter.getItemCount();
      } else {
         itemCount = 0;
      }

      if (itemCount <= 0) {
         return super.dispatchKeyEvent(event);
      }

      View focused = this.findFocus();
      if (focused == null) {
         return super.dispatchKeyEvent(event);
      }

      View itemView = focused;
      while (itemView != null && itemView.getParent() != (ViewParent)this) {
         ViewParent parent = itemView.getParent();
         if (parent instanceof View) {
            itemView = (View)parent;
         } else {
            itemView = null;
         }
      }

      if (itemView == null) {
         return super.dispatchKeyEvent(event);
      }

      int position = this.getChildAdapterPosition(itemView);
      if (position == -1) {
         return super.dispatchKeyEvent(event);
      }

      int spanCount = gridManager.getSpanCount();
      // Guards the span arithmetic against a grid reporting no spans.
      if (spanCount < 1) {
         spanCount = 1;
      }

      // Columns and rows come from the grid's span lookup: a section header fills a whole row.
      GridLayoutManager.SpanSizeLookup spanLookup = gridManager.getSpanSizeLookup();
      int column = spanLookup.getSpanIndex(position, spanCount);
      int row = spanLookup.getSpanGroupIndex(position, spanCount);

      boolean handled = true;
      switch(event.getKeyCode()) {
      // DPAD_UP. Goes to the card nearest the column in the closest row above; from the top row it
      // goes to -1, which means leaving the list upward.
      case 19:
         // Move up one row, skipping items that cannot take focus.
         do {
            // Example: header at 0, cards 1 to 4 in the row above, and focus on position 6 in
            // column 1. Positions 5, 4 and 3 are skipped (same row, or a column past 1), so the
            // walk stops at 2.
            --position;
            if (position < 0) {
               position = -1;
               break;
            }
         } while(!this.isSelectableItem(position) || spanLookup.getSpanGroupIndex(position, spanCount) == row || spanLookup.getSpanIndex(position, spanCount) > column);

         // No card above, so the key leaves the list. The provider is invoked twice here, once for
         // the debug label and once for the target.
         if (position == -1) {
            Function0 upProvider = this.escapeUpTargetProvider;
            this.describeView(upProvider != null ? (View)upProvider.invoke() : null);
            this.describeView(focused);
            Function0 upTargetProvider = this.escapeUpTargetProvider;
            if (upTargetProvider != null) {
               View upTarget = (View)upTargetProvider.invoke();
               if (upTarget != null) {
                  upTarget.requestFocus();
               }
            }
         } else {
            this.describeView(focused);
            // Focus is not moved here. The height of the card being left is passed as a size hint
            // for placing the new row.
            this.updateImmersiveScroll(position, itemView.getHeight());
         }
         break;
      case 20:
         // Move down one row, skipping items that cannot take focus.
         do {
            // The first pass leaves the current row and any header rows, stopping at the first
            // card of the next row of cards; running past the end gives -1.
            ++position;
            if (position >= itemCount) {
               position = -1;
               break;
            }
         } while(!this.isSelectableItem(position) || spanLookup.getSpanGroupIndex(position, spanCount) == row);

         // In that row, the card nearest the column.
         while(position != -1 && position + 1 < itemCount && this.isSelectableItem(position + 1) && spanLookup.getSpanIndex(position + 1, spanCount) <= column
               && spanLookup.getSpanGroupIndex(position + 1, spanCount) == spanLookup.getSpanGroupIndex(position, spanCount)) {
            // Example: four columns, current column 2, next row at positions 5 to 8 with span
            // indices 0 to 3. The first pass stops at 5 and this step advances to 7; a shorter row
            // of two cards ends at 6.
            ++position;
         }

         // Nothing below: the key is still consumed and focus stays on the current card.
         if (position == -1) {
            this.describeView(focused);
         } else {
            this.describeView(focused);
            this.updateImmersiveScroll(position, itemView.getHeight());
         }
         break;
      case 21:
         // Only the first column escapes to escapeLeftTarget; from any other column the event goes
         // to the default handling.
         if (column == 0) {
            this.describeView(this.escapeLeftTarget);
            this.describeView(focused);
            View leftTarget = this.escapeLeftTarget;
            if (leftTarget != null) {
               leftTarget.requestFocus();
            }
         } else {
            handled = super.dispatchKeyEvent(event);
         }
         break;
      default:
         handled = super.dispatchKeyEvent(event);
      }

      return handled;
   }

   /**
    * Three cases, chosen by the target's row. The first row of cards scrolls the list to the very
    * top and leaves immersive mode. A later row while immersive is placed at once through
    * scrollToItemCentered. The first later row enters immersive mode, notifies the callback and
    * defers the scroll to a posted runnable. The first two cases then post FocusRestoreRunnable
    * with the position and row.
    */
   public final void updateImmersiveScroll(int position, int itemHeight) {
      RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
      GridLayoutManager gridManager;
      if (layoutManager instanceof GridLayoutManager) {
         gridManager = (GridLayoutManager)layoutManager;
      } else {
         gridManager = null;
      }

      if (gridManager == null) {
         return;
      }

      int spanCount = gridManager.getSpanCount();
      // Rows of the grid, counted from the first row of cards (the section header above it is no row of cards).
      int row = gridManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount < 1 ? 1 : spanCount) - (this.isSelectableItem(0) ? 0 : 1);
      if (row == 0) {
         if (this.immersive) {
            this.immersive = false;
            this.savedOffset = null;
            Function1 modeCallback = this.onImmersiveModeChanged;
            if (modeCallback != null) {
               modeCallback.invoke(false);
            }
         }

         this.savedOffset = null;
         RecyclerView.LayoutManager currentManager = this.getLayoutManager();
         LinearLayoutManager linearManager = null;
         if (currentManager instanceof GridLayoutManager) {
            linearManager = (GridLayoutManager)currentManager;
         }

         if (linearManager != null) {
            // Position 0 with offset 0 brings any leading header back into view along with the
            // first row.
            linearManager.scrollToPositionWithOffset(0, 0);
         }
      } else if (this.immersive) {
         this.scrollToItemCentered(position, itemHeight, 0);
      } else {
         this.immersive = true;
         Function1 modeCallback = this.onImmersiveModeChanged;
         if (modeCallback != null) {
            modeCallback.invoke(true);
         }

         this.post((Runnable)(new ResultScrollRunnable(this, position, itemHeight, 0)));
         // scrollToItemCentered focuses the card once it is placed; a focus request before that would scroll it on past the offset.
         return;
      }

      this.post((Runnable)(new FocusRestoreRunnable(this, position, row, 0)));
   }

   /**
    * Returns without retrying if there is no grid or the list has no height yet. The row height
    * comes from the hint if it is positive, else from the target's view, else from the tallest
    * child currently laid out.
    */
   public final void scrollToItemCentered(int position, int itemHeight, int attempt) {
      RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
      GridLayoutManager gridManager;
      if (layoutManager instanceof GridLayoutManager) {
         gridManager = (GridLayoutManager)layoutManager;
      } else {
         gridManager = null;
      }

      if (gridManager == null) {
         return;
      }

      int spanCount = gridManager.getSpanCount();
      if (spanCount < 1) {
         spanCount = 1;
      }

      if (this.getHeight() <= 0) {
         return;
      }

      RecyclerView.ViewHolder holder = this.findViewHolderForAdapterPosition(position);
      View itemView;
      if (holder != null) {
         itemView = holder.itemView;
      } else {
         itemView = null;
      }

      Integer height;
      if (itemHeight > 0) {
         height = itemHeight;
      } else {
         height = null;
      }

      if (height == null) {
         if (itemView != null) {
            int viewHeight = itemView.getHeight();
            if (viewHeight > 0) {
               height = viewHeight;
            }
         }

         if (height == null) {
            ArrayList<Integer> childHeights = new ArrayList<>();
            IntProgression childRange = RangesKt.until(0, this.getChildCount());
            IntIterator childIterator = childRange.iterator();

            while(childIterator.hasNext()) {
               View child = this.getChildAt(childIterator.nextInt());
               if (child != null) {
                  int childHeight = child.getHeight();
                  if (childHeight > 0) {
                     childHeights.add(childHeight);
                  }
               }
            }

            height = (Integer)CollectionsKt.maxOrNull(childHeights);
         }
      }

      if (height == null) {
         // No laid-out item to measure yet: try again later, at most four times.
         if (attempt < 4) {
            this.post((Runnable)(new DelayedActionRunnable(this, position, itemHeight, attempt, 0)));
         }

         return;
      }

      // The row's first position, e.g. position 7 in the third column gives 5.
      int rowStart = position - gridManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
      // Example: list height 1080 and card height 300 give (1080 - 300) / 2 = 390; a card taller
      // than the list gives a negative value, which is clamped to 0. Once stored, the saved value
      // wins over any new measurement until the first row is reached again.
      Integer currentOffset = this.savedOffset;
      int offset;
      if (currentOffset != null) {
         offset = currentOffset;
      } else {
         int centered = (this.getHeight() - height) / 2;
         offset = centered >= 0 ? centered : 0;
      }

      if (this.savedOffset == null) {
         this.savedOffset = offset;
      }

      // Scrolling to rowStart rather than to the target places the row's top edge at the offset.
      gridManager.scrollToPositionWithOffset(rowStart, offset);
      this.post((Runnable)(new FocusRestoreRunnable(this, position, rowStart, 1)));
   }

   // Debug label of a view: class name, resource entry name and identity hash.
   public final String describeView(View view) {
      // getResourceEntryName throws for a view without an id or with an id outside the app's
      // resources. The failure is caught, and the label falls back to no-id instead of breaking
      // focus handling.
      if (view == null) {
         return "null";
      }

      Object entryName;
      try {
         entryName = this.getResources().getResourceEntryName(view.getId());
      } catch (Throwable e) {
         entryName = ResultKt.createFailure(e);
      }

      String name = (String)(entryName instanceof Result.Failure ? null : entryName);
      String label = name == null ? "no-id" : name;
      return view.getClass().getSimpleName() + "#" + label + "@" + Integer.toHexString(System.identityHashCode(view));
   }

   /**
    * A position is selectable only when it holds a ResultItem in the section adapter's items, and
    * out-of-range positions count as unselectable. With any other adapter type, every position
    * counts as selectable.
    */
   public final boolean isSelectableItem(int position) {
      RecyclerView.Adapter adapter = this.getAdapter();
      SearchSectionAdapter sectionAdapter;
      if (adapter instanceof SearchSectionAdapter) {
         sectionAdapter = (SearchSectionAdapter)adapter;
      } else {
         sectionAdapter = null;
      }

      if (sectionAdapter != null) {
         return CollectionsKt.getOrNull(sectionAdapter.items, position) instanceof ResultItem;
      } else {
         return true;
      }
   }

   /**
    * Focuses the card at position once a view holder for it exists. On the first failure it asks
    * the grid to bring the position into view so that a holder can be created. Each failure posts
    * a runnable carrying position and attempt, and once attempt reaches 6 it logs a warning and
    * stops.
    */
   public final void requestFocusAtPosition(int position, int attempt) {
      RecyclerView.ViewHolder holder = this.findViewHolderForAdapterPosition(position);
      View itemView;
      if (holder != null) {
         itemView = holder.itemView;
      } else {
         itemView = null;
      }

      if (itemView != null && itemView.requestFocus()) {
         this.describeView(this.findFocus());
         return;
      }

      if (attempt >= 6) {
         Log.w("SearchResultRecycler", "requestFocusAtPositionWithRetry failed targetPos=" + position + " currentFocus=" + this.describeView(this.findFocus()));
         return;
      }

      if (attempt == 0) {
         RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
         LinearLayoutManager linearManager = null;
         if (layoutManager instanceof GridLayoutManager) {
            linearManager = (GridLayoutManager)layoutManager;
         }

         if (linearManager != null) {
            linearManager.scrollToPosition(position);
         }
      }

      this.post((Runnable)(new ResultScrollRunnable(this, position, attempt, 1)));
   }

   /**
    * Returns false when there is no adapter, no items or no selectable item. Otherwise it starts
    * the scroll toward the target through updateImmersiveScroll and returns true before focus has
    * actually moved.
    */
   public final boolean restoreFocus() {
      RecyclerView.Adapter adapter = this.getAdapter();
      if (adapter != null) {
         int itemCount = adapter.getItemCount();
         if (itemCount <= 0) {
            return false;
         }

         int lastPosition = this.lastFocusedPosition;
         int target;
         // The stored position is used only if it is still in range and still a card, since the
         // results may have changed after it was recorded; otherwise the first card is chosen.
         if (lastPosition < 0 || lastPosition >= itemCount || !this.isSelectableItem(lastPosition)) {
            target = 0;
            while(true) {
               if (target >= itemCount) {
                  target = -1;
                  break;
               }

               if (this.isSelectableItem(target)) {
                  break;
               }

               ++target;
            }
         } else {
            target = this.lastFocusedPosition;
         }

         if (target == -1) {
            return false;
         }

         RecyclerView.ViewHolder holder = this.findViewHolderForAdapterPosition(target);
         // 0 means no size hint, which leaves the height to be measured later.
         int height = 0;
         if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
               height = itemView.getHeight();
            }
         }

         this.updateImmersiveScroll(target, height);
         return true;
      } else {
         return false;
      }
   }
}
