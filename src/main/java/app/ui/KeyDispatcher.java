/*
 * Single View.OnKeyListener for remote-control navigation, where kind selects one handler, and
 * target and extra carry that handler's objects, cast on every key event. Several kinds forward to
 * static handlers in activities and fragments. The inline kinds move focus through lists and
 * five-column grids, returning true to consume a key so the framework skips its own focus search.
 * Most inline handlers act only on ACTION_DOWN (getAction() == 0), so the matching key-up is
 * returned unhandled.
 */
package app.ui;

import app.account.CardFocusNode;
import app.callback.Callback;
import app.callback.ClickAction;
import app.callback.ErrorHandler;
import app.databinding.FragmentMeBinding;
import app.epg.ChannelEpgAdapter;
import app.list.ChannelRowHolder;
import app.player.CategoryViewHolder;
import app.player.EpisodeAdapter;
import app.player.ScrollFocusRunnable;
import app.util.ListUtils2;
import app.util.ViewFocusUtils;
import app.vod.FocusableViewHolder;
import app.vod.MenuSlot;
import app.vod.NavItemAdapter;
import app.vod.VodListAdapter;
import app.vod.VodNavItem;
import app.vod.VodPosterAdapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.ktv.ArtistViewHolder;
import com.dralera.client.ui.ktv.KtvCategoryController;
import com.dralera.client.ui.ktv.KtvItemRunnable;
import com.dralera.client.ui.ktv.KtvPlayerActivity;
import com.dralera.client.ui.me.MeFragment;
import com.dralera.client.ui.vod.AuroraVodActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class KeyDispatcher implements View.OnKeyListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public KeyDispatcher(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0: {
                EditText editText = (EditText) this.target;
                Intrinsics.checkNotNullParameter(editText, "$this_apply");
                Context ctx = (Context) this.extra;
                Intrinsics.checkNotNullParameter(ctx, "$ctx");
                // On key-down of DPAD_CENTER (23) or ENTER (66), the keyboard is shown at once and
                // again from a task posted to run after this event. Returning false still lets the
                // EditText process the key.
                if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
                    ViewFocusUtils.showKeyboard(editText);
                    view.post(new ShowKeyboardTask(ctx, editText, 2));
                }
                return false;
            }
            case 1:
                return EpgActivity.onKey((EpgActivity) this.target, (ChannelEpgAdapter) this.extra, view, keyCode, event);
            case 2: {
                ChannelRowHolder h = (CategoryViewHolder) this.target;
                Intrinsics.checkNotNullParameter(h, "$h");
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) this.extra;
                Intrinsics.checkNotNullParameter(episodeAdapter, "this$0");
                int position2 = h.position();
                // Edges of the episode list: DOWN (20) on the last item calls onTap, and UP (19)
                // on item 0 calls onRecycle. Both keys are consumed even with no callback, so
                // focus does not leave the list.
                if (event.getAction() == 0) {
                    if (keyCode == 20 && position2 == ListUtils2.lastIndex(episodeAdapter.items)) {
                        ClickAction onTap = episodeAdapter.onTap;
                        if (onTap != null) {
                            onTap.get();
                        }
                        return true;
                    }
                    if (keyCode == 19 && position2 == 0) {
                        ClickAction onRecycle = episodeAdapter.onRecycle;
                        if (onRecycle != null) {
                            onRecycle.get();
                        }
                        return true;
                    }
                }
                return false;
            }
            case 3:
                return MeFragment.onCardOrderDpadKey((MeFragment) this.target, (CardFocusNode) this.extra, view, keyCode, event);
            case 4:
                return MeFragment.routeInternalOrderKey((View) this.target, (View) this.extra, view, keyCode, event);
            case 5:
                return MeFragment.onBindingDpadKey((MeFragment) this.target, (FragmentMeBinding) this.extra, view, keyCode, event);
            case 6:
                return AuroraVodActivity.openSlotOnKey((MenuSlot) this.target, (AuroraVodActivity) this.extra, view, keyCode, event);
            case 7: {
                VodListAdapter listAdapter = (VodListAdapter) this.target;
                Intrinsics.checkNotNullParameter(listAdapter, "this$0");
                if (event.getAction() == 0) {
                    // UP (19) is delegated entirely to tertiaryAction; without a callback it falls
                    // through to default handling.
                    if (keyCode == 19) {
                        Callback callback = listAdapter.tertiaryAction;
                        if (callback == null) {
                            return false;
                        }
                        Intrinsics.checkNotNull(view);
                        return ((Boolean) callback.check(view)).booleanValue();
                    }
                    View pv = (View) this.extra;
                    List items = listAdapter.items;
                    // Only while highlighted, LEFT (21) and RIGHT (22) step focus to the adjacent
                    // adapter position inside pv's parent RecyclerView.
                    if (listAdapter.highlighted && (keyCode == 21 || keyCode == 22)) {
                        ViewParent parent = pv.getParent();
                        RecyclerView view2 = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                        if (view2 == null) {
                            return false;
                        }
                        int position = view2.getChildAdapterPosition(pv);
                        // -1 is RecyclerView.NO_POSITION, meaning pv has no adapter position right
                        // now, so the key is left alone.
                        if (position == -1) {
                            return false;
                        }
                        int lastIdx = ListUtils2.lastIndex(items);
                        if (keyCode == 21) {
                            // At the first item, LEFT is consumed and animateFocus(pv, true) runs
                            // instead of a move.
                            if (position <= 0) {
                                VodListAdapter.animateFocus(pv, true);
                                return true;
                            }
                            int target = position - 1;
                            ChannelRowHolder targetHolder = view2.findViewHolderForAdapterPosition(target);
                            View view3 = targetHolder == null ? null : targetHolder.itemView;
                            if (view3 != null) {
                                view3.requestFocus();
                                return true;
                            }
                            // The neighbour has no laid-out view yet, so the list scrolls to it
                            // and a posted ScrollFocusRunnable retries focus on a later
                            // main-thread pass.
                            view2.scrollToPosition(target);
                            view2.post(new ScrollFocusRunnable(view2, target, 3));
                            return true;
                        }
                        if (keyCode == 22) {
                            // At or past lastIdx, RIGHT is consumed with animateFocus(pv, false),
                            // mirroring the left edge.
                            if (position >= lastIdx) {
                                VodListAdapter.animateFocus(pv, false);
                                return true;
                            }
                            int target2 = position + 1;
                            ChannelRowHolder targetHolder2 = view2.findViewHolderForAdapterPosition(target2);
                            View view4 = targetHolder2 == null ? null : targetHolder2.itemView;
                            if (view4 != null) {
                                view4.requestFocus();
                                return true;
                            }
                            view2.scrollToPosition(target2);
                            view2.post(new ScrollFocusRunnable(view2, target2, 4));
                            return true;
                        }
                    }
                    // From here only DOWN (20) is handled, and only from the last grid row, where
                    // secondaryAction decides.
                    if (keyCode != 20) {
                        return false;
                    }
                    ViewParent parent2 = pv.getParent();
                    int position3 = parent2 instanceof RecyclerView ? ((RecyclerView) parent2).getChildAdapterPosition(pv) : -1;
                    if (position3 == -1) {
                        return false;
                    }
                    // Index of the first item in the last row (two header items, then rows of four)
                    int firstOfLastRow = items.size() <= 2 ? 0 : ((Math.max(items.size() - 3, 0) / 4) * 4) + 2;
                    // Example: 10 items give (7 / 4) * 4 + 2 = 6 (rows 2–5 and 6–9), and 11 items
                    // give (8 / 4) * 4 + 2 = 10. With 2 or fewer items, every position counts as
                    // being in the last row.
                    if (position3 < firstOfLastRow) {
                        return false;
                    }
                    Callback callback2 = listAdapter.secondaryAction;
                    if (callback2 == null) {
                        return false;
                    }
                    Intrinsics.checkNotNull(view);
                    return ((Boolean) callback2.check(view)).booleanValue();
                }
                return false;
            }
            case 8: {
                NavItemAdapter navAdapter = (NavItemAdapter) this.target;
                Intrinsics.checkNotNullParameter(navAdapter, "this$0");
                VodNavItem item = (VodNavItem) this.extra;
                Intrinsics.checkNotNullParameter(item, "$item");
                // Every key, down or up, goes to onItemLongClick with the item, the key code and
                // the event. Its Boolean decides whether the key is consumed, and with no callback
                // nothing is consumed.
                ErrorHandler onItemLongClickCallback = navAdapter.onItemLongClick;
                boolean handled = false;
                if (onItemLongClickCallback != null) {
                    Integer valueOf = Integer.valueOf(keyCode);
                    Intrinsics.checkNotNull(event);
                    handled = ((Boolean) onItemLongClickCallback.handle(item, valueOf, event)).booleanValue();
                }
                return handled;
            }
            case 9: {
                VodPosterAdapter posterAdapter = (VodPosterAdapter) this.target;
                Intrinsics.checkNotNullParameter(posterAdapter, "this$0");
                ChannelRowHolder holder = (FocusableViewHolder) this.extra;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                if (event.getAction() == 0) {
                    // UP (19) is swallowed while imageLoader yields true, which keeps focus in the
                    // row.
                    if (keyCode == 19 && ((Boolean) posterAdapter.imageLoader.get()).booleanValue()) {
                        return true;
                    }
                    View view6 = holder.itemView;
                    // LEFT on the first poster and RIGHT on the last re-request focus on the
                    // holder's own view and consume the key, so focus stays at the ends of the
                    // row.
                    if (keyCode == 21 && holder.position() == 0) {
                        view6.requestFocus();
                    } else {
                        if (keyCode != 22 || holder.position() != posterAdapter.items.size() - 1) {
                            return false;
                        }
                        view6.requestFocus();
                    }
                    return true;
                }
                return false;
            }
            case 10: {
                KtvCategoryController controller = (KtvCategoryController) this.target;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                ChannelRowHolder h2 = (ArtistViewHolder) this.extra;
                Intrinsics.checkNotNullParameter(h2, "$holder");
                if (event.getAction() == 0) {
                    int pos = h2.position();
                    Intrinsics.checkNotNull(view);
                    // A negative position, or one past the end of items, is not handled.
                    if (pos < 0 || pos >= controller.items.size()) {
                        return false;
                    }
                    // The grid has five columns. UP and DOWN move one row of five, PAGE_UP (92)
                    // and PAGE_DOWN (93) move ten, clamped to the list. Example: pos 12 is column
                    // 2; UP goes to 7 and DOWN goes to 17.
                    int col = pos % 5;
                    int target3;
                    switch (keyCode) {
                        case 19:
                            // In the top row, onTopEdge decides whether UP is consumed.
                            if (pos < 5) {
                                return ((Boolean) controller.onTopEdge.get()).booleanValue();
                            }
                            target3 = pos - 5;
                            break;
                        case 20:
                            target3 = pos + 5;
                            // With no item one row below, onBottomEdge decides, given the focused
                            // view.
                            if (target3 > ListUtils2.lastIndex(controller.items)) {
                                return ((Boolean) controller.onBottomEdge.check(view)).booleanValue();
                            }
                            break;
                        case 21:
                            // LEFT in column 0, and RIGHT in column 4 or on the last item, are
                            // consumed without moving, so focus never wraps to another row.
                            if (col <= 0) {
                                return true;
                            }
                            target3 = pos - 1;
                            break;
                        case 22:
                            if (col >= 4 || pos >= ListUtils2.lastIndex(controller.items)) {
                                return true;
                            }
                            target3 = pos + 1;
                            break;
                        case 92:
                            target3 = Math.max(0, pos - 10);
                            break;
                        case 93:
                            target3 = Math.min(ListUtils2.lastIndex(controller.items), pos + 10);
                            break;
                        default:
                            return false;
                    }
                    // Items are paged by ten; crossing a page scrolls the page first
                    int page = target3 / 10;
                    // Example: DOWN from 8 targets 13 on page 1, not page 0, so the layout
                    // manager's p1 gets 10 and 0, and a KtvItemRunnable for 13 is posted after it.
                    // A move within the same page calls scrollToPosition(target) directly.
                    if (page != pos / 10) {
                        controller.layoutManager.p1(page * 10, 0);
                        controller.recyclerView.post(new KtvItemRunnable(controller, target3, 1));
                    } else {
                        controller.scrollToPosition(target3);
                    }
                    return true;
                }
                return false;
            }
            default:
                // Any other kind lands here, with target as a List and extra as a TextView.
                return KtvPlayerActivity.onKey((List) this.target, (TextView) this.extra, view, keyCode, event);
        }
    }
}
