/*
 * Adapts a vertical list of VOD sections into two kinds of rows: hero rows for the first three
 * positions while featured is set, and section rows holding a nested RecyclerView for all other
 * cases. Hero rows show up to five poster tiles. At position 2 they instead switch to a bar of
 * category chips built from secondaryItems. Section rows show a four-column grid of at most ten
 * items at position 0, or a full-length linear list elsewhere, and add the same chip bar at
 * position 0. The AsyncDiffer's read-only list is the single source for counts and binding, and
 * submitList feeds it. Setter calls rebind every row, while updateItems rebinds just the row that
 * carries the chips.
 */
package app.vod;

import app.player.ScrollRunnable;
import app.player.DelayedActionRunnable;
import app.nav.DispatchRunnable;
import app.nav.ViewRunnable;
import app.nav.MultiActionLambda;
import app.ui.ClickDispatcher;
import app.ui.FocusStyler;
import app.ui.block.FocusChangeRouter;
import app.epg.KeyAction;
import app.ui2.AppUtils;
import app.model.VodSection;
import app.model.VodSectionItem;
import kotlin.collections.EmptyList;
import app.collections.ListUtils2;
import app.collections.QueriesKt;
import app.flex.FlexLayoutParams;
import app.function.Callback;
import app.function.ClickAction;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.live.LiveStateCallback;
import app.recycler.AsyncDiffer;
import app.recycler.ChannelRowHolder;
import app.recycler.RecycledPool;
import app.recycler.RecyclerAdapter;
import kotlin.text.StringsKt;
import app.util.Casts;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.dralera.client.R;
import com.dralera.client.ui.vod.VodSectionAdapter$onBindViewHolder$7;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * View type 1 maps to HeroViewHolder and any other type to SecondaryRowViewHolder, and
 * onBindViewHolder relies on that pairing when it casts the holder.
 */
public final class SectionsAdapter extends RecyclerAdapter {
    /**
     * Handed to every nested VodListAdapter, so grid and linear rows load posters through the same
     * callback.
     */
    public final Callback imageLoader;
    public final Function2 listener;
    public final Callback onPlay;
    public final Callback onMore;
    public final ClickAction callback;
    /**
     * Fixed for the adapter's lifetime; it picks the layout manager for non-grid section rows and
     * is also passed to their nested adapters.
     */
    public final boolean isVodMode;

    /**
     * Built with this adapter and a DiffCallback, so list changes arrive as notifications on this
     * adapter.
     */
    public final AsyncDiffer differ;
    /**
     * The chip whose tag equals this id is drawn as selected. A null value selects no chip.
     */
    public Long selectedId;
    /**
     * Copied into setFocusableInTouchMode for every hero tile and chip on each bind, so a change
     * only shows after a rebind.
     */
    public boolean touchFocusable;
    /**
     * While true, positions 0 to 2 use the hero view type; see getItemViewType.
     */
    public boolean featured;
    /**
     * Starts empty, so no chip bar is shown until updateItems supplies categories.
     */
    public List<SecondaryCategoryItem> secondaryItems = EmptyList.INSTANCE;

    /**
     * Static, so grid rows of every SectionsAdapter instance recycle item views through one pool
     * and linear rows through the other.
     */
    public static final RecycledPool gridPool = new RecycledPool();
    public static final RecycledPool linearPool = new RecycledPool();

    public SectionsAdapter(Callback imageLoader, Function2 listener, Callback onPlay, Callback onMore, ClickAction callback, boolean isVodMode) {
        this.imageLoader = imageLoader;
        this.listener = listener;
        this.onPlay = onPlay;
        this.onMore = onMore;
        this.callback = callback;
        this.isVodMode = isVodMode;
        // The differ receives this adapter, so inserts and diff results it computes are reported
        // back here.
        this.differ = new AsyncDiffer(this, new DiffCallback());
    }

