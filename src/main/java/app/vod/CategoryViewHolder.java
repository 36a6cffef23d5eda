/*
 * Holds one card's binding, with the binding's root as the holder's view, and whether the card was
 * made for touch input; both are set once.
 */
package app.vod;

import app.databinding.VodCardBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
   public final VodCardBinding binding;
   public final boolean touchMode;

   public CategoryViewHolder(VodCardBinding binding, boolean touchMode) {
      super(binding.root);
      this.binding = binding;
      this.touchMode = touchMode;
   }
}
