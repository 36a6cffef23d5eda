/*
 * Key handler for the two category lists of a VodCategoryPlaylistFragment. It is called with the
 * focused item, the key code and the KeyEvent, and returns TRUE when it has consumed the key or
 * FALSE to let default focus handling run. Kind 0 serves the primary list: it moves focus one row
 * at a time and passes right presses to the secondary side. Any other kind serves the secondary
 * list: left goes to the primary panel, right goes to the poster or a filter chip, and the top and
 * bottom ends are fenced. Both branches consume every key while the binding is null, and pass
 * through anything that is not a key-down event.
 */
package app.vod;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VodCategoryKeyHandler extends Lambda implements Function3 {
   /**
    * 0 selects the primary-list branch; any other value selects the secondary-list branch.
    */
   public final int kind;
   public final VodCategoryPlaylistFragment fragment;

   public VodCategoryKeyHandler(VodCategoryPlaylistFragment fragment, int kind) {
      super(3);
      this.kind = kind;
      this.fragment = fragment;
   }

   // Key codes: 19/20 D-pad up/down, 21/22 left/right, 23/66 center/enter.
   @Override
   public final Object invoke(Object itemArg, Object keyCodeArg, Object eventArg) {
      switch (this.kind) {
      case 0: {
         // Primary category list
         VodNavItem item = (VodNavItem)itemArg;
         int keyCode = ((Number)keyCodeArg).intValue();
         KeyEvent event = (KeyEvent)eventArg;
         Intrinsics.checkNotNullParameter(item, "<anonymous parameter 0>");
         Intrinsics.checkNotNullParameter(event, "event");
         VodCategoryPlaylistFragment owner = this.fragment;
         Boolean result;
         // With no binding there are no lists to move in, so the key is consumed without any
         // action.
         if (owner.get_b() == null) {
            result = Boolean.TRUE;
         } else if (event.getAction() != 0) {
            result = Boolean.FALSE;
         } else if (keyCode != 19 && keyCode != 20) {
            // Right leaves the primary list: the panel collapses, and focus goes to the poster in
            // home-recommend mode or to the selected secondary entry otherwise. Other keys pass
            // through.
            if (keyCode == 22) {
               owner.collapsePrimaryPanel();
               if (owner.isHomeRecommendMode()) {
                  owner.focusPosterFromSecondary();
               } else {
                  owner.focusSelectedSecondary();
               }
               result = Boolean.TRUE;
            } else {
               result = Boolean.FALSE;
            }
         } else {
            // Up and down move by adapter position instead of the default focus search. With no
            // focused child, the position is -1 and the key is consumed without moving.
            View focused = owner.getB().primaryList.findFocus();
            int position;
            if (focused != null) {
               position = owner.getB().primaryList.getChildAdapterPosition(focused);
            } else {
               position = -1;
            }
            if (position == -1) {
               result = Boolean.TRUE;
            } else {
               if (keyCode == 19) {
                  position--;
               } else {
                  position++;
               }
               // Checks the new position against the list bounds. For example, up from position 0
               // gives -1 and down from the last row gives size; both fail the check and reach the
               // consuming return below.
               if (position >= 0) {
                  CategoryAdapter adapter = owner.primaryAdapter;
                  if (adapter == null) {
                     // Throws when primaryAdapter was never assigned, so the throw null after it
                     // is never reached.
                     Intrinsics.throwUninitializedPropertyAccessException("primaryAdapter");
                     throw null;
                  }
                  if (position < adapter.items.size()) {
                     final int target = position;
                     // Scrolls first so the target row gets a view holder. Focus is requested in a
                     // posted runnable because the holder may exist only after the next layout
                     // pass.
                     owner.getB().primaryList.scrollToPosition(target);
                     owner.getB().primaryList.post(() -> {
                        // A null holder leaves focus where it was.
                        RecyclerView.ViewHolder holder = owner.getB().primaryList.findViewHolderForAdapterPosition(target);
                        if (holder != null) {
                           holder.itemView.requestFocus();
                        }
                     });
                     return Boolean.TRUE;
                  }
               }
               // Stay at the list edges instead of letting focus escape
               result = Boolean.TRUE;
            }
         }
         return result;
      }
      default: {
         // Secondary list
         VodNavItem item = (VodNavItem)itemArg;
         int keyCode = ((Number)keyCodeArg).intValue();
         KeyEvent event = (KeyEvent)eventArg;
         Intrinsics.checkNotNullParameter(item, "item");
         Intrinsics.checkNotNullParameter(event, "event");
         VodCategoryPlaylistFragment owner = this.fragment;
         Boolean result;
         if (owner.get_b() == null) {
            result = Boolean.TRUE;
         } else if (event.getAction() != 0) {
            result = Boolean.FALSE;
         } else {
            if (keyCode == 19 || keyCode == 20) {
               // Records key navigation in the secondary list before any of the checks below.
               owner.setSecondaryKeyNavigated(true);
            }
            // Center or enter goes to handleSecondaryAction first, and the key is consumed here
            // only if that returns true. Otherwise center and enter continue through the
            // navigation checks like any other key; other keys never call handleSecondaryAction.
            if (keyCode != 23 && keyCode != 66 || !owner.handleSecondaryAction(item)) {
               long id = item.id;
               // Down from the entry with id -1002 jumps to the first secondary category.
               if (keyCode == 20 && id == -1002L) {
                  owner.focusSecondaryCategoryAt(0);
                  result = Boolean.TRUE;
               } else {
                  ItemKind type = item.type;
                  // Up from the category at adapter position 0 moves focus to the entry with id
                  // -1002. Together with the check above, this links that entry and the first
                  // category in both directions.
                  if (keyCode == 19 && type == ItemKind.CATEGORY) {
                     CategoryAdapter adapter = owner.secondaryAdapter;
                     if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("secondaryAdapter");
                        throw null;
                     }
                     if (adapter.positionOf(Long.valueOf(id)) == 0) {
                        owner.focusSecondaryAction(-1002L);
                        return Boolean.TRUE;
                     }
                  }
                  // Up on the entry with id -1001 is consumed, so focus cannot leave that entry
                  // upward.
                  if (keyCode == 19 && id == -1001L) {
                     result = Boolean.TRUE;
                  } else if (type != ItemKind.CATEGORY) {
                     if (keyCode == 22) {
                        if (type != ItemKind.FILTER && type != ItemKind.SEARCH) {
                           if (!owner.canMoveFocusToPoster()) {
                              result = Boolean.TRUE;
                           } else {
                              owner.focusPosterFromSecondary();
                              result = Boolean.TRUE;
                           }
                        } else {
                           owner.focusActiveFilterChipFromSecondary();
                           result = Boolean.TRUE;
                        }
                     } else if (keyCode == 21) {
                        owner.expandPrimaryPanel();
                        owner.focusFirstPrimary();
                        result = Boolean.TRUE;
                     } else {
                        result = Boolean.FALSE;
                     }
                  } else if (keyCode == 22) {
                     if (!owner.canMoveFocusToPoster()) {
                        owner.focusSelectedSecondary();
                        result = Boolean.TRUE;
                     } else {
                        owner.focusPosterFromSecondary();
                        result = Boolean.TRUE;
                     }
                  } else if (keyCode == 21) {
                     owner.expandPrimaryPanel();
                     owner.focusFirstPrimary();
                     result = Boolean.TRUE;
                  } else {
                     if (keyCode == 20) {
                        CategoryAdapter adapter = owner.secondaryAdapter;
                        if (adapter == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("secondaryAdapter");
                           throw null;
                        }
                        // For example, with 5 entries, index 4 equals size - 1, so down is
                        // consumed and focus does not run off the end.
                        int index = adapter.positionOf(id);
                        CategoryAdapter currentAdapter = owner.secondaryAdapter;
                        if (currentAdapter == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("secondaryAdapter");
                           throw null;
                        }
                        // Already on the last entry
                        if (index == currentAdapter.items.size() - 1) {
                           return Boolean.TRUE;
                        }
                     }
                     // Plain up and down movement between categories resets the remembered poster
                     // focus. The handler then returns FALSE so default focus handling performs
                     // the move.
                     if (keyCode == 19 || keyCode == 20) {
                        owner.setRestorePosterFocusOnRight(false);
                        owner.setLastPosterFocusPosition(0);
                     }
                     result = Boolean.FALSE;
                  }
               }
            } else {
               result = Boolean.TRUE;
            }
         }
         return result;
      }
      }
   }
}
