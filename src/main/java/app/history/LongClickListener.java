/*
 * Handles a long press on a poster card. It cancels any running animation on the card root, then
 * passes the item's id and the title shown on the card to a callback held by the adapter. kind
 * selects the expected types: 0 expects PosterAdapter with FavoriteVodItem and calls onDelete,
 * while any other value expects PlayHistoryVodAdapter with HistoryItem and calls onItemLongClick.
 * The fields are cast only when a press happens, so the constructor arguments must match the kind.
 */
package app.history;

import app.databinding.ItemBinding;
import app.vod.FavoriteVodItem;


import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;


public final class LongClickListener implements View.OnLongClickListener {
   public final int kind;
   public final RecyclerView.ViewHolder holder;
   public final RecyclerView.Adapter adapter;
   public final Object item;
   public LongClickListener(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter, Object item, int kind) {
      super();
      this.kind = kind;
      this.holder=holder;
      this.adapter=adapter;
      this.item=item;
   }

   @Override
   public final boolean onLongClick(View view) {
      boolean isPlay=false;
      switch(kind){
         case 0:
            PosterViewHolder holder= (PosterViewHolder) this.holder;
            Intrinsics.checkNotNullParameter(holder, "$holder");
            PosterAdapter adapter= (PosterAdapter) this.adapter;
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            FavoriteVodItem item= (FavoriteVodItem) this.item;
            Intrinsics.checkNotNullParameter(item, "$item");
            ItemBinding binding=holder.binding;
            FrameLayout root=(FrameLayout)binding.getRoot();
            // Stops any running focus-scale animation on the card before the callback runs.
            root.animate().cancel();
            Long id = item.id;
            TextView titleView=(TextView)binding.getTvTitle();
            // The title is read from the TextView rather than the item, so the callback gets
            // whatever text was bound, including any fallback title.
            String title = titleView.getText().toString();
            adapter.onDelete.invoke(id, title);
            isPlay=true;
         break;
         default:
            PosterViewHolder historyHolder= (PosterViewHolder) this.holder;
            Intrinsics.checkNotNullParameter(historyHolder, "$holder");
            PlayHistoryVodAdapter historyAdapter= (PlayHistoryVodAdapter) this.adapter;
            Intrinsics.checkNotNullParameter(historyAdapter, "this$0");
            HistoryItem historyItem= (HistoryItem) this.item;
            Intrinsics.checkNotNullParameter(historyItem, "$item");
            ItemBinding historyBinding=historyHolder.binding;
            FrameLayout historyRoot=(FrameLayout)historyBinding.getRoot();
            historyRoot.animate().cancel();
            Long vodId = historyItem.vodId;
            TextView historyTitleView=(TextView)historyBinding.getTvTitle();
            String historyTitle = historyTitleView.getText().toString();
            historyAdapter.onItemLongClick.invoke(vodId, historyTitle);
            isPlay=true;
      }
      // Returning true consumes the long press, so no click is delivered for the same gesture.
      return isPlay;
   }
}
