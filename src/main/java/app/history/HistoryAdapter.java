/*
 * Shows DownloadEntry items from the public items list as cards in a RecyclerView. A full bind
 * sets the card size, a title with fallbacks, the episode subtitle, status badges, a local frame
 * image or a Coil cover, and focus styling that matches FocusAnimListener. A bind whose payloads
 * hold "status", as HistoryDiffCallback variant 0 can return, redraws only the badges and click
 * actions. Touchscreen devices get no focus styling unless remoteMode is set. Taps go to
 * onItemSelect and long presses to onTitleEdit, each with the bound entry.
 */
package app.history;

import app.vod.DownloadEntry;
import app.vod.DownloadStatus;
import app.vod.PlaybackRequest;
import app.vod.StorageUtils;
import app.vod.VodHelper;

import kotlin.Unit;

import app.databinding.CardItemBinding;

import coil.Coil;
import coil.request.ImageRequest;
import coil.util.CoilUtils;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import androidx.core.content.ContextCompat;

public final class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Badge backgrounds: COLOR_GREEN when there is no phase, COLOR_GRAY for phase ordinal 0, and
     * COLOR_RED for ordinal 2.
     */
    public static final int COLOR_GREEN = Color.parseColor("#2E9E5B");
    public static final int COLOR_GRAY = Color.parseColor("#7A7F87");
    public static final int COLOR_RED = Color.parseColor("#D64545");
    /**
     * cardHeight and cardWidth apply only when both are above zero; otherwise the layout size
     * stays, and frame decoding falls back to 480 by 270 for each missing side.
     */
    public int cardHeight;
    public int cardWidth;
    public boolean remoteMode;
    public final Function1 onItemSelect;
    public final Function1 onTitleEdit;
    /**
     * Read by position in every bind, so it must not change without a matching notify or diff
     * dispatch.
     */
    public List<DownloadEntry> items = EmptyList.INSTANCE;

    public HistoryAdapter(Function1<DownloadEntry, Unit> onItemSelect, Function1<DownloadEntry, Unit> onTitleEdit) {
        this.onItemSelect = onItemSelect;
        this.onTitleEdit = onTitleEdit;
    }

    /**
     * Fills the status badge, the size badge, the meta gradient height and the played label from
     * the entry; both bind paths call it.
     */
    public static void bindBadges(CardViewHolder holder, DownloadEntry entry) {
        Context context = holder.itemView.getContext();
        CardItemBinding binding = holder.binding;
        TextView badge = binding.tvBadge;
        Intrinsics.checkNotNullExpressionValue(badge, "tvBadge");
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, visibility 0 is VISIBLE and 8 is GONE.
        badge.setTextSize(2, 14.0f);
        badge.setVisibility(0);
        DownloadStatus phase = entry.phase;
        String statusText;
        if (phase == null) {
            statusText = context.getString(2131951905);
        } else {
            // Text is chosen by phase ordinal. Ordinal 0 gives one string. Ordinal 1 gives a
            // percent string when percent is above zero, so 42 formats 42, and another string
            // otherwise. Ordinal 2 and higher choose by noSpace.
            switch (phase.ordinal()) {
                case 0:
                    statusText = context.getString(2131951901);
                    break;
                case 1:
                    statusText = entry.percent > 0 ? context.getString(2131951900, Integer.valueOf(entry.percent)) : context.getString(2131951903);
                    break;
                default:
                    statusText = entry.noSpace ? context.getString(2131951898) : context.getString(2131951896);
                    break;
            }
        }
        badge.setText(statusText);
        // Null gives green, ordinal 0 gray, ordinal 2 red, and ordinal 1 or 3 and up a color
        // resource.
        badge.setBackgroundColor(phase == null ? COLOR_GREEN : phase.ordinal() != 0 ? phase.ordinal() != 2 ? ContextCompat.getColor(context, 2131099673) : COLOR_RED : COLOR_GRAY);
        TextView sizeBadge = binding.tvSizeBadge;
        Intrinsics.checkNotNullExpressionValue(sizeBadge, "tvSizeBadge");
        long sizeBytes = entry.sizeBytes;
        // A size of zero or below hides the badge rather than showing an empty size.
        if (sizeBytes > 0) {
            sizeBadge.setTextSize(2, 14.0f);
            sizeBadge.setText(StorageUtils.formatSize(sizeBytes));
            sizeBadge.setVisibility(0);
        } else {
            sizeBadge.setVisibility(8);
        }
        TextView playedView = binding.tvPlayed;
        Intrinsics.checkNotNullExpressionValue(playedView, "tvPlayed");
        View gradient = binding.viewMetaGradient;
        Intrinsics.checkNotNullExpressionValue(gradient, "viewMetaGradient");
        Intrinsics.checkNotNull(context);
        Integer playedPercent = entry.playedPercent;
        // Unit 1 is COMPLEX_UNIT_DIP, so at density 2.0 the gradient is 128 px with a played
        // percent and 64 px without.
        int gradientHeight = (int) TypedValue.applyDimension(1, playedPercent != null ? 64 : 32, context.getResources().getDisplayMetrics());
        // Layout params are reassigned only on a change, so rebinding an unchanged card requests
        // no new layout.
        if (gradient.getLayoutParams().height != gradientHeight) {
            ViewGroup.LayoutParams layoutParams = gradient.getLayoutParams();
            layoutParams.height = gradientHeight;
            gradient.setLayoutParams(layoutParams);
        }
        // The gradient is already sized before this early return, so hiding the label still leaves
        // it at 32 dp.
        if (playedPercent == null) {
            playedView.setVisibility(8);
            return;
        }
        playedView.setTextSize(2, 19.0f);
        playedView.setText(context.getString(2131951899, playedPercent));
        playedView.setVisibility(0);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        CardItemBinding binding = CardItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        // touchscreen == 1 means the device has no touchscreen
        boolean touchMode = parent.getContext().getResources().getConfiguration().touchscreen != 1;
        FrameLayout root = binding.root;
        root.setFocusable(!touchMode);
        root.setFocusableInTouchMode(!touchMode);
        float scale = touchMode ? 1.0f : 0.95f;
        root.setScaleX(scale);
        root.setScaleY(scale);
        binding.focusOverlay.setAlpha(0.0f);
        root.setOnFocusChangeListener(new FocusAnimListener(binding, 0));
        // The holder's focusEnabled receives touchMode, so it is true on touchscreen devices.
        return new CardViewHolder(binding, touchMode);
    }

    /**
     * Both listeners are replaced on each bind so they hold the current entry, including after a
     * status-only bind that brings a new entry object.
     */
    public final void bindActions(CardViewHolder holder, DownloadEntry entry) {
        FrameLayout root = holder.binding.root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        // True only on touchscreen devices with remoteMode off, which is when the tap pulse runs.
        boolean animateClick = holder.focusEnabled && !this.remoteMode;
        // A long press asks to delete the entry (onTitleEdit) and is consumed.
        root.setOnLongClickListener(v -> { this.onTitleEdit.invoke(entry); return true; });
        root.setOnClickListener(new EntryClickListener(animateClick, this, entry, root));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Linear search by request key. It returns the first matching position, so duplicates resolve
     * to the earliest, or -1 when none match.
     */
    public final int indexOfKey(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Iterator it = this.items.iterator();
        int index = 0;
        while (it.hasNext()) {
            if (Intrinsics.areEqual(((DownloadEntry) it.next()).request.key(), key)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        DownloadEntry entry = (DownloadEntry) this.items.get(position);
        PlaybackRequest request = entry.request;
        // Setting remoteMode returns a touch device to focus styling on the next bind.
        boolean touchMode = holder.focusEnabled && !this.remoteMode;
        CardItemBinding binding = holder.binding;
        FrameLayout root = binding.root;
        boolean focusable = !touchMode;
        root.setFocusable(focusable);
        root.setFocusableInTouchMode(focusable);
        ImageView poster = binding.poster;
        poster.setCropToPadding(true);
        ViewGroup.LayoutParams layoutParams = poster.getLayoutParams();
        ConstraintLayout.LayoutParams constraintParams = layoutParams instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams : null;
        // This applies only under a ConstraintLayout parent. The poster is kept at 16:9 with its
        // height derived from its width, and params are reassigned only when the ratio differs.
        if (constraintParams != null && !Intrinsics.areEqual(constraintParams.dimensionRatio, "H,16:9")) {
            constraintParams.dimensionRatio = "H,16:9";
            poster.setLayoutParams(constraintParams);
        }
        if (this.cardWidth > 0 && this.cardHeight > 0) {
            ViewGroup.LayoutParams rootParams = root.getLayoutParams();
            if (rootParams != null) {
                rootParams.width = this.cardWidth;
                rootParams.height = this.cardHeight;
            }
            root.setLayoutParams(rootParams);
        }
        // The title falls back from vodTitle to title and then to a formatted string; with both
        // blank and vodId 12, the resource is formatted with 12.
        String title = request.vodTitle;
        if (StringsKt.isBlank(title)) {
            title = request.title;
            if (StringsKt.isBlank(title)) {
                title = holder.itemView.getContext().getString(2131952572, Integer.valueOf((int) request.vodId));
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            }
        }
        TextView titleView = binding.tvTitle;
        titleView.setText(title);
        titleView.setTextSize(2, 23.0f);
        TextView subtitleView = binding.tvSubtitle;
        subtitleView.setTextSize(2, 19.0f);
        subtitleView.setEllipsize(null);
        binding.tvOverlay.setVisibility(8);
        // With no episode number the subtitle is hidden. Otherwise one string takes the number and
        // the episode title, and another takes the number alone when the title is null.
        Integer episodeNumber = request.episodeNumber;
        if (episodeNumber == null) {
            subtitleView.setVisibility(8);
        } else {
            subtitleView.setVisibility(0);
            String episodeTitle = request.episodeTitle;
            subtitleView.setText(episodeTitle != null ? holder.itemView.getContext().getString(2131951895, episodeNumber, episodeTitle) : holder.itemView.getContext().getString(2131951894, episodeNumber));
        }
        bindBadges(holder, entry);
        Bitmap frameBitmap = null;
        String framePath = entry.framePath;
        // A frame is tried only for a nonblank path to an existing file; with cardWidth 0 and
        // cardHeight 300 it decodes at 480 by 300.
        if (framePath != null && !StringsKt.isBlank(framePath) && new File(framePath).exists()) {
            int width = this.cardWidth;
            int targetWidth = width <= 0 ? 480 : width;
            int height = this.cardHeight;
            frameBitmap = PlayHistoryVodAdapter.decodeFrame(framePath, targetWidth, height > 0 ? height : 270);
        }
        // A pending cover load of the recycled view is dropped.
        CoilUtils.dispose(poster);
        // A decoded frame is stretched with FIT_XY; a null decode result falls through to the
        // cover path.
        if (frameBitmap != null) {
            poster.setImageBitmap(frameBitmap);
            VodHelper.INSTANCE.resetImage(poster, ImageView.ScaleType.FIT_XY);
        } else {
            String posterUrl = request.posterUrl;
            // A blank URL counts as none and shows the placeholder without any request.
            String url = (posterUrl == null || StringsKt.isBlank(posterUrl)) ? null : posterUrl;
            if (url == null) {
                VodHelper.INSTANCE.setPlaceholderImage(poster);
            } else {
                // The cover is cropped to the card; a failed load shows the placeholder.
                ImageRequest.Builder cover = new ImageRequest.Builder(poster.getContext()).data(url).target(poster);
                new CoverLoadCallback(poster, 0).invoke(cover);
                // The request is enqueued asynchronously, so the cover and its crop or placeholder
                // arrive after this bind returns.
                Coil.imageLoader(poster.getContext()).enqueue(cover.build());
            }
        }
        // Focus styling is recomputed from the view's real focus. A focused non-touch card gets
        // 1.03 scale with the overlay shown, and an unfocused one gets 0.95. A touch card always
        // gets 1.0 with the overlay hidden.
        boolean hasFocus = root.hasFocus();
        boolean focused = !touchMode && hasFocus;
        binding.focusOverlay.setAlpha(focused ? 1.0f : 0.0f);
        float scale = touchMode ? 1.0f : focused ? 1.03f : 0.95f;
        root.setScaleX(scale);
        root.setScaleY(scale);
        if (!touchMode && hasFocus) {
            binding.focusOverlay.bringToFront();
        }
        bindActions(holder, entry);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        if (!payloads.contains("status")) {
            onBindViewHolder(holder, position);
            return;
        }
        DownloadEntry entry = (DownloadEntry) this.items.get(position);
        bindBadges(holder, entry);
        bindActions(holder, entry);
    }
}
