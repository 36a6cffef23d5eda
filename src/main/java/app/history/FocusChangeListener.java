/*
 * Applies a card's focus look. On gaining focus the card is marked selected, its overlay is raised
 * and made opaque, and the card animates to 1.03x scale. On losing focus the overlay goes
 * transparent and the card animates to 0.95x. Both kind branches run identical steps, so kind does
 * not change the result.
 */
package app.history;

import app.databinding.ItemBinding;


import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class FocusChangeListener implements View.OnFocusChangeListener {
   public final int kind;
   public final ItemBinding b;
   public  FocusChangeListener(ItemBinding b, int kind) {
      super();
      this.kind=kind;
      this.b=b;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch(this.kind){
         case 0:
            ItemBinding binding=b;
            Intrinsics.checkNotNullParameter(binding, "$b");
            view.setSelected(hasFocus);
            View overlay=(View)binding.getVFocus();
            if(hasFocus) {
               // Raising the overlay keeps it drawn above its sibling views while the card is
               // highlighted.
               overlay.bringToFront();
            }

            float value = 0.0F;
            if(hasFocus) {
               value = 1.0F;
            }

            overlay.setAlpha(value);
            if(hasFocus) {
               value = 1.03F;
            } else {
               value = 0.95F;
            }

            // Each change runs a 100 ms animation toward the same scales the adapter sets directly
            // at bind time.
            view.animate().scaleX(value).scaleY(value).setDuration(100L).start();
         break;
         default:
            binding=b;
            Intrinsics.checkNotNullParameter(binding, "$b");
            view.setSelected(hasFocus);
            overlay=(View)binding.getVFocus();
            if(hasFocus) {
               overlay.bringToFront();
            }

            value = 0.0F;
            if(hasFocus) {
               value = 1.0F;
            }

            overlay.setAlpha(value);
            if(hasFocus) {
               value = 1.03F;
            } else {
               value = 0.95F;
            }

            view.animate().scaleX(value).scaleY(value).setDuration(100L).start();
      }
   }
}
