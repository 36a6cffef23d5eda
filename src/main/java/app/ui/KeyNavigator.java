/*
 * Handles D-pad and page keys for a login form and several lists through one OnKeyListener whose
 * variant selects a branch and casts three captured objects. Returning true consumes the key so
 * the framework's default focus search does not run, and false lets the key through. Variant 0
 * moves between login fields and opens the keyboard, and 1 steps through catchup dates. Variants 2
 * and 3 handle left/right at row ends in channel and poster grids, with wrapping on
 * NovaTvHomeActivity and a sliding window over poster items. Variant 4 pages a KTV song list in
 * pages of nine, and the default forwards the event and never consumes it.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout$BaseBehavior;
import com.dralera.client.ui.itv.CatchupDateHolder;
import com.dralera.client.ui.itv.CatchupTextAdapter;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.itv.ItvChannelAdapter;
import com.dralera.client.ui.itv.ItvChannelHolder;
import com.dralera.client.ui.itv.ItvHomeMenuItem;
import com.dralera.client.ui.itv.NovaTvHomeActivity;
import com.dralera.client.ui.itv.PosterAdapter;
import com.dralera.client.ui.itv.PosterHolder;
import com.dralera.client.ui.ktv.ActionRowHolder;
import com.dralera.client.ui.ktv.KtvQueueAction;
import com.dralera.client.ui.ktv.KtvSongListController;
import com.dralera.client.ui.vod.AuroraVodActivity;
import listutil.ListUtils2;
import recycler.ChannelRowHolder;
import kotlin.jvm.internal.Intrinsics;
import tasks.PositionTask;
import views.PosterBinding;
import viewutil.ViewFocusUtils;
import widgets.ExpandableView;

public final class KeyNavigator implements View.OnKeyListener {
    /**
     * Values 0 to 4 have their own branch; anything else reaches the default branch, which returns
     * false.
     */
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;

    public KeyNavigator(Object first, Object second, Object third, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.variant) {
            case 0: {
                EditText codeField = (EditText) this.first;
                Intrinsics.checkNotNullParameter(codeField, "$etCode");
                View passwordField = (EditText) this.second;
                Intrinsics.checkNotNullParameter(passwordField, "$etPw");
                Context context = (Context) this.third;
                Intrinsics.checkNotNullParameter(context, "$ctx");
                // Action 0 is ACTION_DOWN, so only presses act here; releases fall through and
                // return false.
                if (keyEvent.getAction() == 0) {
                    // 20 is DPAD_DOWN: focus moves from the code field to the password field and
                    // the key is consumed.
                    if (keyCode == 20) {
                        passwordField.requestFocus();
                        return true;
                    }
                    // 23 (DPAD_CENTER) or 66 (ENTER) prepares the code field and posts
                    // ShowKeyboardTask variant 1, so the keyboard request runs after this event
                    // has been handled.
                    if (keyCode == 23 || keyCode == 66) {
                        ViewFocusUtils.prepareForKeyboard(codeField);
                        view.post(new ShowKeyboardTask(context, codeField, 1));
                        return true;
                    }
                }
                return false;
            }
            case 1: {
                ChannelRowHolder holder = (CatchupDateHolder) this.first;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                CatchupTextAdapter adapter = (CatchupTextAdapter) this.second;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                CorexCatchupActivity activity = (CorexCatchupActivity) this.third;
                Intrinsics.checkNotNullParameter(activity, "this$1");
                boolean handled = false;
                // Up (19) and down (20) are consumed on both press and release, even when focus
                // cannot move, so default focus search never handles them for date rows.
                if (keyCode == 19 || keyCode == 20) {
                    if (keyEvent.getAction() == 0) {
                        int position = holder.getPosition();
                        // -1 means the holder has no position; the move is skipped, but the key is
                        // still consumed.
                        if (position != -1) {
                            int next = (keyCode != 19 ? 1 : -1) + position;
                            int lastIndex = ListUtils2.lastIndex(adapter.items);
                            // Example: with lastIndex 4, down at position 4 gives next 5, which
                            // clamps back to 4 and equals the position, so nothing scrolls. A
                            // negative lastIndex counts as 0.
                            int target = Math.min(Math.max(next, 0), lastIndex < 0 ? 0 : lastIndex);
                            if (target != position) {
                                // datesView is a late-initialised property, and reading it before
                                // it is set throws UninitializedPropertyAccessException.
                                RecyclerView datesView = activity.datesView;
                                if (datesView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("datesView");
                                    throw null;
                                }
                                // The list scrolls first, and the PositionTask (kind 11) carrying
                                // the target is then posted, so it runs after the scroll call on a
                                // later turn of the list's message queue.
                                datesView.scrollToPosition(target);
                                RecyclerView datesView2 = activity.datesView;
                                if (datesView2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("datesView");
                                    throw null;
                                }
                                datesView2.post(new PositionTask(activity, target, 11));
                            }
                        }
                    }
                    handled = true;
                }
                return handled;
            }
            case 2: {
                ChannelRowHolder holder = (ItvChannelHolder) this.first;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // The item is only null-checked and plays no part in the navigation.
                Intrinsics.checkNotNullParameter((ItvHomeMenuItem) this.second, "$item");
                ItvChannelAdapter adapter = (ItvChannelAdapter) this.third;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                boolean handled = false;
                if (keyEvent.getAction() == 0) {
                    int position = holder.getPosition();
                    if (position != -1) {
                        View itemView = holder.itemView;
                        // items per row: 9 on NovaTv, 5 elsewhere
                        int columns;
                        if (itemView.getContext() instanceof NovaTvHomeActivity) {
                            columns = 9;
                        } else {
                            columns = 5;
                        }
                        // Example: on NovaTvHomeActivity with 9 columns, position 17 is column 8,
                        // the last in its row; elsewhere, with 5 columns, it is column 2.
                        int column = position % columns;
                        RecyclerView list = null;
                        // Only left (21) and right (22) are examined; other keys return false
                        // unconsumed.
                        if (keyCode != 21) {
                            if (keyCode != 22) {
                                return handled;
                            }
                            // on NovaTv, moving right past the row end wraps to the first item
                            if (itemView.getContext() instanceof NovaTvHomeActivity
                                    && (column >= columns - 1 || position >= adapter.items.size() - 1)) {
                                ViewParent parent = itemView.getParent();
                                if (parent instanceof RecyclerView) {
                                    list = (RecyclerView) parent;
                                }
                                if (list != null) {
                                    // Focus jumps only if the holder for position 0 is attached.
                                    // If it has scrolled out, findViewHolderForAdapterPosition
                                    // returns null and the key is still consumed without moving
                                    // focus.
                                    ChannelRowHolder targetHolder = list.findViewHolderForAdapterPosition(0);
                                    if (targetHolder != null) {
                                        View targetView = targetHolder.itemView;
                                        if (targetView != null) {
                                            targetView.requestFocus();
                                        }
                                    }
                                }
                            } else if (column < columns - 1 && position < adapter.items.size() - 1) {
                                return handled;
                            }
                        } else if (itemView.getContext() instanceof NovaTvHomeActivity && column <= 0) {
                            // on NovaTv, moving left past the row start wraps to the last item
                            ViewParent parent = itemView.getParent();
                            if (parent instanceof RecyclerView) {
                                list = (RecyclerView) parent;
                            }
                            if (list != null) {
                                // The wrap target is the last adapter item, not the end of the
                                // current row.
                                ChannelRowHolder targetHolder = list.findViewHolderForAdapterPosition(adapter.items.size() - 1);
                                if (targetHolder != null) {
                                    View targetView = targetHolder.itemView;
                                    if (targetView != null) {
                                        targetView.requestFocus();
                                    }
                                }
                            }
                        } else if (column > 0) {
                            return handled;
                        }
                        handled = true;
                    }
                }
                return handled;
            }
            case 3: {
                ChannelRowHolder holder = (PosterHolder) this.first;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                PosterAdapter adapter = (PosterAdapter) this.second;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                PosterBinding posterBinding = (PosterBinding) this.third;
                Intrinsics.checkNotNullParameter(posterBinding, "$b");
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                int position = holder.getPosition();
                // Sliding-window paging applies on AuroraVodActivity or when the adapter's
                // inNovaTv flag is set; otherwise left/right only stop or wrap at the row ends.
                boolean inAuroraVod = holder.itemView.getContext() instanceof AuroraVodActivity;
                RecyclerView list = null;
                View row = (LinearLayout) posterBinding.root;
                // The first branch covers rows without the sliding window, and keys other than
                // left/right on any screen, which return false below.
                if (!inAuroraVod && !adapter.inNovaTv || keyCode != 21 && keyCode != 22) {
                    if (keyCode != 21) {
                        if (keyCode != 22) {
                            return false;
                        }
                        if (adapter.inNovaTv && position >= adapter.getItemCount() - 1) {
                            ViewParent parent = row.getParent();
                            if (parent instanceof RecyclerView) {
                                list = (RecyclerView) parent;
                            }
                            if (list != null) {
                                ChannelRowHolder targetHolder = list.findViewHolderForAdapterPosition(0);
                                if (targetHolder != null) {
                                    View targetView = targetHolder.itemView;
                                    if (targetView != null) {
                                        targetView.requestFocus();
                                    }
                                }
                            }
                        } else if (position < adapter.getItemCount() - 1 || inAuroraVod) {
                            return false;
                        }
                    } else if (adapter.inNovaTv && position <= 0) {
                        ViewParent parent = row.getParent();
                        if (parent instanceof RecyclerView) {
                            list = (RecyclerView) parent;
                        }
                        if (list != null) {
                            ChannelRowHolder targetHolder = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
                            if (targetHolder != null) {
                                View targetView = targetHolder.itemView;
                                if (targetView != null) {
                                    targetView.requestFocus();
                                }
                            }
                        }
                    } else if (position > 0 || inAuroraVod) {
                        return false;
                    }
                } else {
                    // the row shows a sliding window over the items; left/right shift the window at its ends
                    ViewParent parent = row.getParent();
                    if (parent instanceof RecyclerView) {
                        list = (RecyclerView) parent;
                    }
                    // Without a RecyclerView parent the key is not consumed.
                    if (list == null) {
                        return false;
                    }
                    if (keyCode != 21) {
                        if (keyCode == 22) {
                            // Right inside the visible slots moves to the next one through a
                            // deferred scroll.
                            if (position < adapter.getItemCount() - 1) {
                                PosterAdapter.scrollToPositionDeferred(position + 1, list);
                            } else if (adapter.adOffset + position < ListUtils2.lastIndex(adapter.items)) {
                                adapter.adOffset++;
                                adapter.refresh(adapter.getItemCount());
                                PosterAdapter.scrollToPositionDeferred(adapter.getItemCount() - 1, list);
                            } else if (adapter.inNovaTv && adapter.items.size() > adapter.getItemCount()) {
                                adapter.adOffset = 0;
                                adapter.refresh(adapter.getItemCount());
                                PosterAdapter.scrollToPositionDeferred(0, list);
                            }
                        }
                    } else if (position > 0) {
                        PosterAdapter.scrollToPositionDeferred(position - 1, list);
                    } else {
                        // Left at the first visible slot shifts the window back by one while
                        // adOffset is above 0.
                        int offset = adapter.adOffset;
                        if (offset > 0) {
                            adapter.adOffset = offset - 1;
                            adapter.refresh(adapter.getItemCount());
                            PosterAdapter.scrollToPositionDeferred(0, list);
                        } else {
                            // At offset 0, only inNovaTv with more items than visible slots wraps;
                            // otherwise the key returns false for default handling.
                            if (!adapter.inNovaTv || adapter.items.size() <= adapter.getItemCount()) {
                                return false;
                            }
                            // Example: 20 items and 6 visible slots give lastOffset 14, so the
                            // final six items show and focus lands on the last slot.
                            int lastOffset = adapter.items.size() - adapter.getItemCount();
                            adapter.adOffset = lastOffset >= 0 ? lastOffset : 0;
                            adapter.refresh(adapter.getItemCount());
                            PosterAdapter.scrollToPositionDeferred(adapter.getItemCount() - 1, list);
                        }
                    }
                }
                // Every path that reaches here consumes the key, including those that stop or wrap
                // focus.
                return true;
            }
            case 4: {
                ChannelRowHolder holder = (ActionRowHolder) this.first;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                KtvSongListController controller = (KtvSongListController) this.second;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                KtvQueueAction action = (KtvQueueAction) this.third;
                Intrinsics.checkNotNullParameter(action, "$action");
                // Position is read on every event, but navigation runs only on ACTION_DOWN.
                int position = holder.getPosition();
                boolean handled = false;
                if (keyEvent.getAction() == 0) {
                    boolean result;
                    decided: {
                        // Out-of-range positions, including -1, leave result false, so the key is
                        // not consumed.
                        if (position >= 0 && position < controller.songs.size()) {
                            // Right (22) goes to controller.onRight when the row's action is
                            // REMOVE, or PICK while pickLocked is false; the Boolean it returns
                            // decides consumption.
                            if ((action == KtvQueueAction.REMOVE || action == KtvQueueAction.PICK && !controller.pickLocked) && keyCode == 22) {
                                result = (Boolean) controller.onRight.invoke();
                            } else {
                                Intrinsics.checkNotNull(view);
                                if (position >= 0 && position < controller.songs.size()) {
                                    // Up on the first song is consumed when onTopEdge returns
                                    // true. If it returns false, up falls to the step below, where
                                    // target -1 is out of range and the key is not consumed.
                                    if (keyCode != 19 || position != 0 || !(Boolean) controller.onTopEdge.invoke()) {
                                        if (keyCode == 20 && position == ListUtils2.lastIndex(controller.songs)) {
                                            // Down on the last song defers to onBottomEdge with
                                            // the focused view, and its result decides
                                            // consumption.
                                            result = (Boolean) controller.onBottomEdge.invoke(view);
                                        } else {
                                            // pages hold nine songs; page up/down jump a whole page
                                            int target;
                                            if (keyCode != 19) {
                                                if (keyCode != 20) {
                                                    if (keyCode != 92) {
                                                        if (keyCode != 93) {
                                                            // Any key other than up, down, page up (92) and page
                                                            // down (93) leaves result false.
                                                            result = false;
                                                            break decided;
                                                        }
                                                        // Example: page down at 13 gives (13/9 + 1) * 9 =
                                                        // 18, capped at the last index. Page up at 13 gives
                                                        // (1 - 1) * 9 = 0, and page up at 4 gives max(-9, 0)
                                                        // = 0.
                                                        target = Math.min((position / 9 + 1) * 9, ListUtils2.lastIndex(controller.songs));
                                                    } else {
                                                        target = Math.max((position / 9 - 1) * 9, 0);
                                                    }
                                                } else {
                                                    target = position + 1;
                                                }
                                            } else {
                                                target = position - 1;
                                            }
                                            if (target >= 0 && target < controller.songs.size() && target != position) {
                                                int fromPage = position / 9;
                                                int toPage = target / 9;
                                                // Crossing a page scrolls that page's first song to
                                                // the top, then posts a PositionTask (kind 13) with
                                                // the target so it runs after the scroll. Within a
                                                // page, focusItem moves focus directly. Example:
                                                // down at 8 targets 9, which is on page 1, not page
                                                // 0, so the list scrolls to 9 first.
                                                if (fromPage != toPage) {
                                                    controller.layoutManager.scrollToPositionWithOffset(toPage * 9, 0);
                                                    PositionTask positionTask = new PositionTask(controller, target, 13);
                                                    controller.recyclerView.post(positionTask);
                                                } else {
                                                    controller.focusItem(target);
                                                }
                                                result = true;
                                            } else if (keyCode != 93 && keyCode != 92) {
                                                result = false;
                                            } else {
                                                result = true;
                                            }
                                        }
                                    } else {
                                        result = true;
                                    }
                                } else {
                                    result = false;
                                }
                            }
                        } else {
                            result = false;
                        }
                    }
                    if (result) {
                        handled = true;
                    }
                }
                return handled;
            }
            default: {
                // Forwards the event, the second view and the ExpandableView to the behaviour's
                // static helper. It always returns false, so the key still reaches default
                // handling.
                AppBarLayout$BaseBehavior.v(keyEvent, (View) this.second, (ExpandableView) this.third);
                return false;
            }
        }
    }
}
