/*
 * Styles a card when it gains or loses focus. It sets the view's selected state, brings the focus
 * overlay to the front and shows it on gain, and hides it on loss. It then animates the card to
 * 1.03 scale when focused or 0.95 when not, over 100 ms. Every variant runs these same steps.
 * HistoryAdapter attaches variant 0 in onCreateViewHolder and repeats the same alpha and scale
 * values on bind, so a recycled card looks as this listener would leave it.
 */
package app.history;

import app.databinding.CardItemBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class FocusAnimListener implements View.OnFocusChangeListener {
    public final int variant;
    public final CardItemBinding binding;

    public FocusAnimListener(CardItemBinding binding, int variant) {
        this.variant = variant;
        this.binding = binding;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.variant) {
            case 0: {
                CardItemBinding cardBinding = this.binding;
                Intrinsics.checkNotNullParameter(cardBinding, "$binding");
                view.setSelected(hasFocus);
                View overlay = cardBinding.focusOverlay;
                if (hasFocus) {
                    // bringToFront raises the overlay above its siblings so it draws over the
                    // poster and badges; it is not moved back on loss, and alpha 0 hides it
                    // instead.
                    overlay.bringToFront();
                }
                overlay.setAlpha(hasFocus ? 1.0f : 0.0f);
                // 0.95 is also the resting scale onCreateViewHolder gives cards on devices that
                // report no touchscreen.
                float scale = hasFocus ? 1.03f : 0.95f;
                view.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
                return;
            }
            case 1: {
                CardItemBinding cardBinding = this.binding;
                Intrinsics.checkNotNullParameter(cardBinding, "$b");
                view.setSelected(hasFocus);
                View overlay = cardBinding.focusOverlay;
                if (hasFocus) {
                    overlay.bringToFront();
                }
                overlay.setAlpha(hasFocus ? 1.0f : 0.0f);
                float scale = hasFocus ? 1.03f : 0.95f;
                view.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
                return;
            }
            default: {
                CardItemBinding cardBinding = this.binding;
                Intrinsics.checkNotNullParameter(cardBinding, "$b");
                view.setSelected(hasFocus);
                View overlay = cardBinding.focusOverlay;
                if (hasFocus) {
                    overlay.bringToFront();
                }
                overlay.setAlpha(hasFocus ? 1.0f : 0.0f);
                float scale = hasFocus ? 1.03f : 0.95f;
                view.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
                return;
            }
        }
    }
}
