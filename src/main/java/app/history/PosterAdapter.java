/*
 * Binds favorite VOD items to poster cards in a RecyclerView. onCreateViewHolder inflates each
 * card once and records in the holder whether the device reports any touchscreen. onBindViewHolder
 * combines that flag with remoteMode to pick a tap style (unfocusable, with a short pop animation)
 * or a focus style (focusable, scaled by focus state). Binding also fixes the poster ratio,
 * applies the configured card size, and fills in the title, meta and poster. Taps call onPlay with
 * the item id; long presses go to a LongClickListener built with the holder, this adapter and the
 * item.
 */
package app.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ItemBinding;
import images.ImageLoader;
import app.vod.FavoriteVodItem;
import app.vod.VodHelper;

import com.dralera.client.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;


public final class PosterAdapter extends RecyclerView.Adapter {
    /**
     * Read only while binding, so a change reaches a card on its next bind.
     */
    public boolean remoteMode;
    public final Function2 onDelete;
    public final Function1 onPlay;
    /**
     * Card size in pixels, applied only when both values are positive; zero leaves the inflated
     * layout's size. The params are replaced only when the size differs.
     */
    public int cardHeight;
    public int cardWidth;

    public PosterAdapter(Function1<Long, Unit> onPlay, Function2<Long, String, Unit> onDelete) {
        this.onPlay = onPlay;
        this.onDelete = onDelete;
        this.items = EmptyList.INSTANCE;
    }

