/*
 * RecyclerView adapter that flattens titled sections into one list of header rows and result
 * cards. setSections rebuilds that list, getItemViewType maps headers to type 1 and results to
 * type 2, onCreateViewHolder builds the matching holder, and onBindViewHolder fills a card from
 * its VodItem. Whether a card is shown as a focusable, scaled card or as a flat tap target depends
 * on the device check made when the holder is created and on tvLayout at bind time; in both cases
 * a click passes the VodItem to the callback.
 */
package app.coroutines;

import app.databinding.ItemBinding;
import app.model.VodItem;
import androidx.recyclerview.widget.RecyclerView;
import coil.Coil;
import coil.request.ImageRequest;
import com.dralera.client.R;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SearchSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the VodItem of a clicked card.
     */
    public final Function1 callback;

    public final ArrayList items;

    /**
     * showHeaders is read only by setSections, so changing it takes effect on the next call;
     * tvLayout is read on each bind and forces the focusable style.
     */
    public boolean showHeaders = true;
    public boolean tvLayout = false;

    public SearchSectionAdapter(SearchCallbacks searchCallbacks) {
        this.callback = searchCallbacks;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        SearchListItem searchItem = (SearchListItem) this.items.get(position);
        if (searchItem instanceof HeaderItem) {
            return 1;
        }
        if (searchItem instanceof ResultItem) {
            return 2;
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder channelRowHolder, int position) {
        SearchListItem searchItem = (SearchListItem) this.items.get(position);
        boolean isHeader = searchItem instanceof HeaderItem;
        if (isHeader) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) channelRowHolder;
            String str = ((HeaderItem) searchItem).title;
            titleViewHolder.titleView.setText(str);
            return;
        }
        if (searchItem instanceof ResultItem) {
            CardViewHolder cardViewHolder = (CardViewHolder) channelRowHolder;
            VodItem vodItem = ((ResultItem) searchItem).vod;
            ItemBinding binding = cardViewHolder.binding;
            FrameLayout frameLayout = (FrameLayout) binding.getRoot();
            Context context = frameLayout.getContext();
            String str = vodItem.title;
            TextView textView = (TextView) binding.getTvTitle();
            textView.setText(str);
            TextView textView2 = (TextView) binding.getTvMeta();
            textView2.setText(metaLine(vodItem));
            TextView textView3 = (TextView) binding.getTvUpdating();
            // 0 and 8 are View.VISIBLE and View.GONE; the badge shows only for a contentType of
            // exactly "tv" with a seriesStatus of "airing" in any letter case.
            textView3.setVisibility(Intrinsics.areEqual(vodItem.contentType, "tv") && "airing".equalsIgnoreCase(vodItem.seriesStatus) ? 0 : 8);
            TextView textView4 = (TextView) binding.getTvUpdating();
            textView4.setText(context.getString(R.string.vod_badge_live));
            Double d = vodItem.ratingImdb;
            TextView textView5 = (TextView) binding.getTvRating();
            if (d != null) {
                textView5.setVisibility(0);
                // One decimal place, so a rating of 7.26 reads "★ 7.3"; the format uses the
                // default locale.
                textView5.setText(String.format("★ %.1f", d));
            } else {
                textView5.setVisibility(8);
            }
            ImageView imageView = (ImageView) binding.getIvPoster();
            String str2 = vodItem.posterUrl;
            // A null or blank URL skips the request and shows the placeholder, which the request
            // also uses while loading and on failure.
            if (str2 != null && !StringsKt.isBlank(str2)) {
                Coil.imageLoader(context).enqueue(new ImageRequest.Builder(context).data(str2).placeholder(R.drawable.poster_placeholder).error(R.drawable.poster_placeholder).target(imageView).build());
            } else {
                imageView.setImageResource(R.drawable.poster_placeholder);
            }
            // Every bind sets focusability, overlay alpha, scale and click listener on both paths,
            // so a recycled holder carries no state from its previous row.
            if (!cardViewHolder.selectable || this.tvLayout) {
                FrameLayout frameLayout2 = (FrameLayout) binding.getRoot();
                frameLayout2.setFocusable(true);
                frameLayout2.setFocusableInTouchMode(true);
                View view = (View) binding.getVFocus();
                // The look matches focus at bind time: for a focused card the overlay is brought
                // to the front at alpha 1.0 and the card is scaled to 1.03, while any other card
                // sits at 0.95 with the overlay hidden.
                if (frameLayout2.hasFocus()) {
                    view.bringToFront();
                }
                view.setAlpha(frameLayout2.hasFocus() ? 1.0f : 0.0f);
                float f = frameLayout2.hasFocus() ? 1.03f : 0.95f;
                frameLayout2.setScaleX(f);
                frameLayout2.setScaleY(f);
                frameLayout2.setOnClickListener(v -> callback.invoke(vodItem));
                return;
            }
            FrameLayout frameLayout3 = (FrameLayout) binding.getRoot();
            frameLayout3.setFocusable(false);
            frameLayout3.setFocusableInTouchMode(false);
            View view2 = (View) binding.getVFocus();
            view2.setAlpha(0.0f);
            frameLayout3.setScaleX(1.0f);
            frameLayout3.setScaleY(1.0f);
            frameLayout3.setOnClickListener(v -> callback.invoke(vodItem));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        boolean selectable = false;
        if (viewType == 1) {
            View childAt = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_section_header, viewGroup, false);
            Intrinsics.checkNotNull(childAt);
            return new TitleViewHolder(childAt);
        }
        ItemBinding binding = ItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
        Configuration configuration = viewGroup.getContext().getResources().getConfiguration();
        // uiMode & 15 is the UI mode type, where 4 is television, and touchscreen 1 means no
        // touch; a phone with type 1 and a finger touchscreen gives selectable true.
        int uiMode = configuration.uiMode;
        // cards are tap-selectable only off a TV and on a device with touch input
        if ((uiMode & 15) != 4 && configuration.touchscreen != 1) {
            selectable = true;
        }
        // The FocusAnimator is set as the root's focus listener and gets the same selectable flag
        // the holder keeps.
        FocusAnimator focusAnimator = new FocusAnimator(selectable, this, binding);
        FrameLayout frameLayout = (FrameLayout) binding.getRoot();
        frameLayout.setOnFocusChangeListener(focusAnimator);
        return new CardViewHolder(binding, selectable);
    }

    /**
     * Two sections of 3 and 2 items give 7 rows with headers on (H, R, R, R, H, R, R) and 5 with
     * them off. The old rows are dropped first, and notifyDataSetChanged redraws the whole list.
     */
    public final void setSections(List list) {
        Intrinsics.checkNotNullParameter(list, "sections");
        this.items.clear();
        for (SearchHistoryItem searchHistoryItem : (List<SearchHistoryItem>) list) {
            if (this.showHeaders) {
                this.items.add(new HeaderItem(searchHistoryItem.title));
            }
            Iterable list2 = searchHistoryItem.items;
            ArrayList arrayList = new ArrayList();
            for (VodItem vodItem : (Iterable<VodItem>) list2) {
                arrayList.add(new ResultItem(vodItem));
            }
            this.items.addAll(arrayList);
        }
        notifyDataSetChanged();
    }

    /** Year and type under the title, e.g. "2021 · tv". */
    private static String metaLine(VodItem vod) {
        // Returns "" when both parts are missing; a null or empty contentType adds nothing, and
        // the separator appears only after a year, so a missing year gives just the type, such as
        // "movie".
        StringBuilder sb = new StringBuilder();
        if (vod.releaseYear != null) sb.append(vod.releaseYear);
        if (vod.contentType != null && !vod.contentType.isEmpty()) {
            if (sb.length() > 0) sb.append(" \u00b7 ");
            sb.append(vod.contentType);
        }
        return sb.toString();
    }
}
