/*
 * One mutable callback object that plays several unrelated roles, chosen by the runtime type of
 * `target`: menu presenter and panel callbacks for an app-compat host, applying window insets to a
 * bottom sheet's view, writing comma-separated numbers into a StringBuilder, collecting keys into
 * a SparseBooleanArray that build() freezes into a KeyedItemCollection, and matching text through
 * a TextMatcher. Each method casts `target` to the type it needs, so calling a method on an
 * instance built for another role throws ClassCastException. The `inProgress` flag means something
 * different in each role: a re-entry guard, a first-item flag, a built flag, an IME-tracking
 * switch or a fallback match result.
 */
package app.ui.base;

import viewcompat.InsetsImpl;
import viewcompat.WindowInsetsCompat;
import graphics.Insets2;
import viewutils.InsetsListener;
import viewutils.InsetsPadding;
import viewutils.ViewCompatHelper;
import command.OnPanelListener;
import menu.MenuBuilder;
import menu.MenuPopupHelper;
import menu.MenuPresenterCallback;
import widget.ActionMenuPresenter;
import flags.KeyedItemCollection;
import expandable.ExpandableView;
import items.ItemEntry;
import items.ItemSink;
import text.TextMatcher;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.Q_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.media3.common.util.b_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class CompositeCallback implements MenuPresenterCallback, OnPanelListener, ItemSink, InsetsListener {
   public final Object target;
   /**
    * Meaning depends on the role. It is a re-entry guard in onCloseMenu, a "next value is first"
    * flag in appendItem, a "collection already built" flag for putKey and build, an IME switch in
    * applyWindowInsets, and the fallback answer in matchesAt.
    */
   public boolean inProgress;

   @Override
    public boolean expandOnClick(View view) {
      ((ExpandableView)target).setExpanded(inProgress);
      return true;
   }

   @Override
    public void onCloseMenu(MenuBuilder menu, boolean allClosed) {
      // If dismissing the overflow popup calls back into this method, the nested call returns at
      // once instead of closing the menu again.
      if(inProgress) {
         return;
      }
      inProgress = true;
      Q_2 host = (Q_2)target;
      ActionMenuView menuView = host.a.a.b;
      if(menuView != null) {
         ActionMenuPresenter presenter = menuView.F;
         if(presenter != null) {
            presenter.hideOverflowMenu();
            MenuPopupHelper popup = presenter.overflowPopup;
            if(popup != null && popup.isShowing()) {
               popup.window.dismiss();
            }
         }
      }
      host.b.onPanelClosed(108, menu);
      // The guard is cleared only after the host has been told, so the whole close sequence runs
      // as one call.
      inProgress = false;
   }

   @Override
    public WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets, InsetsPadding padding) {
      InsetsImpl impl = insets.impl;
      Insets2 bars = impl.getInsets(7);
      Insets2 ime = impl.getInsets(32);
      int bottomInset = bars.top;
      BottomSheetBehavior behavior = (BottomSheetBehavior)target;
      behavior.w = bottomInset;
      boolean isRtl = ViewCompatHelper.isLayoutRtl(view);
      int paddingBottom = view.getPaddingBottom();
      int paddingLeft = view.getPaddingLeft();
      int paddingRight = view.getPaddingRight();
      // Example: with a saved bottom padding of 16 and a system bottom inset of 48, the bottom
      // padding becomes 64. The inset is also stored on the behavior in v.
      if(behavior.o) {
         behavior.v = insets.systemBottomInset();
         paddingBottom = padding.bottom + behavior.v;
      }
      boolean leftEnabled = behavior.p;
      int leftInset = bars.left;
      if(leftEnabled) {
         // Left and right padding start from the saved start or end padding, swapped in RTL
         // layouts. Example: LTR, start padding 8 and left inset 24 give a left padding of 32.
         paddingLeft = (isRtl ? padding.end : padding.start) + leftInset;
      }
      boolean rightEnabled = behavior.q;
      int rightInset = bars.right;
      if(rightEnabled) {
         paddingRight = (isRtl ? padding.start : padding.end) + rightInset;
      }
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
      boolean applyLeftMargin = behavior.s;
      // Tracks whether any margin really changed, so the layout params are reassigned only when
      // needed.
      int horizontalChanged = 0;
      int changed;
      if(applyLeftMargin && layoutParams.leftMargin != leftInset) {
         layoutParams.leftMargin = leftInset;
         horizontalChanged = 1;
      } else {
         horizontalChanged = 0;
      }
      if(behavior.t && layoutParams.rightMargin != rightInset) {
         layoutParams.rightMargin = rightInset;
         horizontalChanged = 1;
      }
      if(behavior.u) {
         int topMargin = layoutParams.topMargin;
         int topInset = bars.top;
         if(topMargin != topInset) {
            layoutParams.topMargin = topInset;
            changed = 1;
         } else {
            changed = horizontalChanged;
         }
      } else {
         changed = horizontalChanged;
      }
      // setLayoutParams triggers a layout request, so it is skipped when every margin already
      // matched its inset.
      if(changed != 0) {
         view.setLayoutParams(layoutParams);
      }
      // Top padding is left as it was. Only the left, right and bottom padding follow the insets.
      view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
      boolean inProgressNow = inProgress;
      // While inProgress is set, the IME bottom inset is recorded on the behavior, and J() then
      // runs even if the bottom padding was not changed.
      if(inProgressNow) {
         behavior.m_3 = ime.bottom;
      }
      if(behavior.o || inProgressNow) {
         behavior.J();
      }
      return insets;
   }

   @Override
    public void appendItem(ItemEntry entry, int value) {
      // Example: the StringBuilder constructor sets inProgress to true. Appending 3 and then 5
      // writes "3, 5", because only the first value skips the separator. The entry argument is
      // ignored.
      boolean skipSeparator = inProgress;
      StringBuilder builder = (StringBuilder)target;
      if(skipSeparator) {
         inProgress = false;
      } else {
         builder.append(", ");
      }
      builder.append(value);
   }

   public void putKey(int key) {
      b_2.k(!inProgress);
      ((SparseBooleanArray)target).append(key, true);
   }

   @Override
    public boolean onOpenMenu(MenuBuilder menu) {
      ((Q_2)target).b.onMenuOpened(108, menu);
      return true;
   }

   public KeyedItemCollection build() {
      b_2.k(!inProgress);
      // Set after the check, so a second build() or a later putKey() passes false to the same
      // check.
      inProgress = true;
      return new KeyedItemCollection((SparseBooleanArray)target);
   }

   public boolean isConsumed() {
      return inProgress;
   }

   public boolean matchesAt(CharSequence text, int start) {
      // Rejects a null text or a start outside 0..length. A start equal to the length is still
      // allowed.
      if(text == null || start < 0 || text.length() - start < 0) {
         throw new IllegalArgumentException();
      }
      TextMatcher matcher = (TextMatcher)target;
      // With no matcher, the answer is the inProgress flag given at construction.
      if(matcher == null) {
         return isConsumed();
      }
      int result = matcher.match(text, start);
      // A match result of 0 returns true, 1 returns false, and any other value falls back to
      // isConsumed().
      return result != 0 ? (result != 1 ? isConsumed() : false) : true;
   }

   public CompositeCallback(Object o, boolean inProgress) {
      this.inProgress = inProgress;
      target = o;
   }

   public CompositeCallback(Object o) {
      target = o;
   }

   public CompositeCallback(int id) {
      // Only id 4 creates a SparseBooleanArray, for the putKey/build role, with inProgress false.
      // Every other id leaves target null.
      switch(id) {
      case 4:
         target = new SparseBooleanArray();
         break;
      default:
         target = null;
         inProgress = false;
      }
   }

   public CompositeCallback(TextMatcher matcher, boolean inProgress) {
      this(matcher);
      this.inProgress = inProgress;
   }

   public CompositeCallback(String s, boolean inProgress) {
      this.inProgress = inProgress;
      target = s;
   }

   public CompositeCallback(StringBuilder builder) {
      // Starts inProgress as true so the first appended value gets no leading ", ".
      target = builder;
      inProgress = true;
   }
}
