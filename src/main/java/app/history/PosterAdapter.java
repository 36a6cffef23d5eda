package app.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ItemBinding;
import app.epg.ClickHandler;
import app.nav.MultiActionLambda;
import app.ui.ClickDispatcher;
import app.ui2.AppUtils;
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


/**
 * Grid adapter for history posters. Holders are reused across items, so each bind resets every
 * view property it touches.
 */
public final class PosterAdapter extends RecyclerView.Adapter {
    public boolean remoteMode;
    public final Function2 onDelete;
    public final Function1 onPlay;
    public int cardHeight;
    public int cardWidth;

    public PosterAdapter(Function1<Long, Unit> onPlay, Function2<Long, String, Unit> onDelete) {
        this.onPlay = onPlay;
        this.onDelete = onDelete;
        this.items = EmptyList.INSTANCE;
    }

    public List<FavoriteVodItem> items;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HistoryPosterHolder posterViewHolder = (HistoryPosterHolder) viewHolder;
        FavoriteVodItem favoriteVodItem = (FavoriteVodItem) this.items.get(i);
        // The adapter flag forces the focus-driven style even on touch devices
        boolean z = posterViewHolder.compact && !this.remoteMode;
        ItemBinding itemBinding = posterViewHolder.binding;
        // Mode value passed to LongClickListener.
        final int i2 = 0;
        ((FrameLayout) itemBinding.root).setFocusable(!z);
        ((FrameLayout) itemBinding.root).setFocusableInTouchMode(!z);
        final ImageView imageView = (ImageView) itemBinding.poster;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        ConstraintLayout.LayoutParams constraintParams2 = layoutParams instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams : null;
        // "H,2:3" makes ConstraintLayout derive the height from the width at 2:3, so 200px wide
        // gives 300px tall. It is set only when different, which avoids an extra layout pass.
        if (constraintParams2 != null && !Intrinsics.areEqual(constraintParams2.dimensionRatio, "H,2:3")) {
            constraintParams2.dimensionRatio = "H,2:3";
            imageView.setLayoutParams(constraintParams2);
        }
        final FrameLayout frameLayout = (FrameLayout) itemBinding.root;
        // A fixed cell size applies only when both dimensions are positive; otherwise the inflated
        // size stands. The params are rewritten only when they change.
        if (this.cardWidth > 0 && this.cardHeight > 0) {
            ViewGroup.LayoutParams layoutParams2 = frameLayout.getLayoutParams();
            if (layoutParams2 != null && (layoutParams2.width != this.cardWidth || layoutParams2.height != this.cardHeight)) {
                layoutParams2.width = this.cardWidth;
                layoutParams2.height = this.cardHeight;
                frameLayout.setLayoutParams(layoutParams2);
            }
        }
        String str = favoriteVodItem.title;
        if (StringsKt.isBlank(str)) {
            // The fallback text formats the id narrowed to int.
            str = posterViewHolder.a.getContext().getString(R.string.common_title_fallback_format, Integer.valueOf((int) favoriteVodItem.id));
            Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
        }
        TextView textView = (TextView) itemBinding.title;
        textView.setText(str);
        // Unit 2 is scaled pixels, so this is 23sp.
        textView.setTextSize(2, 23.0f);
        TextView textView2 = (TextView) itemBinding.subtitle;
        String str2 = favoriteVodItem.meta;
        if (str2 != null && !StringsKt.isBlank(str2)) {
            // Meta text shows only when present; otherwise the subtitle is GONE and takes no
            // space.
            textView2.setVisibility(0);
            app.vod.VodHelper.setFadingText(textView2, str2, 17.0f);
        } else {
            textView2.setVisibility(8);
        }
        TextView textView3 = (TextView) itemBinding.badge;
        // Both badges are hidden on every bind, so a recycled holder never shows stale ones.
        textView3.setVisibility(8);
        TextView textView4 = (TextView) itemBinding.extraBadge;
        textView4.setVisibility(8);
        final String str4 = favoriteVodItem.posterUrl;
        if (str4 != null && !StringsKt.isBlank(str4)) {
            AppUtils.loadImageInto(imageView, str4, new MultiActionLambda(posterViewHolder, 1, str4));
        } else {
            app.vod.VodHelper.setPlaceholderImage(imageView);
        }
        ((FrameLayout) itemBinding.root).setOnLongClickListener(new LongClickListener(posterViewHolder, this, favoriteVodItem, i2));
        final View view = (View) itemBinding.shade;
        // Touch style has no shade and no scaling, and uses a plain click handler.
        if (z) {
            view.setAlpha(0.0f);
            final FrameLayout frameLayout2 = (FrameLayout) itemBinding.root;
            frameLayout2.setScaleX(1.0f);
            frameLayout2.setScaleY(1.0f);
            frameLayout2.setOnClickListener(new ClickHandler(posterViewHolder, this, favoriteVodItem, 1));
        } else {
            // Remote style mirrors the current focus. A focused cell shows the shade on top and
            // grows to 1.03; other cells shrink to 0.95.
            if (frameLayout.hasFocus()) {
                view.bringToFront();
            }
            view.setAlpha(frameLayout.hasFocus() ? 1.0f : 0.0f);
            float f = frameLayout.hasFocus() ? 1.03f : 0.95f;
            ((FrameLayout) itemBinding.root).setScaleX(f);
            ((FrameLayout) itemBinding.root).setScaleY(f);
            ((FrameLayout) itemBinding.root).setOnClickListener(new app.ui.ClickDispatcher(this, 2, favoriteVodItem));
        }
    }

    /**
     * Inflates one poster cell. Touch mode is read once here from the configuration and fixed on
     * the holder.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        ItemBinding itemVodPosterBinding = ItemBinding.inflate(from, viewGroup);
        VodHelper.bindMetaLayout(itemVodPosterBinding);
        // Touch devices skip the focus highlight and scaling
        boolean z = viewGroup.getContext().getResources().getConfiguration().touchscreen != 1;
        ((FrameLayout) itemVodPosterBinding.root).setFocusable(!z);
        ((FrameLayout) itemVodPosterBinding.root).setFocusableInTouchMode(!z);
        if (z) {
            ((FrameLayout) itemVodPosterBinding.root).setScaleX(1.0f);
            ((FrameLayout) itemVodPosterBinding.root).setScaleY(1.0f);
            ((View) itemVodPosterBinding.shade).setAlpha(0.0f);
        } else {
            ((FrameLayout) itemVodPosterBinding.root).setScaleX(0.95f);
            ((FrameLayout) itemVodPosterBinding.root).setScaleY(0.95f);
        }
        ((FrameLayout) itemVodPosterBinding.root).setOnFocusChangeListener(new FocusChangeListener(itemVodPosterBinding, 0));
        // The holder keeps z, so i() can pick the style without re-reading the configuration.
        return new HistoryPosterHolder(itemVodPosterBinding, z);
    }
}
