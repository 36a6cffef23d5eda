/*
 * Holds a queue row's binding and uses its root LinearLayout as the item view, so binds reach
 * child views through binding.
 */
package com.dralera.client.ui.ktv;

import android.widget.LinearLayout;

import app.databinding.QueueRowBinding;

public final class QueueViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
   public final QueueRowBinding binding;

   public QueueViewHolder(QueueRowBinding binding) {
      super((LinearLayout)binding.root);
      this.binding = binding;
   }
}
