/*
 * Drives focus styling and focus callbacks for many list items and fields through one
 * OnFocusChangeListener whose variant selects a branch and casts two captured objects. Variants 1
 * to 5 only cast and forward to static handlers on the EPG, player, login and search screens.
 * Variants 6 and 9 style VOD poster cards: selection, overlay alpha, a scale animation and a
 * marquee title. Variants 7 and 8 report focus to adapter callbacks, and 8 also scrolls its row so
 * the focused item sits in the middle. Variant 0 and the default swap a background or toggle a
 * focus ring.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.databinding.ItemBinding;
import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.ItvLoginActivity;
import com.dralera.client.ui.search.SearchActivity;
import app.epg.ChannelEpgAdapter;
import functions.Callback;
import functions.ClickAction;
import app.player.PlayerActionLambda;
import recycler.ChannelRowHolder;
import kotlin.jvm.internal.Intrinsics;
import app.vod.NavItemAdapter;
import app.vod.SecondaryRowViewHolder;
import app.vod.SectionAdapter;
import app.vod.VodGridAdapter;
import app.vod.VodNavItem;
import app.vod.VodPosterAdapter;

public final class FocusStyler implements View.OnFocusChangeListener {
    /**
     * Only 0 through 9 have their own branch; any other value reaches the focus-ring branch.
     */
    public final int variant;
    public final Object first;
    public final Object second;

    /**
     * Argument order differs from FocusDispatcher and KeyNavigator: here the variant sits between
     * the two captured objects.
     */
    public FocusStyler(Object first, int variant, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.variant) {
            case 0: {
                Drawable focusBg = (Drawable) this.first;
                Intrinsics.checkNotNullParameter(focusBg, "$focusBg");
                Drawable normalBg = (Drawable) this.second;
                Intrinsics.checkNotNullParameter(normalBg, "$normalBg");
                // Same rule as FocusDispatcher variant 0, for any Drawable: the focus background
                // shows only for non-touch focus.
                view.setBackground((!hasFocus || view.isInTouchMode()) ? normalBg : focusBg);
                return;
            }
            case 1:
                EpgActivity.onChannelFocusChange((ChannelEpgAdapter) this.first, (EpgActivity) this.second, view, hasFocus);
                return;
            case 2: {
                // The captured ClickAction must really be a PlayerActionLambda, or this cast
                // throws ClassCastException.
                PlayerActionLambda action = (PlayerActionLambda) (ClickAction) this.second;
                PlayerActivity.forwardMonitorControlFocus((PlayerActivity) this.first, action, view, hasFocus);
                return;
            }
            case 3:
                ItvLoginActivity.onInputFocusChange((GradientDrawable) this.first, (GradientDrawable) this.second, view, hasFocus);
                return;
            case 4: {
                TextView filterView = (TextView) this.second;
                SearchActivity.dispatchFilterFocusChange((SearchActivity) this.first, filterView, view, hasFocus);
                return;
            }
            case 5:
                SearchActivity.onSearchFieldFocusChanged((SearchActivity) this.first, (TextView) this.second, view, hasFocus);
                return;
            case 6: {
                ItemBinding itemBinding = (ItemBinding) this.first;
                Intrinsics.checkNotNullParameter(itemBinding, "$b");
                VodGridAdapter adapter = (VodGridAdapter) this.second;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // Selection, overlay alpha and scale all follow hasFocus, so a card fully reverts
                // when focus leaves.
                view.setSelected(hasFocus);
                View overlay = (View) itemBinding.focusOverlay;
                if (hasFocus) {
                    // bringToFront runs only on gain so the overlay draws above the card's other
                    // children; on loss it is hidden by alpha 0 instead.
                    overlay.bringToFront();
                }
                overlay.setAlpha(hasFocus ? 1.0f : 0.0f);
                // Focused cards animate to 103% and unfocused ones to 95% over 100 ms, so the
                // resting size is 0.95, not 1.0.
                float scale = hasFocus ? 1.03f : 0.95f;
                view.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
                // The title marquee is toggled only when the adapter has a focusHelper; otherwise
                // the title keeps whatever ellipsizing it already had.
                if (adapter.focusHelper != null) {
                    TextView textView = (TextView) itemBinding.titleView;
                    Intrinsics.checkNotNullExpressionValue(textView, "tvTitle");
                    // scroll long titles only while focused
                    if (hasFocus) {
                        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        // -1 repeats the marquee without limit, and setSelected(true) is what lets
                        // a TextView marquee run.
                        textView.setMarqueeRepeatLimit(-1);
                        textView.setSelected(true);
                    } else {
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setSelected(false);
                    }
                }
                return;
            }
            case 7: {
                NavItemAdapter adapter = (NavItemAdapter) this.first;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                VodNavItem item = (VodNavItem) this.second;
                Intrinsics.checkNotNullParameter(item, "$item");
                if (hasFocus) {
                    // Only a focus gain is reported, so the callback always receives the item that
                    // now has focus.
                    Callback callback = adapter.onItemFocus;
                    if (callback != null) {
                        callback.invoke(item);
                    }
                }
                return;
            }
            case 8: {
                SectionAdapter adapter = (SectionAdapter) this.first;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                ChannelRowHolder holder = (ChannelRowHolder) this.second;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                if (hasFocus) {
                    // onPlay receives TRUE and onMore receives the focused view, each only if set,
                    // before the row is scrolled.
                    Callback callback = adapter.onPlay;
                    if (callback != null) {
                        callback.invoke(Boolean.TRUE);
                    }
                    Callback callback2 = adapter.onMore;
                    if (callback2 != null) {
                        Intrinsics.checkNotNull(view);
                        callback2.invoke(view);
                    }
                    // holder must be a SecondaryRowViewHolder; any other ChannelRowHolder makes
                    // this cast throw.
                    SecondaryRowViewHolder secondaryRowViewHolder = (SecondaryRowViewHolder) holder;
                    HorizontalScrollView horizontalScrollView = secondaryRowViewHolder.scrollView;
                    int width = horizontalScrollView.getWidth();
                    // keep the focused item centred in the row
                    if (width > 0) {
                        int left = view.getLeft();
                        // Example: scroll width 800 and an item at left 1000 with width 200 give a
                        // target of 1000 + 100 - 400 = 700. That value is clamped to 0 and to the
                        // row width minus 800, and a negative maximum (row narrower than the
                        // scroller) counts as 0.
                        int target = view.getWidth() / 2 + left - width / 2;
                        int maxScroll = secondaryRowViewHolder.rowView.getWidth() - width;
                        horizontalScrollView.smoothScrollTo(Math.min(Math.max(target, 0), maxScroll < 0 ? 0 : maxScroll), 0);
                    }
                }
                return;
            }
            case 9: {
                ItemBinding itemBinding = (ItemBinding) this.first;
                Intrinsics.checkNotNullParameter(itemBinding, "$b");
                VodPosterAdapter adapter = (VodPosterAdapter) this.second;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // Same card styling as variant 6, except the title marquee is toggled whether or
                // not a focusHelper exists.
                view.setSelected(hasFocus);
                float alpha = hasFocus ? 1.0f : 0.0f;
                View overlay = (View) itemBinding.focusOverlay;
                overlay.setAlpha(alpha);
                if (hasFocus) {
                    overlay.bringToFront();
                }
                float scale = hasFocus ? 1.03f : 0.95f;
                view.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
                adapter.bindingPool.getClass();
                TextView textView = (TextView) itemBinding.titleView;
                Intrinsics.checkNotNullExpressionValue(textView, "tvTitle");
                if (hasFocus) {
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textView.setMarqueeRepeatLimit(-1);
                    textView.setSelected(true);
                } else {
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSelected(false);
                }
                return;
            }
            default: {
                View focusRing = (View) this.first;
                Intrinsics.checkNotNullParameter(focusRing, "$focusRing");
                TextView name = (TextView) this.second;
                Intrinsics.checkNotNullParameter(name, "$name");
                // 0 is View.VISIBLE and 8 is View.GONE, so the ring takes no layout space while
                // unfocused. The marquee runs only while focused, because selection is what starts
                // it.
                focusRing.setVisibility(hasFocus ? 0 : 8);
                name.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                name.setSelected(hasFocus);
                return;
            }
        }
    }
}
