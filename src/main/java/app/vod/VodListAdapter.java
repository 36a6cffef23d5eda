/*
 * Binds VOD section items to focusable RecyclerView cards in a compact or a full layout, chosen
 * once at construction. Binding fills the title, a label line, an updating badge, a rating and an
 * image, and routes clicks through ClickDispatcher. View creation attaches key and focus
 * listeners, and animateFocus gives a card a brief shift-and-pulse animation. The compact flag
 * shapes most steps: the layout, the aspect ratio, the image source and which text is shown.
 */
package app.vod;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ClickDispatcher;
import app.ui.GlideCallback;
import app.ui.KeyDispatcher;
import app.model.VodSectionItem;
import app.nav.FocusListener;
import app.ui2.AppUtils;
import app.live.LiveStateCallback;
import B.e_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class VodListAdapter extends RecyclerView.Adapter {
    public final boolean compact;
    public final Function0 focusEnabled;
    public final boolean highlighted;
    public final Function1 onClick;
    public final Function1 onFocusChanged;
    public final Function1 onItemSelected;
    public final Function1 secondaryAction;
    public final List items;
    public final Function1 tertiaryAction;

    public VodListAdapter(List items, Function1 onClick, boolean compact, Function0 focusEnabled, LiveStateCallback onItemSelected, Function1 onFocusChanged, SourceViewLambda secondaryAction, SourceViewLambda tertiaryAction, boolean highlighted, int defaultsMask) {
        // Set bits in defaultsMask mark arguments that fall back to their defaults
        compact = (defaultsMask & 4) != 0 ? false : compact;
        onItemSelected = (defaultsMask & 16) != 0 ? null : onItemSelected;
        secondaryAction = (defaultsMask & 64) != 0 ? null : secondaryAction;
        tertiaryAction = (defaultsMask & 128) != 0 ? null : tertiaryAction;
        this.items = items;
        this.onClick = onClick;
        this.compact = compact;
        this.focusEnabled = focusEnabled;
        this.onItemSelected = onItemSelected;
        this.onFocusChanged = onFocusChanged;
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
        this.highlighted = highlighted;
    }

    /**
     * The resting scale is 1.03 when the view has focus and 1.0 otherwise. The pulse overshoots it
     * by 2%, so a focused view briefly reaches about 1.0506. The 14 dp shift goes left unless
     * noDirectionalBounce is set; at density 2.0 that is 28 px.
     */
    public static void animateFocus(View v, boolean noDirectionalBounce) {
        float scale = v.hasFocus() ? 1.03f : 1.0f;
        float densityDpToPx = v.getResources().getDisplayMetrics().density * 14.0f;
        float dx = !noDirectionalBounce ? -densityDpToPx : densityDpToPx;
        // Cancels any running animation first, so repeated focus changes do not stack animations.
        v.animate().cancel();
        ViewPropertyAnimator animator = v.animate().translationX(dx);
        float pulseScale = scale * 1.02f;
        // After 70 ms, the resting scale is handed to ScaleAnimationRunnable as the end action.
        animator.scaleX(pulseScale).scaleY(pulseScale).setDuration(70L).withEndAction(new ScaleAnimationRunnable(v, scale)).start();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String episodeSuffix;
        SectionItemViewHolder holder = (SectionItemViewHolder) viewHolder;
        VodSectionItem item = (VodSectionItem) this.items.get(position);
        // focusEnabled is queried on every bind, so its answer can differ between binds.
        boolean allowTouchFocus = ((Boolean) this.focusEnabled.invoke()).booleanValue();
        // Counts as touch mode only when the view is in touch mode and touch focus is not allowed.
        // Touch mode later resets the scale and hides the year text.
        boolean touchMode = holder.a.isInTouchMode() && !allowTouchFocus;
        View view = holder.a;
        view.setFocusable(true);
        view.setFocusableInTouchMode(allowTouchFocus);
        if (this.compact && position == 0) {
            long firstId = item.id;
        }
        ImageView posterView = holder.posterView;
        if (this.compact) {
            ViewGroup.LayoutParams layoutParams = posterView.getLayoutParams();
            e_2 ratioLayoutParams = layoutParams instanceof e_2 ? (e_2) layoutParams : null;
            if (ratioLayoutParams != null) {
                // In compact mode, the first two positions get a wide 64:27 ratio and the rest get
                // 16:9.
                ratioLayoutParams.G = position < 2 ? "H,64:27" : "H,16:9";
                posterView.setLayoutParams(ratioLayoutParams);
            }
        }
        String title = item.title;
        TextView titleView = holder.titleView;
        titleView.setText(title);
        ArrayList labels = new ArrayList();
        Number year = item.releaseYear;
        if (year != null) {
            labels.add(String.valueOf(year.intValue()));
        }
        String type = item.type;
        // Known types add a fixed label. tv appends a suffix from the expected episode count, or
        // nothing when the count is absent or the helper returns null. Any other non-blank type is
        // shown as is.
        switch (type) {
            case "variety":
                labels.add("综艺");
                break;
            case "movie":
                labels.add("电影");
                break;
            case "anime":
                labels.add("动漫");
                break;
            case "tv":
                Number episodes = item.totalEpisodesExpected;
                if (episodes == null || (episodeSuffix = B.a_2.a(episodes.intValue(), "·")) == null) {
                    episodeSuffix = "";
                }
                labels.add("剧集".concat(episodeSuffix));
                break;
            default:
                if (!StringsKt.isBlank(type)) {
                    labels.add(type);
                }
                break;
        }
        TextView subtitleView = holder.subtitleView;
        String caption = item.title;
        // Compact cards show the title in the subtitle view and hide the title view. Full cards
        // show the labels joined with a middle dot, so year 2020 with type movie gives the year, a
        // dot, then the movie label.
        if (this.compact) {
            subtitleView.setText(caption);
            titleView.setVisibility(8);
        } else {
            subtitleView.setText(CollectionsKt.joinToString(labels, " · ", "", "", -1, "...", null));
            titleView.setVisibility(0);
        }
        String imageUrl = this.compact ? item.backdropUrl : item.posterUrl;
        boolean showCaption = this.compact && !StringsKt.isBlank(caption);
        View overlayView = holder.overlayView;
        if (this.compact) {
            subtitleView.setVisibility(showCaption ? 0 : 8);
            overlayView.setVisibility((imageUrl == null || StringsKt.isBlank(imageUrl)) ? 8 : 0);
        } else {
            subtitleView.setVisibility(0);
            overlayView.setVisibility(0);
        }
        TextView updatingBadge = holder.updatingBadge;
        // The badge appears only for tv items marked as updating.
        updatingBadge.setVisibility((type.equals("tv") && item.isUpdating) ? 0 : 8);
        updatingBadge.setText("更新中");
        TextView ratingText = holder.ratingText;
        Double rating = item.ratingImdb;
        if (rating != null) {
            ratingText.setVisibility(0);
            // Shows one decimal place, so a rating of 7.46 appears as ★ 7.5.
            ratingText.setText(String.format("★ %.1f", Arrays.copyOf(new Object[]{rating}, 1)));
        } else {
            ratingText.setVisibility(8);
        }
        // With no usable URL, the poster is reset. In compact mode the overlay is also hidden, and
        // the subtitle is shown only if the title is non-blank.
        if (imageUrl == null || StringsKt.isBlank(imageUrl)) {
            ImageReset.reset(posterView);
            if (this.compact) {
                subtitleView.setVisibility(StringsKt.isBlank(caption) ? 8 : 0);
                overlayView.setVisibility(8);
            }
        } else {
            AppUtils.loadImageInto(posterView, imageUrl, new GlideCallback(holder, this, imageUrl, item));
        }
        // The year text is opaque only when the card has focus outside touch mode; otherwise it is
        // transparent.
        boolean focused = (touchMode || !view.hasFocus()) ? false : true;
        float alpha = focused ? 1.0f : 0.0f;
        holder.yearText.setAlpha(alpha);
        // In touch mode, any focus animation is cancelled and the scale is restored to 1, so
        // recycled cards do not stay enlarged.
        if (touchMode) {
            view.animate().cancel();
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
        // Clears any touch listener left on a recycled view before setting the click handler for
        // this item.
        view.setOnTouchListener(null);
        view.setOnClickListener(new ClickDispatcher(this, 11, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // compact is final, so every holder this adapter creates uses the same layout.
        int layoutId = this.compact ? R.layout.item_vod_compact : R.layout.item_vod;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(layoutId, parent, false);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        // Key and focus listeners are attached once per created view, not on each bind.
        itemView.setOnKeyListener(new KeyDispatcher(this, 7, itemView));
        itemView.setOnFocusChangeListener(new FocusListener(5, this));
        return new SectionItemViewHolder(itemView);
    }
}
