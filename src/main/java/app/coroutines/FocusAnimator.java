/*
 * Animates a card when it gains or loses focus. It shows or hides a focus overlay view, scales the
 * card, and switches the title between marquee scrolling and end ellipsis. The adapter's tvLayout
 * flag and keepScale together decide whether any of this happens.
 */
package app.coroutines;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.databinding.ItemBinding;

import kotlin.jvm.internal.Intrinsics;

public final class FocusAnimator implements View.OnFocusChangeListener {
    public final boolean keepScale;
    public final SearchSectionAdapter holder;
    public final ItemBinding cardBinding;

    public FocusAnimator(boolean keepScale, SearchSectionAdapter holder, ItemBinding cardBinding) {
        this.keepScale = keepScale;
        this.holder = holder;
        this.cardBinding = cardBinding;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SearchSectionAdapter holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        ItemBinding cardBinding = this.cardBinding;
        Intrinsics.checkNotNullParameter(cardBinding, "$b");
        boolean keepScale = this.keepScale;
        float alpha = 0.0F;
        View focusView = (View) cardBinding.getVFocus();
        // When keepScale is set and tvLayout is off, the card is reset to full size with the
        // overlay hidden. Selection state and title state are left as they were.
        if (keepScale && !holder.tvLayout) {
            focusView.setAlpha(0.0F);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
            return;
        }
        view.setSelected(hasFocus);
        if (hasFocus) {
            focusView.bringToFront();
        }
        if (hasFocus) {
            alpha = 1.0F;
        }
        focusView.setAlpha(alpha);
        // Focused cards grow to 103% and unfocused cards shrink to 95%, animated over 100 ms.
        float scale = hasFocus ? 1.03F : 0.95F;
        view.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
        TextView titleView = (TextView) cardBinding.getTvTitle();
        Intrinsics.checkNotNullExpressionValue(titleView, "tvTitle");
        if (hasFocus) {
            // A repeat limit of -1 makes the marquee loop without end, and selecting the TextView
            // is what starts it scrolling.
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setMarqueeRepeatLimit(-1);
            titleView.setSelected(true);
        } else {
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSelected(false);
        }
    }
}
