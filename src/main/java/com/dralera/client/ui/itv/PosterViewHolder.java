/*
 * Holds the binding for one poster card and uses its root LinearLayout as the item view. On API 21
 * and later, the constructor clips the poster frame to a RoundedOutlineProvider outline once.
 * Because this is set at construction, a recycled holder keeps its rounded corners.
 */
package com.dralera.client.ui.itv;

import android.os.Build;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.databinding.ItvPosterItemBinding;

public final class PosterViewHolder extends RecyclerView.ViewHolder {
        public final ItvPosterItemBinding binding;

        public PosterViewHolder(ItvPosterItemBinding binding) {
            super((LinearLayout) binding.root);
            this.binding = binding;
            // API 21+ 海报圆角裁剪
            if (Build.VERSION.SDK_INT >= 21) {
                float density = ((LinearLayout) this.binding.root).getContext().getResources().getDisplayMetrics().density;
                // The radius scales with display density. For example, at density 2.0 it is 10 px.
                float radiusPx = 5f * density; // 圆角 5dp
                
                // 设置海报图的圆角轮廓
                ((FrameLayout) this.binding.posterFrame).setOutlineProvider(new RoundedOutlineProvider(radiusPx, 1));
                ((FrameLayout) this.binding.posterFrame).setClipToOutline(true);
            }
        }
    }