    /**
     * Starts empty, so the list shows nothing until a caller assigns items.
     */
    public List<FavoriteVodItem> items;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PosterViewHolder posterViewHolder = (PosterViewHolder) viewHolder;
        FavoriteVodItem favoriteVodItem = (FavoriteVodItem) this.items.get(i);
        // The adapter flag forces the focus-driven style even on touch devices
        boolean z = posterViewHolder.isCompact && !this.remoteMode;
        // Focusability is set again on each bind because remoteMode can override the choice the
        // holder was created with.
        ItemBinding itemBinding = posterViewHolder.binding;
        final int i2 = 0;
        ((FrameLayout) itemBinding.getRoot()).setFocusable(!z);
        ((FrameLayout) itemBinding.getRoot()).setFocusableInTouchMode(!z);
        final ImageView imageView = (ImageView) itemBinding.getIvPoster();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        ConstraintLayout.LayoutParams constraintParams2 = layoutParams instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams : null;
        // "H,2:3" makes ConstraintLayout derive the height from the width at 2:3, so a 200px-wide
        // poster becomes 300px tall. The params are reset only when they differ, which avoids a
        // layout request on every bind.
        if (constraintParams2 != null && !Intrinsics.areEqual(constraintParams2.dimensionRatio, "H,2:3")) {
            constraintParams2.dimensionRatio = "H,2:3";
            imageView.setLayoutParams(constraintParams2);
        }
        final FrameLayout frameLayout = (FrameLayout) itemBinding.getRoot();
        if (this.cardWidth > 0 && this.cardHeight > 0) {
            ViewGroup.LayoutParams layoutParams2 = frameLayout.getLayoutParams();
            if (layoutParams2 != null && (layoutParams2.width != this.cardWidth || layoutParams2.height != this.cardHeight)) {
                layoutParams2.width = this.cardWidth;
                layoutParams2.height = this.cardHeight;
                frameLayout.setLayoutParams(layoutParams2);
            }
        }
        String str = favoriteVodItem.title;
        // A blank title falls back to a formatted string, with the id narrowed to int.
        if (StringsKt.isBlank(str)) {
            str = posterViewHolder.itemView.getContext().getString(R.string.common_title_fallback_format, Integer.valueOf((int) favoriteVodItem.id));
            Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
        }
        TextView textView = (TextView) itemBinding.getTvTitle();
        textView.setText(str);
        // Unit 2 is scaled pixels, so titles are 23sp.
        textView.setTextSize(2, 23.0f);
        TextView textView2 = (TextView) itemBinding.getTvMeta();
        String str2 = favoriteVodItem.meta;
        // Meta shows as 17sp fading text when present; otherwise the view is GONE (8) and takes no
        // space.
        if (str2 != null && !StringsKt.isBlank(str2)) {
            textView2.setVisibility(0);
            app.vod.VodHelper.INSTANCE.setFadingText(textView2, str2, 17.0f);
        } else {
            textView2.setVisibility(8);
        }
        TextView textView3 = (TextView) itemBinding.getTvRating();
        // Rating and updating badges are always hidden on these cards.
        textView3.setVisibility(8);
        TextView textView4 = (TextView) itemBinding.getTvUpdating();
        textView4.setVisibility(8);
        final String str4 = favoriteVodItem.posterUrl;
        if (str4 != null && !StringsKt.isBlank(str4)) {
            // When a URL is present, the loader receives a callback that sets the placeholder;
            // with no URL, the placeholder is set at once.
            ImageLoader.loadImageInto(imageView, str4, () -> { app.vod.VodHelper.INSTANCE.setPlaceholderImage(imageView); return Unit.INSTANCE; });
        } else {
            app.vod.VodHelper.INSTANCE.setPlaceholderImage(imageView);
        }
        ((FrameLayout) itemBinding.getRoot()).setOnLongClickListener(new LongClickListener(posterViewHolder, this, favoriteVodItem, i2));
        final View view = (View) itemBinding.getVFocus();
        if (z) {
            // Tap style: the highlight is hidden and scale is reset to 1.0, which also undoes the
            // 1.05 left on a recycled card by an earlier tap animation.
            view.setAlpha(0.0f);
            final FrameLayout frameLayout2 = (FrameLayout) itemBinding.getRoot();
            frameLayout2.setScaleX(1.0f);
            frameLayout2.setScaleY(1.0f);
            // A tap pops the card to 1.05x over 80 ms, then opens the item.
            frameLayout2.setOnClickListener(v -> {
                // Cancelling first lets a second tap restart from the current scale. onPlay runs
                // only when the 80 ms animation ends, not on the tap itself.
                frameLayout2.animate().cancel();
                frameLayout2.animate().scaleX(1.05f).scaleY(1.05f).setDuration(80L).withEndAction(() -> this.onPlay.invoke(favoriteVodItem.id)).start();
            });
        } else {
            // Focus style: a focused card brings its highlight view to the front at full opacity
            // and scales to 1.03, while an unfocused card hides it and scales to 0.95.
            if (frameLayout.hasFocus()) {
                view.bringToFront();
            }
            view.setAlpha(frameLayout.hasFocus() ? 1.0f : 0.0f);
            float f = frameLayout.hasFocus() ? 1.03f : 0.95f;
            ((FrameLayout) itemBinding.getRoot()).setScaleX(f);
            ((FrameLayout) itemBinding.getRoot()).setScaleY(f);
            ((FrameLayout) itemBinding.getRoot()).setOnClickListener(v -> this.onPlay.invoke(favoriteVodItem.id));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        ItemBinding itemVodPosterBinding = ItemBinding.inflate(from, viewGroup);
        VodHelper.INSTANCE.bindMetaLayout(itemVodPosterBinding);
        // Touch devices skip the focus highlight and scaling
        boolean z = viewGroup.getContext().getResources().getConfiguration().touchscreen != 1;
        ((FrameLayout) itemVodPosterBinding.getRoot()).setFocusable(!z);
        ((FrameLayout) itemVodPosterBinding.getRoot()).setFocusableInTouchMode(!z);
        if (z) {
            ((FrameLayout) itemVodPosterBinding.getRoot()).setScaleX(1.0f);
            ((FrameLayout) itemVodPosterBinding.getRoot()).setScaleY(1.0f);
            ((View) itemVodPosterBinding.getVFocus()).setAlpha(0.0f);
        } else {
            ((FrameLayout) itemVodPosterBinding.getRoot()).setScaleX(0.95f);
            ((FrameLayout) itemVodPosterBinding.getRoot()).setScaleY(0.95f);
        }
        ((FrameLayout) itemVodPosterBinding.getRoot()).setOnFocusChangeListener(new FocusChangeListener(itemVodPosterBinding, 0));
        // The holder keeps the touchscreen flag as isCompact for every later bind.
        return new PosterViewHolder(itemVodPosterBinding, z);
    }
}