    @Override
    public final int getItemCount() {
        return differ.readOnlyList.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // For example, with featured set and five sections the types are 1, 1, 1, 0, 0. With
        // featured cleared, every row is type 0.
        return (featured && position < 3) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(ChannelRowHolder holder, int position) {
        List<VodSectionItem> topItems;
        View cardRoot;
        VodSection section = (VodSection) differ.readOnlyList.get(position);
        if (holder instanceof HeroViewHolder) {
            HeroViewHolder holderHero = (HeroViewHolder) holder;
            // Throws if the differ's list holds a null section at this position.
            Intrinsics.checkNotNull(section);
            View root = holderHero.itemView;
            // Every size below is in pixels derived from density. At density 2.0: hPad 88, base
            // 20, topPad2dp 13, topPad6dp 10, filterMargin 12, topPad8dp 4, filterPadBottom 8,
            // topPad4dp 4.
            float density = root.getResources().getDisplayMetrics().density;

            int hPad = (int) (44 * density);
            int base = (int) (10 * density);

            int topPad2dp = (base * 2) / 3;
            int topPad6dp = (base / 2);
            int filterMargin = (int) (6 * density);
            int topPad8dp = (filterMargin / 2) * 2 / 3;
            int filterPadBottom = (int) (4 * density);
            int topPad4dp = filterPadBottom / 2;

            // Only the first five items can appear. A tile whose index has no item, or whose item
            // fails the id check, is hidden.
            topItems = QueriesKt.take(section.items, 5);
            ArrayList<HeroTileRefs> tiles = holderHero.tileRefs;
            int index = 0;
            // The index is advanced manually, and the negative check throws if the counter has
            // overflowed past Integer.MAX_VALUE.
            for (HeroTileRefs ref : tiles) {
                int i = index + 1;
                if (index < 0) {
                    ListUtils2.throwIndexOverflow();
                    throw null;
                }
                // Returns null when the section has fewer items than there are tiles, which sends
                // that tile down the hidden branch.
                VodSectionItem i2 = (VodSectionItem) QueriesKt.getOrNull(topItems, index);

                // At density 2.0 each card gets 14 px side margins and 16 px top and bottom
                // margins.
                int s = (int) (7 * density);
                int cardMarginTop = (int) (8 * density);

                ViewGroup.LayoutParams _lp = ref.root.getLayoutParams();
                ViewGroup.MarginLayoutParams _mlp = (ViewGroup.MarginLayoutParams) ((_lp instanceof ViewGroup.MarginLayoutParams) ? _lp : null);
                cardRoot = ref.root;
                // Margins are applied only when the tile root's layout params support them.
                // Otherwise the card keeps its inflated layout.
                if (_mlp != null) {
                    _mlp.setMarginStart(s);
                    _mlp.setMarginEnd(s);
                    _mlp.topMargin = cardMarginTop;
                    _mlp.bottomMargin = cardMarginTop;
                    cardRoot.setLayoutParams(_mlp);
                }
                View bg = ref.focusRing;
                ImageView poster = ref.image;
                View scrim = ref.metaGradient;
                TextView meta = ref.meta;
                TextView cardTitle = ref.title;
                boolean validItem = true;
                // An item with id 0 or below is treated like a missing item, so its tile is
                // hidden.
                if (i2 == null || i2.id <= 0) {
                    validItem = false;
                }
                if (validItem) {
                    cardRoot.setVisibility(0);
                    String str = i2.title;
                    cardTitle.setText(str);
                    // One title string drives the title, the meta text and the gradient behind it.
                    // A blank title hides all three.
                    cardTitle.setVisibility(StringsKt.isBlank(str) ? 8 : 0);
                    meta.setText(str);
                    meta.setVisibility(StringsKt.isBlank(str) ? 8 : 0);
                    scrim.setVisibility(StringsKt.isBlank(str) ? 8 : 0);
                    cardRoot.setFocusable(true);
                    cardRoot.setFocusableInTouchMode(touchFocusable);
                    // The focus listener receives the tile refs, this adapter, the row position
                    // and the tile index, so focus handling knows which tile of which row changed.
                    cardRoot.setOnFocusChangeListener(new TileFocusListener(ref, this, position, index));
                    cardRoot.setOnKeyListener(new KeyAction(4, this));
                    String coverUrl = i2.posterLandscapeUrl;
                    // Prefers the landscape poster and falls back to posterUrl. If both are null
                    // or blank, the placeholder image is shown instead of starting a load.
                    if (coverUrl == null || StringsKt.isBlank(coverUrl)) coverUrl = i2.posterUrl;
                    if (coverUrl == null || StringsKt.isBlank(coverUrl)) {
                        VodHelper.setPlaceholderImage(poster);
                    } else {
                        AppUtils.loadImageInto(poster, coverUrl,
                                new MultiActionLambda(ref, 8, coverUrl));
                    }
                    cardRoot.setOnClickListener(new ClickDispatcher(this, 18, i2));
                    // A rebind can happen while the tile already holds focus, so the focused look
                    // is re-applied from current focus: ring in front and opaque, card scaled by 3
                    // percent. An unfocused tile gets a transparent ring and normal scale.
                    if (cardRoot.hasFocus()) {
                        bg.bringToFront();
                    }
                    bg.setAlpha(cardRoot.hasFocus() ? 1.0f : 0.0f);
                    cardRoot.setScaleX(cardRoot.hasFocus() ? 1.03f : 1.0f);
                    cardRoot.setScaleY(cardRoot.hasFocus() ? 1.03f : 1.0f);
                } else {
                    // Hidden tiles also lose their click and key listeners, image and texts.
                    // Otherwise a recycled tile would keep the previous item's content and
                    // handlers.
                    cardRoot.setVisibility(8);
                    cardRoot.setOnClickListener(null);
                    cardRoot.setOnKeyListener(null);
                    bg.setAlpha(0.0f);
                    poster.setImageDrawable(null);
                    cardTitle.setText((CharSequence) null);
                    cardTitle.setVisibility(8);
                    meta.setText((CharSequence) null);
                    meta.setVisibility(8);
                    scrim.setVisibility(8);
                }
                index = i;
            }
            // Only the top row does this. If no tile is visible, nothing is posted. Posting defers
            // the runnable until after the current bind returns.
            if (position == 0) {
                // Focus the first visible tile of the top row
                Iterator<HeroTileRefs> it2 = tiles.iterator();
                HeroTileRefs tile;
                while (true) {
                    if (!it2.hasNext()) {
                        tile = null;
                        break;
                    }
                    tile = it2.next();
                    if (tile.root.getVisibility() == 0) {
                        break;
                    }
                }
                View tileView = tile != null ? tile.root : null;
                if (tileView != null) {
                    tileView.post(new ViewRunnable(tileView, 9));
                }
            }
            SecondaryRowRefs filterBar = holderHero.filterBar;
            // Reached only while featured is set, because a hero holder exists at position 2 only
            // then. This row becomes a chip bar, and its tiles are hidden below.
            if (position == 2 && !secondaryItems.isEmpty()) {
                // At density 2.0 this gives 88 px horizontal and 10 px vertical padding.
                root.setPaddingRelative(hPad, topPad6dp, hPad, topPad6dp);
                ViewGroup.LayoutParams lp = filterBar.scrollView.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ((lp instanceof ViewGroup.MarginLayoutParams) ? lp : null);

                HorizontalScrollView scrollView = filterBar.scrollView;
                if (mlp != null) {
                    mlp.topMargin = topPad8dp;
                    scrollView.setLayoutParams(mlp);
                }

                FlexboxLayout rowView = filterBar.rowView;
                rowView.setPaddingRelative(rowView.getPaddingStart(), rowView.getPaddingTop(), rowView.getPaddingEnd(), topPad4dp);
                // Hides every tile, including any just bound above, so only the chip bar shows in
                // this row.
                for (HeroTileRefs tile : tiles) {
                    tile.root.setVisibility(8);
                }
                // Read once, so every chip in this pass compares against the same selection.
                Long id = selectedId;
                // The row is rebuilt from scratch on every bind. Without clearing, chips would
                // pile up on each rebind of a recycled holder.
                rowView.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(rowView.getContext());
                int offset = (int) (7 * rowView.getResources().getDisplayMetrics().density);
                Context context = rowView.getContext();
                // The String tags let layoutChipSpacing tell spacers from chips. Being neither
                // focusable nor clickable keeps them out of focus search and out of
                // requestFocusNearest.
                View startSpacer = new View(context);
                startSpacer.setTag("secondary_spacer_start");
                startSpacer.setFocusable(false);
                startSpacer.setClickable(false);
                startSpacer.setLayoutParams(new FlexLayoutParams(offset));
                rowView.addView(startSpacer);
                index = 0;
                for (SecondaryCategoryItem category : secondaryItems) {
                    int i3 = index + 1;
                    if (index < 0) {
                        ListUtils2.throwIndexOverflow();
                        throw null;
                    }
                    SecondaryCategoryItem categoryItem = category;
                    // Inflated without attaching, so it gets the parent's layout params type and
                    // can be adjusted before the explicit addView.
                    View chip = inflater.inflate(R.layout.item_vod_category_youtube_chip, rowView, false);
                    chip.setFocusable(true);
                    chip.setFocusableInTouchMode(touchFocusable);
                    TextView schemeLabel = (TextView) chip.findViewById(R.id.chip_label);
                    ImageView logoView = (ImageView) chip.findViewById(R.id.chip_icon);
                    View accent = chip.findViewById(R.id.chip_accent);
                    ViewGroup.LayoutParams chp = chip.getLayoutParams();
                    // Chips wrap their content with zero margins and never grow or shrink, so the
                    // flex row does not stretch them to fill space.
                    FlexLayoutParams lpFont = (FlexLayoutParams) ((chp instanceof FlexLayoutParams) ? chp : null);
                    if (lpFont != null) {
                        lpFont.width = -2;
                        lpFont.setMarginStart(0);
                        lpFont.setMarginEnd(0);
                        lpFont.topMargin = 0;
                        lpFont.bottomMargin = 0;
                        lpFont.flexBasisPercent = -1.0f;
                        lpFont.flexGrow = 0.0f;
                        lpFont.flexShrink = 0.0f;
                        chip.setLayoutParams(lpFont);
                    }
                    schemeLabel.setText(categoryItem.name);
                    schemeLabel.setTextSize(28.0f);
                    schemeLabel.setVisibility(0);
                    // The icon is hidden and cleared before any load, so a chip without imageUrl
                    // shows only its label.
                    logoView.setVisibility(8);
                    logoView.setImageDrawable(null);
                    String imageUrl = categoryItem.imageUrl;
                    if (imageUrl != null && !StringsKt.isBlank(imageUrl)) {
                        AppUtils.loadImageInto(logoView, imageUrl,
                                new PosterLoaderLambda(logoView, schemeLabel, 0));
                    }
                    accent.setVisibility(8);
                    long id2 = categoryItem.id;
                    // The Long tag marks the view as a chip for requestFocusNearest and carries
                    // the category id compared against selectedId.
                    chip.setTag(Long.valueOf(id2));
                    chip.setSelected(id != null && id.longValue() == id2);
                    chip.setOnClickListener(new CategoryClickListener(this, categoryItem, 1));
                    chip.setOnKeyListener(new PlayerKeyListener(index, this, 1));
                    // The focus router receives the scroll view and the row, the two views a
                    // focused chip's handling can act on.
                    chip.setOnFocusChangeListener(new FocusChangeRouter(this, scrollView, rowView, 3));
                    rowView.addView(chip);
                    index = i3;
                }
                Context context2 = rowView.getContext();
                View endSpacer = new View(context2);
                endSpacer.setTag("secondary_spacer_end");
                endSpacer.setFocusable(false);
                endSpacer.setClickable(false);
                endSpacer.setLayoutParams(new FlexLayoutParams(offset));
                rowView.addView(endSpacer);
                // Posted after all children are added, so the runnable sees the complete chip row
                // rather than a partial one.
                rowView.post(new DispatchRunnable(this, scrollView, rowView, offset));
                scrollView.setVisibility(0);
            } else {
                // Hero rows without chips get asymmetric padding. At density 2.0: position 0 gets
                // top 20 and bottom 13, position 1 gets top 13 and bottom 20, position 2 with no
                // categories gets 20 and 20.
                int s2 = (position == 1) ? topPad2dp : base;
                int s3 = (position == 0) ? topPad2dp : base;
                root.setPaddingRelative(hPad, s2, hPad, s3);
                ViewGroup.LayoutParams lp = filterBar.scrollView.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) ((lp instanceof ViewGroup.MarginLayoutParams) ? lp : null);

                HorizontalScrollView scrollView = filterBar.scrollView;
                if (mlp2 != null) {
                    mlp2.topMargin = filterMargin;
                    scrollView.setLayoutParams(mlp2);
                }

                FlexboxLayout rowView = filterBar.rowView;
                rowView.setPaddingRelative(rowView.getPaddingStart(), rowView.getPaddingTop(), rowView.getPaddingEnd(), filterPadBottom);
                // Clearing here removes chips left over from an earlier bind of this holder at
                // position 2.
                rowView.removeAllViews();
                scrollView.setVisibility(8);
            }
        } else {
            // Every holder that is not a HeroViewHolder is a SecondaryRowViewHolder, because
            // onCreateViewHolder creates only these two.
            SecondaryRowViewHolder holderSecondary = (SecondaryRowViewHolder) holder;
            View root = holder.itemView;
            float density = root.getResources().getDisplayMetrics().density;

            int hPad = (int) (44 * density);
            // Indents the title and the chip spacers past the row padding. At density 2.0 this is
            // 22 + 88 = 110 px.
            int startPadding = (int) (11 * density) + hPad;

            String titleText = section.title;
            TextView mainTitle = holderSecondary.titleView;
            mainTitle.setText(titleText);
            mainTitle.setPaddingRelative(startPadding, mainTitle.getPaddingTop(), startPadding, mainTitle.getPaddingBottom());
            // A section row sits at position 0 only while featured is off. That row is the grid,
            // and it has no visible heading.
            mainTitle.setVisibility(position == 0 ? 8 : 0);

            List<VodSectionItem> sectionItems = section.items;
            HorizontalScrollView scrollView = holderSecondary.scrollView;
            FlexboxLayout rowView = holderSecondary.rowView;
            RecyclerView recycler = holderSecondary.recyclerView;

            // Position 0 uses a four-column grid drawn from the shared grid pool; every other
            // position uses a linear manager and the linear pool.
            if (position == 0) {
                root.getContext();
                GridLayoutManager manager2 = new GridLayoutManager(4);
                manager2.P = 10;
                manager2.X = new RowSpanLookup(0);
                recycler.setLayoutManager(manager2);
                recycler.setRecycledViewPool(gridPool);
                recycler.setHasFixedSize(false);
                recycler.setItemAnimator(null);

                recycler.setPadding(hPad, recycler.getPaddingTop(), hPad, recycler.getPaddingBottom());
                recycler.setClipToPadding(false);

                // At density 2.0 this is 48 * 3 / 4 = 36 px. The next lines set the chip bar's top
                // margin to 36 and its bottom margin to 36 * 2 / 3 = 24.
                int rowSpacing = (int) (24 * density) * 3 / 4;
                rowView.setPadding(0, (int) (density * 0.0f), 0, rowView.getPaddingBottom());
                rowView.setTranslationY(0.0f);

                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ((lp instanceof ViewGroup.MarginLayoutParams) ? lp : null);
                if (mlp != null) {
                    mlp.bottomMargin = (mlp.topMargin = rowSpacing) * 2 / 3;
                    scrollView.setLayoutParams(mlp);
                }

                // The grid shows at most ten items of the section. Linear rows receive the full
                // list.
                List<VodSectionItem> trimmedItems = QueriesKt.take(sectionItems, 10);
                ParentFieldLambda parentItem1 = new ParentFieldLambda(this, 0);
                LiveStateCallback liveState1 = new LiveStateCallback(10, this);
                FocusChangedAction focusAction1 = new FocusChangedAction(this);
                SourceViewLambda sourceLambda1 = new SourceViewLambda(this, holderSecondary, 1);
                Callback imgLoader = this.imageLoader;
                RecyclerAdapter adapter2 = new VodListAdapter(trimmedItems, imgLoader, true, parentItem1, liveState1, focusAction1, sourceLambda1, null, false, 128);
                recycler.setAdapter(adapter2);
                recycler.setNestedScrollingEnabled(false);

                ViewGroup.LayoutParams rLp = recycler.getLayoutParams();
                // Wrap-content height, together with nested scrolling disabled, makes the outer
                // list measure and scroll the whole grid as one row.
                rLp.height = -2;
                recycler.setLayoutParams(rLp);

                // Holders are reused across positions, so the chip bar scroll is reset to the
                // start on every bind.
                scrollView.scrollTo(0, 0);
            } else {
                LinearLayoutManager manager2;
                // In VOD mode the manager is a dedicated LinearLayoutManager subclass built with
                // this holder and section. Otherwise a plain LinearLayoutManager is created.
                if (isVodMode) {
                    root.getContext();
                    manager2 = new VodSectionAdapter$onBindViewHolder$7(holder, section);
                } else {
                    root.getContext();
                    manager2 = new LinearLayoutManager(0);
                }

                manager2.P = Math.min(10, sectionItems.size());

                recycler.setLayoutManager(manager2);
                recycler.setRecycledViewPool(linearPool);
                recycler.setHasFixedSize(false);
                recycler.setItemAnimator(null);
                // Vertical padding is zeroed and clipping disabled, so items can scroll through
                // the 44 dp side padding up to the row edges.
                recycler.setPadding(hPad, 0, hPad, 0);
                recycler.setClipToPadding(false);

                ParentFieldLambda parentItem1 = new ParentFieldLambda(this, 1);
                FocusChangeLambda focusLambda = new FocusChangeLambda(this);
                SourceViewLambda sourceLambda1 = new SourceViewLambda(this, holderSecondary, 0);

                RecyclerAdapter adapter2 = new VodListAdapter(
                        section.items, this.imageLoader, false, parentItem1,
                        null, focusLambda, null, sourceLambda1, isVodMode, 84
                );
                recycler.setAdapter(adapter2);

                ViewGroup.LayoutParams rLp = recycler.getLayoutParams();
                rLp.height = -2;
                recycler.setLayoutParams(rLp);

                rowView.setTranslationY(0.0f);

                scrollView.scrollTo(0, 0);
                // Linear rows never show the chip bar, so its margins are zeroed to leave no gap
                // where it would sit.
                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) ((lp instanceof ViewGroup.MarginLayoutParams) ? lp : null);
                if (mlp2 != null) {
                    mlp2.topMargin = 0;
                    mlp2.bottomMargin = 0;
                    scrollView.setLayoutParams(mlp2);
                }
            }
            recycler.j0(0);

            // Chips appear in a section row only at position 0, which is a section row only while
            // featured is off. When featured is on, the chips live in the hero row at position 2
            // instead.
            boolean showCategories = (position == 0 && !secondaryItems.isEmpty());
            if (showCategories) {
                LayoutInflater inflater = LayoutInflater.from(root.getContext());
                rowView.removeAllViews();

                Context context = root.getContext();
                View startSpacer = new View(context);
                startSpacer.setTag("secondary_spacer_start");
                startSpacer.setFocusable(false);
                startSpacer.setClickable(false);
                // Spacers use startPadding as their width, so the first chip lines up with the
                // title indent.
                startSpacer.setLayoutParams(new FlexLayoutParams(startPadding));
                rowView.addView(startSpacer);

                int chipIndex = 0;
                for (SecondaryCategoryItem category : secondaryItems) {
                    int nextIndex = chipIndex + 1;
                    if (chipIndex < 0) {
                        ListUtils2.throwIndexOverflow();
                        throw null;
                    }
                    // Built the same way as the hero-row chips: tagged with the category id,
                    // wrap-content and non-flexing, with spacers at both ends.
                    View chip = inflater.inflate(R.layout.item_vod_category_youtube_chip, rowView, false);
                    chip.setFocusable(true);
                    chip.setFocusableInTouchMode(touchFocusable);
                    TextView schemeLabel = (TextView) chip.findViewById(R.id.chip_label);
                    ImageView logoView = (ImageView) chip.findViewById(R.id.chip_icon);
                    View accent = chip.findViewById(R.id.chip_accent);
                    ViewGroup.LayoutParams chp = chip.getLayoutParams();
                    FlexLayoutParams lpFont = (FlexLayoutParams) ((chp instanceof FlexLayoutParams) ? chp : null);
                    if (lpFont != null) {
                        lpFont.width = -2;
                        lpFont.setMarginStart(0);
                        lpFont.setMarginEnd(0);
                        lpFont.flexBasisPercent = -1.0f;
                        lpFont.flexGrow = 0.0f;
                        lpFont.flexShrink = 0.0f;
                        chip.setLayoutParams(lpFont);
                    }
                    schemeLabel.setText(category.name);
                    schemeLabel.setTextSize(28.0f);
                    schemeLabel.setVisibility(0);
                    logoView.setVisibility(8);
                    logoView.setImageDrawable(null);
                    String imageUrl = category.imageUrl;
                    if (imageUrl != null && !StringsKt.isBlank(imageUrl)) {
                        AppUtils.loadImageInto(logoView, imageUrl,
                                new PosterLoaderLambda(logoView, schemeLabel, 1));
                    }
                    accent.setVisibility(8);
                    long id2 = category.id;
                    chip.setTag(Long.valueOf(id2));
                    // Read for each chip instead of once. It gives the same value throughout a
                    // single bind.
                    Long id = selectedId;
                    chip.setSelected(id != null && id.longValue() == id2);
                    chip.setOnClickListener(new CategoryClickListener(this, category, 0));
                    chip.setOnKeyListener(new PlayerKeyListener(chipIndex, this, 0));
                    // Chip focus here is styled through FocusStyler with the row holder. The
                    // hero-row chips use FocusChangeRouter instead.
                    chip.setOnFocusChangeListener(new FocusStyler(this, 8, holder));
                    rowView.addView(chip);
                    chipIndex = nextIndex;
                }

                Context context2 = root.getContext();
                View endSpacer = new View(context2);
                endSpacer.setTag("secondary_spacer_end");
                endSpacer.setFocusable(false);
                endSpacer.setClickable(false);
                endSpacer.setLayoutParams(new FlexLayoutParams(startPadding));
                rowView.addView(endSpacer);

                // Posted after the end spacer is added, so the runnable works on the finished row.
                // It receives the holder, position and spacer width.
                rowView.post(new DelayedActionRunnable(holder, position, this, startPadding, 1));
                scrollView.setVisibility(0);
            } else {
                // Every other position drops any chips left from a previous bind at position 0 and
                // hides the bar.
                rowView.removeAllViews();
                scrollView.setVisibility(8);
            }
        }
    }

    @Override
    public final ChannelRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root;
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (viewType == 1) {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_features_hb_hero, parent, false);
            Intrinsics.checkNotNull(root);
            return new HeroViewHolder(root);
        }
        root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_features_hb_section, parent, false);
        Intrinsics.checkNotNull(root);
        return new SecondaryRowViewHolder(root);
    }

    public final void setFeatured(boolean value) {
        // Repeating the same value does nothing. A change rebinds every row, because the view
        // types of the first three rows flip. With an empty list there is nothing to rebind.
        if (featured == value) return;
        featured = value;
        if (!differ.readOnlyList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public final void setTouchFocusable(boolean b2) {
        // No-op for an unchanged value. Otherwise every row is rebound so that tiles and chips
        // pick up the new touch-mode focusability.
        if (touchFocusable == b2) return;
        touchFocusable = b2;
        if (!differ.readOnlyList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * The first submission installs the list directly and reports all of it as inserted at
     * position 0. Every later submission hands the old and new lists, plus the generation counter,
     * to the background executor for diffing.
     */
    public final void submitList(List data) {
        Intrinsics.checkNotNullParameter(data, "data");
        final List S = QueriesKt.toList(data);
        AsyncDiffer differManager = this.differ;
        // Incremented on every call, including calls that return early below. The background task
        // receives the value current at submission time.
        int gen = ++differManager.generation;
        final List current = differManager.list;
        // Identity comparison only: the call returns when the new list object is the one already
        // held.
        if (S == current) return;
        if (current == null) {
            differManager.list = S;
            differManager.readOnlyList = Collections.unmodifiableList(S);
            int size = S.size();
            differManager.updateCallback.onInserted(0, size);
            Iterator b = differManager.listeners.iterator();
            if (b.hasNext()) {
                // No list listener type exists in this build
                Casts.toListener(b.next());
                throw null;
            }
            return;
        }
        ((Executor) differManager.config.backgroundExecutor).execute(new androidx.fragment.app.p0_2(differManager, current, S, gen));
    }

    public final void updateItems(List items, Long id) {
        // Both values are compared by equality and then stored unconditionally. A rebind is
        // requested only if one of them changed.
        boolean listChanged = !Intrinsics.areEqual(this.secondaryItems, items);
        boolean idChanged = !Intrinsics.areEqual(this.selectedId, id);
        this.secondaryItems = items;
        this.selectedId = id;
        if ((listChanged || idChanged) && getItemCount() > 0) {
            int count = getItemCount();
            // Only one row is rebound for a new category list or selection: position 2 while
            // featured is set, else position 0, clamped to the last row. Nothing is notified while
            // the list is empty.
            int pos = featured ? 2 : 0;
            if (pos > count - 1) {
                pos = count - 1;
            }
            // For example, with featured set and only two rows, pos starts at 2 and is clamped to
            // 1.
            notifyItemChanged(pos);
        }
    }

    // Moves focus to the chip whose center is horizontally closest to the given view
    public static final boolean requestFocusNearest(SectionsAdapter sectionsAdapter, SecondaryRowViewHolder secondaryRowViewHolder, View view) {
        // Dereferences the adapter, so a null adapter throws here before anything else runs.
        sectionsAdapter.getClass();
        Rect bounds = new Rect();
        // If the given view has no visible area on screen, focus is left unchanged and false is
        // returned.
        if (view.getGlobalVisibleRect(bounds)) {
            int targetCenter = bounds.centerX();
            FlexboxLayout rowView = secondaryRowViewHolder.rowView;
            int childCount = rowView.getChildCount();
            View bestCandidate = null;
            int bestDistance = Integer.MAX_VALUE;
            for (int i = 0; i < childCount; i++) {
                View child = rowView.getChildAt(i);
                // Only chips qualify, and a chip qualifies only while focusable and visible.
                // Spacers carry String tags and are never focusable, so they are skipped.
                if (child.getTag() instanceof Long && child.isFocusable() && child.getVisibility() == 0) {
                    Rect childBounds = new Rect();
                    if (child.getGlobalVisibleRect(childBounds)) {
                        int distance = Math.abs(childBounds.centerX() - targetCenter);
                        // The strict comparison keeps the earlier child on a tie. With the target
                        // center at 300 and chips centered at 250 and 350, both are 50 px away,
                        // and the first chip wins.
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            bestCandidate = child;
                        }
                    }
                }
            }
            // Also returns false when the closest chip refuses focus.
            if (bestCandidate == null || !bestCandidate.requestFocus()) {
                return false;
            }
            return true;
        }
        return false;
    }

    // Gives chips a fixed width so that 3 (portrait) or 6 columns fit the visible row
    public static void layoutChipSpacing(HorizontalScrollView hScroll, FlexboxLayout chipsLayout, int availableWidth) {
        // Example at density 2.0 in landscape, with a scroll width of 1920, no row padding and
        // availableWidth 110: spacing is 44, and 1920 - 220 - 220 = 1480 leaves 246 px per chip
        // across six columns.
        Resources res = chipsLayout.getResources();
        float density = res.getDisplayMetrics().density;

        int scrollWidth = hScroll.getWidth();
        if (scrollWidth < 0) scrollWidth = 0;
        // Before the first layout pass the width is 0, so the method returns without touching any
        // layout params.
        if (scrollWidth <= 0) {
            return;
        }

        // Row padding is subtracted, so chips and spacers share only the row's content width.
        int maxWidth = scrollWidth - chipsLayout.getPaddingLeft() - chipsLayout.getPaddingRight();
        if (maxWidth < 0) maxWidth = 0;
        if (maxWidth <= 0) {
            return;
        }

        List<View> chips = new ArrayList();
        int childCount = chipsLayout.getChildCount();
        View startSpacer = null;
        View endSpacer = null;

        for (int i = 0; i < childCount; i++) {
            View child = chipsLayout.getChildAt(i);
            Object tag = child.getTag();
            // Spacers are found by their tag strings. Every other child is treated as a chip.
            if (Intrinsics.areEqual(tag, "secondary_spacer_start")) {
                startSpacer = child;
            } else if (Intrinsics.areEqual(tag, "secondary_spacer_end")) {
                endSpacer = child;
            } else {
                chips.add(child);
            }
        }

        int orientation = res.getConfiguration().orientation;
        boolean is_phone = (orientation == Configuration.ORIENTATION_PORTRAIT);

        int on_tablet = (int) (5.0f * density);
        int spacerWidth = (int) (7.0f * density);

        int spaceBetweenItems = (int) (11.0f * density * 2);
        // In portrait the caller's availableWidth is replaced by spacerWidth. At density 2.0 the
        // spacers become 14 px, the spacing 14 + 10 + 14 = 38 px, and a 1080 px row gives (1080 -
        // 28 - 76) / 3 = 325 px per chip.
        if (is_phone) {
            availableWidth = spacerWidth;
            spaceBetweenItems = spacerWidth + on_tablet + spacerWidth;
        }

        int columns = is_phone ? 3 : 6;

        int availableWidthForItems = maxWidth - (availableWidth * 2) - (spaceBetweenItems * (columns - 1));

        // Keeps the division at one pixel or more per column when the padding and spacing already
        // exceed the row width.
        if (availableWidthForItems < columns) availableWidthForItems = columns;
        int itemWidth = availableWidthForItems / columns;
        if (itemWidth < 1) itemWidth = 1;

        // Both spacers are set to availableWidth with flexing disabled, so the chip columns start
        // and end at fixed offsets.
        ViewGroup.LayoutParams startLp = startSpacer == null ? null : startSpacer.getLayoutParams();
        FlexLayoutParams startFlp = (startLp instanceof FlexLayoutParams) ? (FlexLayoutParams) startLp : null;
        if (startFlp != null) {
            startFlp.width = availableWidth;
            startFlp.setMarginStart(0);
            startFlp.setMarginEnd(0);
            startFlp.flexBasisPercent = -1.0f;
            startFlp.flexGrow = 0.0f;
            startFlp.flexShrink = 0.0f;
            if (startSpacer != null) {
                startSpacer.setLayoutParams(startFlp);
            }
        }

        ViewGroup.LayoutParams endLp = endSpacer == null ? null : endSpacer.getLayoutParams();
        FlexLayoutParams endFlp = (endLp instanceof FlexLayoutParams) ? (FlexLayoutParams) endLp : null;
        if (endFlp != null) {
            endFlp.width = availableWidth;
            endFlp.setMarginStart(0);
            endFlp.setMarginEnd(0);
            endFlp.flexBasisPercent = -1.0f;
            endFlp.flexGrow = 0.0f;
            endFlp.flexShrink = 0.0f;
            if (endSpacer != null) {
                endSpacer.setLayoutParams(endFlp);
            }
        }

        int chipsCount = chips.size();
        for (int i = 0; i < chipsCount; i++) {
            View chip = chips.get(i);
            ViewGroup.LayoutParams chipLp = chip.getLayoutParams();
            FlexLayoutParams chipFlp = (chipLp instanceof FlexLayoutParams) ? (FlexLayoutParams) chipLp : null;
            if (chipFlp != null) {
                chipFlp.width = itemWidth;
                chipFlp.setMarginStart(0);
                // Only the last chip gets no end margin, so the end spacer follows it directly.
                chipFlp.setMarginEnd(i == ListUtils2.lastIndex(chips) ? 0 : spaceBetweenItems);
                chipFlp.topMargin = 0;
                chipFlp.bottomMargin = 0;
                chipFlp.flexBasisPercent = -1.0f;
                chipFlp.flexGrow = 0.0f;
                chipFlp.flexShrink = 0.0f;
                chip.setLayoutParams(chipFlp);
            }
        }

        // Posted, so the runnable on the scroll view runs only after these layout-param changes
        // are queued for layout.
        hScroll.post(new ScrollRunnable(hScroll, 1));
    }
}
