/*
 * Binds PosterItem cards in a narrow or a wide layout, chosen at construction. Each bind sets
 * focus behaviour from touchFocusable, fills title, metadata, the updating label and the rating,
 * picks the poster or backdrop image, and resets the focus overlay and scale. Images go to
 * M1.a_2.A with a PosterRequestBuilder. PosterLoadCallback takes the same holder, adapter, URL and
 * item, and on failure gives the same fallback as a card with no URL. Click listeners are set on
 * each bind; key and focus listeners are set once per created view.
 */
package app.vod;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dralera.client.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.compliance.ActionClickListener;
import app.compliance.ActionKeyListener;
import app.compliance.PosterRequestBuilder;
import app.launch.AdapterFocusListener;
import app.model.PosterItem;
import app.sync.DispatchLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.CollectionsKt;

public final class VodSectionAdapter2 extends RecyclerView.Adapter {

    /**
     * Kept by reference, so getItemCount follows the caller's list.
     */
    public final List items;
    public final Function1 onClick;
    public final boolean wideLayout;

    /**
     * Invoked on every bind, so it must be non-null. A true result lets cards take focus in touch
     * mode.
     */
    public final Function0 touchFocusable;
    public final DispatchLambda dispatcher;

    public final Function1 onItemFocus;
    public final SourceViewMapper startMapper;

    public final SourceViewMapper endMapper;

    public final boolean secondaryFlag;

    // Bits of mask select the default value for the optional arguments.
    public VodSectionAdapter2(List items, Function1 onClick, boolean wideLayout, Function0 touchFocusable, DispatchLambda dispatcher, Function1 onItemFocus, SourceViewMapper startMapper, SourceViewMapper endMapper, boolean secondaryFlag, int mask) {
        // Example: mask 20 (4 | 16) forces wideLayout false and dispatcher null whatever was
        // passed. touchFocusable and onItemFocus have no default bit.
        wideLayout = (mask & 4) != 0 ? false : wideLayout;
        dispatcher = (mask & 16) != 0 ? null : dispatcher;
        startMapper = (mask & 64) != 0 ? null : startMapper;
        endMapper = (mask & 128) != 0 ? null : endMapper;
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.items = items;
        this.onClick = onClick;
        this.wideLayout = wideLayout;
        this.touchFocusable = touchFocusable;
        this.dispatcher = dispatcher;
        this.onItemFocus = onItemFocus;
        this.startMapper = startMapper;
        this.endMapper = endMapper;
        this.secondaryFlag = secondaryFlag;
    }

