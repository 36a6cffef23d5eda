package app.vod;

import android.widget.FrameLayout;

import app.databinding.ItemBinding;
import app.recycler.ChannelRowHolder;

/**
 * Holds only the item binding, with no focus or touch flag.
 */
public final class PlainViewHolder extends ChannelRowHolder {
   public final ItemBinding binding;

   public PlainViewHolder(ItemBinding binding) {
      super((FrameLayout) binding.root);
      this.binding = binding;
   }
}
