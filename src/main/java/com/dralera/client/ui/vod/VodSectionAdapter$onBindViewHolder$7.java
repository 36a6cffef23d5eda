/*
 * Layout manager built for each bound section. It holds the view holder and the section data so
 * that its focus override can read the row's item count.
 */
package com.dralera.client.ui.vod;

import vod.SectionHeaderHolder;

import app.model.VodSection;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;



public final class VodSectionAdapter$onBindViewHolder$7 extends LinearLayoutManager {
   public final VodSection $sectionData;
   public final RecyclerView.ViewHolder $holder;

   // Keeps focus on the first or last item instead of leaving the row sideways.
   @Override
   public final View j0(View focused, int direction) {
      Intrinsics.checkNotNullParameter(focused, "focused");
      // Only directions 17 (FOCUS_LEFT) and 66 (FOCUS_RIGHT) are checked. Example: ten items give
      // lastIndex 9, so RIGHT from 9 or LEFT from 0 returns the focused view itself. Every other
      // case returns null.
      if (direction == 17 || direction == 66) {
         int position = RecyclerView.LayoutManager.S(focused);
         if (position != -1) {
            RecyclerView.Adapter adapter = ((SectionHeaderHolder)this.$holder).recyclerView.getAdapter();
            int lastIndex;
            if (adapter != null) {
               lastIndex = adapter.getItemCount();
            } else {
               // Without an adapter on the inner list, the section's own item list supplies the
               // count.
               lastIndex = this.$sectionData.items.size();
            }

            lastIndex--;
            if (direction == 17 && position <= 0 || direction == 66 && position >= lastIndex) {
               return focused;
            }
         }
      }

      return null;
   }

   public VodSectionAdapter$onBindViewHolder$7(RecyclerView.ViewHolder holder, VodSection sectionData) {
      super(0);
      this.$holder = holder;
      this.$sectionData = sectionData;
   }
}
