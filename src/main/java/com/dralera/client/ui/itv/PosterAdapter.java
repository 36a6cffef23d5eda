/*
 * Binds HotPosterItem entries to poster cards and forwards clicks to onItemClick. In
 * AuroraVodActivity or NovaTvHomeActivity it shows a window of at most 7 or 6 items starting at
 * adOffset; elsewhere it shows the whole list. Binding sizes each card and loads its image only
 * when the URL differs from the one stored in the image view's tag. Ad items are dropped when
 * their URL is blank or when the loader invokes their callback. submitItems replaces the list and
 * resets adOffset, and refreshItems redraws positions after the offset changes.
 */
package com.dralera.client.ui.itv;

import androidx.viewbinding.ViewBindings;
import com.dralera.client.R;
import com.dralera.client.databinding.ItvPosterItemBinding;
import images.ImageLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.vod.AuroraVodActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1<HotPosterItem, Unit> onItemClick;
    /**
     * The list is only ever replaced, never changed in place: removeAdItem copies it before
     * removing. A list passed to submitItems is therefore left untouched.
     */
    public List items;
    public boolean inAuroraVod;
    public boolean inNovaTv;
    /**
     * In the windowed modes this is the index in items shown at position 0. It is reset to 0 on
     * attach and on submitItems.
     */
    public int adOffset;

    public PosterAdapter(Function1<HotPosterItem, Unit> onItemClick) {
        this.onItemClick = onItemClick;
        items = Collections.emptyList();
    }

    public static void scrollToPositionDeferred(int pos, RecyclerView rv) {
        // The scroll is posted to the view's message queue, so it runs after the current call
        // returns rather than immediately.
        rv.post(() -> rv.scrollToPosition(pos));
    }

    @Override
    public final int getItemCount() {
        int i;
        // Example: Aurora VOD with 10 items and adOffset 5 shows min(5, 7) = 5 cards. An adOffset
        // of 12 gives -2, so 0 cards.
        if (inAuroraVod || inNovaTv) {
            i = inAuroraVod ? 7 : 6;
            int c = items.size() - adOffset;
            if (c < 0) return 0;
            return Math.min(c, i);
        } else {
            return items.size();
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView rv) {
        // Both modes are fixed from the RecyclerView's context at attach time. Before attach,
        // every count covers the full list.
        inAuroraVod = rv.getContext() instanceof AuroraVodActivity;
        inNovaTv = rv.getContext() instanceof NovaTvHomeActivity;
        adOffset = 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        PosterViewHolder pvHolder = (PosterViewHolder) holder;
        // Example: position 2 with adOffset 3 reads items[5].
        int dataPos = pos + (inAuroraVod || inNovaTv ? adOffset : 0);
        HotPosterItem item = (HotPosterItem) items.get(dataPos);
        if (item.isAd) {
            Log.w("ItvHome", "bind ad item: url=" + item.posterUrl);
        }
        float density = ((LinearLayout) pvHolder.binding.root).getContext().getResources().getDisplayMetrics().density;
        // Cards are 300 by 165.4 dp in Nova TV and 320 by 186 dp elsewhere.
        int posterHeightDp = (pvHolder.itemView.getContext() instanceof NovaTvHomeActivity) ? 300 : 320;
        int posterHeightPx = (int) (posterHeightDp * density);
        
        float posterWidthDp = (pvHolder.itemView.getContext() instanceof NovaTvHomeActivity) ? 165.4F : 186.0F;
        int posterWidthPx = (int) (posterWidthDp * density);

        boolean isAuroraVod = pvHolder.itemView.getContext() instanceof AuroraVodActivity;

        ((TextView) pvHolder.binding.titleText).setText(item.title);

        boolean isAd = item.isAd;
        ((TextView) pvHolder.binding.infoText).setVisibility(isAd ? View.GONE : View.VISIBLE);
        ((ImageView) pvHolder.binding.posterImage).setScaleType(isAd ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        
        // 广告海报宽度加倍
        int finalWidthPx = isAd ? (posterWidthPx * 2) : posterWidthPx;
        if (((LinearLayout) pvHolder.binding.root).getLayoutParams().width != finalWidthPx) {
            ((LinearLayout) pvHolder.binding.root).getLayoutParams().width = finalWidthPx;
        }
        
        // 横向间隔：Aurora VOD 为 15dp，其余为 16dp
        ViewGroup.LayoutParams lp = ((LinearLayout) pvHolder.binding.root).getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            int marginEndDp = isAuroraVod ? 15 : 16;
            int marginEndPx = (int) (marginEndDp * density);
            ((ViewGroup.MarginLayoutParams) lp).setMarginEnd(marginEndPx);
        }
        ((FrameLayout) pvHolder.binding.posterFrame).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((FrameLayout) pvHolder.binding.posterFrame).getLayoutParams().height = posterHeightPx;

        Object itemViewTag = ((ImageView) pvHolder.binding.posterImage).getTag();
        String itemViewTagStr = itemViewTag instanceof String ? (String) itemViewTag : null;
        // The tag holds the URL last bound to this image view. Rebinding the same item, as after
        // refreshItems, starts no new load.
        if (!Objects.equals(itemViewTagStr, item.posterUrl)) {
            ((ImageView) pvHolder.binding.posterImage).setTag(item.posterUrl);
            // An ad with a null or blank URL is removed at once instead of being shown empty.
            if (item.isAd && (item.posterUrl == null || item.posterUrl.trim().isEmpty())) {
                removeAdItem(pvHolder);
            } else if (item.posterUrl != null && !item.posterUrl.trim().isEmpty()) {
                // Only ad items get a load callback: an ad whose image fails is dropped.
                ImageLoader.loadImageInto(
                        (ImageView) pvHolder.binding.posterImage,
                        item.posterUrl,
                        item.isAd ? () -> { removeAdItem(pvHolder); return Unit.INSTANCE; } : null);
            } else {
                // A recycled holder keeps the image of the item it showed before, and a load still
                // running for it would set that image again.
                ImageLoader.cancel((ImageView) pvHolder.binding.posterImage);
                ((ImageView) pvHolder.binding.posterImage).setImageDrawable(null);
            }
        }

        ((FrameLayout) pvHolder.binding.posterFrame).setOnClickListener(v -> onItemClick.invoke(item));

        // Only Nova TV gets the drag listener, which also receives this adapter. Other modes clear
        // any touch listener on the frame.
        if (inNovaTv) {
            ViewConfiguration viewConfiguration = ViewConfiguration.get(((FrameLayout) pvHolder.binding.posterFrame).getContext());
            Ref.FloatRef downRef = new Ref.FloatRef();
            Ref.BooleanRef touchMode = new Ref.BooleanRef();
            ((FrameLayout) pvHolder.binding.posterFrame).setOnTouchListener(
                    new DragTouchListener(downRef, touchMode, viewConfiguration.getScaledTouchSlop(), this));
        } else {
            ((FrameLayout) pvHolder.binding.posterFrame).setOnTouchListener(null);
        }

        ((FrameLayout) pvHolder.binding.posterFrame).setOnFocusChangeListener(new FocusChangeHandler(pvHolder.binding.posterFrame, 1));
        // Left on the first poster and right on the last are consumed, so focus stays in the row.
        ((FrameLayout) pvHolder.binding.posterFrame).setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
            // The position is read when the key arrives, not at bind time, so it stays correct
            // after earlier items are removed.
            int position = pvHolder.getBindingAdapterPosition();
            return (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0)
                    || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == getItemCount() - 1);
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The four views are looked up in turn, and viewId holds the ID being checked. The
        // exception below therefore names the first view that was missing.
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itv_poster_item, parent, false);
        int viewId = R.id.poster_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflatedView, viewId);
        if (imageView != null) {
            viewId = R.id.poster_frame;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflatedView, viewId);
            if (frameLayout != null) {
                viewId = R.id.poster_title;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflatedView, viewId);
                if (textView != null) {
                    viewId = R.id.poster_info;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflatedView, viewId);
                    if (textView2 != null) {
                        ItvPosterItemBinding posterBinding = new ItvPosterItemBinding((LinearLayout) inflatedView, imageView, frameLayout, textView, textView2);
                        return new PosterViewHolder(posterBinding);
                    }
                }
            }
        }
        String res = "Missing required view with ID: ".concat(inflatedView.getResources().getResourceName(viewId));
        throw new NullPointerException(res);
    }

    public final void removeAdItem(PosterViewHolder holder) {
        // A holder that is no longer bound reports -1 (NO_POSITION) and is ignored, so a late
        // callback does nothing.
        int pos = holder.getBindingAdapterPosition();
        if (pos == -1) return;
        // The item behind a position shifts by adOffset in the windowed modes, as in onBindViewHolder.
        int dataPos = pos + (inAuroraVod || inNovaTv ? adOffset : 0);
        // The bounds check and the isAd test guard against a callback that arrives after the list
        // shrank, or after the holder was rebound to a non-ad item.
        HotPosterItem item = dataPos < items.size() ? (HotPosterItem) items.get(dataPos) : null;
        if (item != null && item.isAd) {
            // The list is copied before removing, so the caller's list is never modified.
            ArrayList updatedItems = new ArrayList(items);
            updatedItems.remove(dataPos);
            items = updatedItems;
            notifyItemRangeRemoved(pos, 1);
        }
    }

    /**
     * Resets the window offset and redraws the list.
     */
    public final void submitItems(List newItems) {
        // The list is stored by reference and read as HotPosterItem entries when bound.
        items = newItems;
        adOffset = 0;
        notifyDataSetChanged();
    }

    /** Redraws the first count positions, after the window offset moved. */
    public final void refreshItems(int count) {
        notifyItemRangeChanged(0, count);
    }
}
