/*
 * Recycler holder that keeps an item binding and a flag fixed at creation; VodPosterAdapter passes
 * whether the device has a touchscreen as that flag.
 */
package app.vod;

import android.widget.FrameLayout;

import app.databinding.ItemBinding;
import app.recycler.ChannelRowHolder;

public final class FocusableViewHolder extends ChannelRowHolder {
   public final ItemBinding binding;
   public final boolean focusOnEnter;

   public FocusableViewHolder(ItemBinding binding, boolean focusOnEnter) {
      super((FrameLayout) binding.root);
      this.binding = binding;
      this.focusOnEnter = focusOnEnter;
   }
}
