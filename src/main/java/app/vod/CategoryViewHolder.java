package app.vod;

import app.databinding.VodCardBinding;

/**
 * touchMode is fixed when the holder is created and never changes afterwards.
 */
public final class CategoryViewHolder extends z1.g0_2 {
   public final VodCardBinding binding;
   public final boolean touchMode;

   public CategoryViewHolder(VodCardBinding binding, boolean touchMode) {
      super(binding.root);
      this.binding = binding;
      this.touchMode = touchMode;
   }
}
