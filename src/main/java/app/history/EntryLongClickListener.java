/*
 * Handles long presses on cards for two adapters, picked by variant. Variant 0 is for
 * FavoriteVodAdapter with an ItemViewHolder and a FavoriteVodItem; any other value is for
 * PlayHistoryVodAdapter with a PosterViewHolder and a HistoryItem. Each branch cancels the card's
 * running animation, takes the title from the text currently shown in tvTitle, and passes the
 * item's vodId with that title to the adapter's onItemLongClick. The holder, adapter and item
 * given to the constructor must match the variant, or the casts throw ClassCastException.
 */
package app.history;

import app.databinding.CardItemBinding;
import app.vod.FavoriteVodItem;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public final class EntryLongClickListener implements View.OnLongClickListener {
    public final int variant;
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter adapter;
    public final Object item;

    public EntryLongClickListener(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter, Object item, int variant) {
        this.variant = variant;
        this.holder = holder;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.variant) {
            case 0: {
                ItemViewHolder itemViewHolder = (ItemViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(itemViewHolder, "$holder");
                FavoriteVodAdapter favoriteVodAdapter = (FavoriteVodAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(favoriteVodAdapter, "this$0");
                FavoriteVodItem favoriteVodItem = (FavoriteVodItem) this.item;
                Intrinsics.checkNotNullParameter(favoriteVodItem, "$item");
                CardItemBinding binding = itemViewHolder.binding;
                // The card keeps whatever scale it had when cancelled, and a tap pulse cancelled
                // here never reaches its end action, so no selection follows the long press.
                binding.root.animate().cancel();
                Long vodId = favoriteVodItem.vodId;
                // The title is read from the view, so it is whatever text the adapter last bound
                // there.
                String title = binding.tvTitle.getText().toString();
                favoriteVodAdapter.onItemLongClick.invoke(vodId, title);
                return true;
            }
            default: {
                PosterViewHolder posterViewHolder = (PosterViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(posterViewHolder, "$holder");
                PlayHistoryVodAdapter playHistoryVodAdapter = (PlayHistoryVodAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(playHistoryVodAdapter, "this$0");
                HistoryItem historyItem = (HistoryItem) this.item;
                Intrinsics.checkNotNullParameter(historyItem, "$item");
                CardItemBinding binding = posterViewHolder.binding;
                binding.root.animate().cancel();
                Long vodId = historyItem.vodId;
                String title = binding.tvTitle.getText().toString();
                playHistoryVodAdapter.onItemLongClick.invoke(vodId, title);
                return true;
            }
        }
    }
}