    // Shifts the view sideways with a slight zoom, then restores it.
    public static void nudge(View view, boolean forward) {
        // Focused views zoom from 1.03 and others from 1.0, so the nudge scale is 1.0506 or 1.02.
        // The offset is 14 dp, for example 28 px at density 2.0, and is negated for backward.
        float f = view.hasFocus() ? 1.03f : 1.0f;
        float offset = 14.0f * view.getResources().getDisplayMetrics().density;
        if (!forward) {
            offset = -offset;
        }
        // Cancels any running animation first, so repeated nudges do not stack. ScaleRestoreAction
        // gets the base scale f to return to after the 70 ms move.
        view.animate().cancel();
        view.animate().translationX(offset).scaleX(f * 1.02f).scaleY(1.02f * f).setDuration(70L).withEndAction(new ScaleRestoreAction(view, f)).start();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VodCardViewHolder vodCardViewHolder = (VodCardViewHolder) viewHolder;
        PosterItem vod = (PosterItem) this.items.get(i);
        // touchOnly means the device is in touch mode and cards may not take focus there. Such
        // cards show no focus overlay and are reset to scale 1.
        boolean focusableInTouch = ((Boolean) this.touchFocusable.invoke()).booleanValue();
        View view = vodCardViewHolder.a;
        boolean touchOnly = view.isInTouchMode() && !focusableInTouch;
        view.setFocusable(true);
        view.setFocusableInTouchMode(focusableInTouch);
        boolean wide = this.wideLayout;
        if (wide) {
            long firstId = i == 0 ? vod.id : 0L;
        }
        ImageView imageView = vodCardViewHolder.posterView;
        if (wide) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            ConstraintLayout.LayoutParams constraintParams = layoutParams instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams : null;
            if (constraintParams != null) {
                // The "H," prefix makes ConstraintLayout derive the height from the width. The
                // first two positions get the 64:27 ratio and the rest get 16:9.
                constraintParams.dimensionRatio = i < 2 ? "H,64:27" : "H,16:9";
                imageView.setLayoutParams(constraintParams);
            }
        }
        vodCardViewHolder.titleView.setText(vod.title);
        // Metadata is the year followed by a label for the type, and tv adds the episode count
        // after a dot. Example: year 2021, type tv and 12 episodes join to "2021 · 剧集·12". An
        // unknown non-blank type is shown as is; a blank one adds nothing.
        ArrayList metaParts = new ArrayList();
        Number year = vod.year;
        if (year != null) {
            metaParts.add(String.valueOf(year.intValue()));
        }
        String type = vod.type;
        switch (type) {
            case "variety":
                metaParts.add("综艺");
                break;
            case "movie":
                metaParts.add("电影");
                break;
            case "anime":
                metaParts.add("动漫");
                break;
            case "tv":
                Number episodeCount = vod.episodeCount;
                metaParts.add("剧集" + (episodeCount != null ? "·" + episodeCount.intValue() : ""));
                break;
            default:
                if (!StringsKt.isBlank(type)) {
                    metaParts.add(type);
                }
                break;
        }
        String title = vod.title;
        TextView textView = vodCardViewHolder.subtitleView;
        // Wide cards show the title in the subtitle view and hide the title view. Narrow cards
        // show the joined metadata under a visible title.
        if (wide) {
            textView.setText(title);
            vodCardViewHolder.titleView.setVisibility(8);
        } else {
            textView.setText(CollectionsKt.joinToString(metaParts, " · ", "", "", -1, "...", null));
            vodCardViewHolder.titleView.setVisibility(0);
        }
        // Wide cards use the backdrop URL and narrow cards the poster URL.
        String imageUrl = wide ? vod.backdropUrl : vod.posterUrl;
        boolean showSubtitle = wide && !StringsKt.isBlank(title);
        View badge = vodCardViewHolder.badgeView;
        // In wide layout the subtitle needs a non-blank title and the badge needs a non-blank
        // image URL. Narrow cards always show both.
        if (wide) {
            textView.setVisibility(showSubtitle ? 0 : 8);
            badge.setVisibility((imageUrl == null || StringsKt.isBlank(imageUrl)) ? 8 : 0);
        } else {
            textView.setVisibility(0);
            badge.setVisibility(0);
        }
        // The updating label shows only for tv items flagged as updating; 8 is GONE and 0 is
        // VISIBLE.
        vodCardViewHolder.ratingView.setVisibility((!type.equals("tv") || !vod.updating) ? 8 : 0);
        vodCardViewHolder.ratingView.setText("更新中");
        Double d = vod.rating;
        if (d != null) {
            vodCardViewHolder.metaView.setVisibility(0);
            // Uses the default locale with one decimal, so 7.86 shows as "★ 7.9".
            vodCardViewHolder.metaView.setText(String.format("★ %.1f", Arrays.copyOf(new Object[]{d}, 1)));
        } else {
            vodCardViewHolder.metaView.setVisibility(8);
        }
        // With no usable URL, the image is cleared, and wide cards get the same visibility that
        // PosterLoadCallback applies after a failed load.
        if (imageUrl == null || StringsKt.isBlank(imageUrl)) {
            PosterImageHelper.clear(imageView);
            if (wide) {
                textView.setVisibility(StringsKt.isBlank(title) ? 8 : 0);
                badge.setVisibility(8);
            }
        } else {
            M1.a_2.A(imageView, imageUrl, new PosterRequestBuilder(vodCardViewHolder, this, imageUrl, vod));
        }
        // The focus overlay is opaque only for a focused card outside touch-only mode. Rebinding a
        // recycled view sets the overlay again.
        float f = 0.0f;
        if (!touchOnly && view.hasFocus()) {
            f = 1.0f;
        }
        vodCardViewHolder.focusView.setAlpha(f);
        // Stops any running zoom, so a recycled card does not stay enlarged.
        if (touchOnly) {
            view.animate().cancel();
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
        // The click listener is rebuilt on each bind, so it carries the current item.
        view.setOnTouchListener(null);
        view.setOnClickListener(new ActionClickListener(this, 11, vod));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The layout depends only on wideLayout, so the view type is ignored and every holder from
        // one adapter uses the same layout.
        int layoutRes = this.wideLayout ? R.layout.item_movie_poster_wide : R.layout.item_movie_poster;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        view.setFocusable(true);
        // Touch-mode focus is turned on here, but each bind sets it again from touchFocusable.
        view.setFocusableInTouchMode(true);
        // Key and focus listeners are attached once per view and hold the adapter and the view,
        // not an item.
        view.setOnKeyListener(new ActionKeyListener(this, 7, view));
        view.setOnFocusChangeListener(new AdapterFocusListener(6, this));
        return new VodCardViewHolder(view);
    }
}
