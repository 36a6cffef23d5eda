/*
 * RecyclerView holder that keeps an item binding and uses the binding's root frame layout as its
 * item view.
 */
package app.vod;

import android.widget.FrameLayout;

import app.databinding.ItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class PlainViewHolder extends RecyclerView.ViewHolder {
   public final ItemBinding binding;

   public PlainViewHolder(ItemBinding binding) {
      super((FrameLayout) binding.getRoot());
      this.binding = binding;
   }
}
