/*
 * Turns a list of HistoryItem records into 16:9 poster cards for a RecyclerView grid.
 * onCreateViewHolder fixes each holder's compact flag from the device's touchscreen setting, and
 * onBindViewHolder combines that flag with remoteMode to choose between click-only cards and
 * focus-scaled cards. Each bind sets the card size, title, a progress subtitle and an image. The
 * image comes from the saved playback frame first, then from loadPoster, which tries the landscape
 * poster, then the portrait poster, then a placeholder. Owners set items, cardWidth, cardHeight
 * and remoteMode directly; a click passes the item's vodId to onItemClick.
 */
package app.history;

import app.databinding.ItemBinding;
import app.vod.VodHelper;
import images.ImageLoader;
import android.graphics.BitmapFactory;
import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


/**
 * Grid adapter for play-history entries. cardWidth and cardHeight are applied only when both
 * are positive.
 */
public final class PlayHistoryVodAdapter extends RecyclerView.Adapter {
    public final Function2 onItemLongClick;
    public final Function1 onItemClick;

    public int cardWidth;
    public int cardHeight;
    /**
     * Starts as an empty list and is replaced as a whole; getItemCount and onBindViewHolder read
     * it by position.
     */
    public List<HistoryItem> items;
    /**
     * When true, compact holders still get the focusable, scaling style instead of the click-only
     * one.
     */
    public boolean remoteMode;

    public PlayHistoryVodAdapter(Function1<Long, Unit> itemClickHandler, Function2<Long, String, Unit> deleteConfirmHandler) {
        this.items = EmptyList.INSTANCE;
        this.onItemClick = itemClickHandler;
        this.onItemLongClick = deleteConfirmHandler;
    }

    /**
     * Calls resetImage with the requested scale type before starting the load; the loader's
     * failure callback runs onFailure and then returns Unit.
     */
    public static void loadPosterImage(PosterViewHolder posterViewHolder, ImageView.ScaleType scaleType, Function0 onFailure,
            String url) {
        ImageView ivPoster = posterViewHolder.binding.getIvPoster();
        Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
        VodHelper.INSTANCE.resetImage(ivPoster, scaleType);
        ImageLoader.loadImageInto(ivPoster, url, () -> { onFailure.invoke(); return Unit.INSTANCE; });
    }

    /** Decodes a saved frame, sampled down by powers of two while it stays at least width x height; null if unreadable. */
    static Bitmap decodeFrame(String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Example: a 1920x1080 frame for a 480x270 card doubles the sample to 2 (960x540) and then
        // to 4 (480x270), and stops because 240 < 480, so the frame decodes at 480x270.
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PosterViewHolder posterViewHolder = (PosterViewHolder) viewHolder;
        HistoryItem historyItem = (HistoryItem) this.items.get(position);
        // Compact holders outside remote mode are not focusable and use a tap animation instead of
        // focus styling.
        boolean clickOnly = posterViewHolder.isCompact && !this.remoteMode;
        ItemBinding binding = posterViewHolder.binding;
        View view = binding.getRoot();
        boolean focusable = !clickOnly;
        view.setFocusable(focusable);
        view.setFocusableInTouchMode(focusable);
        ImageView ivPoster = binding.getIvPoster();
        ViewGroup.LayoutParams layoutParams = ivPoster.getLayoutParams();

        ConstraintLayout.LayoutParams constraintParams = layoutParams instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams : null;
        // Holders are recycled, so the ratio is rechecked on every bind; it is reassigned only
        // when it differs, which avoids a needless layout request, and "H,16:9" makes the height
        // follow the width.
        if (constraintParams != null && !Intrinsics.areEqual(constraintParams.dimensionRatio, "H,16:9")) {
            constraintParams.dimensionRatio = "H,16:9";
            ivPoster.setLayoutParams(constraintParams);
        }

        // Size is applied only when both dimensions are set and the current params differ.
        if (this.cardWidth > 0 && this.cardHeight > 0) {
            ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
            if (layoutParams2 != null && (layoutParams2.width != this.cardWidth
                    || layoutParams2.height != this.cardHeight)) {
                layoutParams2.width = this.cardWidth;
                layoutParams2.height = this.cardHeight;
                view.setLayoutParams(layoutParams2);
            }
        }
        String title = historyItem.title;
        if (StringsKt.isBlank(title)) {
            // A blank title is replaced by a resource string formatted with the vod id cast to
            // int.
            title = view.getContext().getString(2131952572, Integer.valueOf((int) historyItem.vodId));
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        }
        TextView tvTitle = binding.getTvTitle();
        tvTitle.setText(title);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title is 23sp and the subtitle 19sp.
        tvTitle.setTextSize(2, 23.0f);
        TextView tvSubtitle = binding.getTvMeta();
        tvSubtitle.setTextSize(2, 19.0f);
        tvSubtitle.setVisibility(0);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int progress = historyItem.progressPercent;
        Number number = historyItem.episodeNumber;
        String subtitle = null;
        if (number != null) {
            int episodeNumber = number.intValue();
            // The episode form needs both a positive episode id and a positive episode number:
            // episode 3 at 40 percent formats the two-argument string with (3, 40); otherwise the
            // progress-only string takes 40 alone.
            Number shownNumber = (historyItem.episodeId <= 0 || episodeNumber <= 0) ? null : number;
            if (shownNumber != null) {
                int shownEpisode = number.intValue();
                Integer progressValue = Integer.valueOf(progress);
                subtitle = context.getString(
                        2131951910,
                        Integer.valueOf(shownEpisode), progressValue);
            }
        }
        if (subtitle == null) {
            subtitle = context.getString(2131951911, Integer.valueOf(progress));
            Intrinsics.checkNotNullExpressionValue(subtitle, "getString(...)");
        }
        tvSubtitle.setText(subtitle);
        // 8 is View.GONE, and the 0 set above is View.VISIBLE.
        binding.getTvRating().setVisibility(8);
        binding.getTvUpdating().setVisibility(8);

        // Prefer the saved playback frame, then fall back to the poster images.
        String framePath = historyItem.framePath;
        String posterUrl = historyItem.posterUrl;
        String landscapeUrl = historyItem.posterLandscapeUrl;
        if (framePath != null && !StringsKt.isBlank(framePath)) {
            File file = new File(framePath);
            if (file.exists()) {
                String absolutePath = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                // Decodes for the card size, or for 480 wide and 270 high when a side is unset;
                // each side falls back on its own.
                Integer targetWidth = this.cardWidth > 0 ? this.cardWidth : null;
                int decodeWidth = targetWidth != null ? targetWidth.intValue() : 480;
                Integer targetHeight = this.cardHeight > 0 ? this.cardHeight : null;
                Bitmap bitmap = decodeFrame(absolutePath, decodeWidth, targetHeight != null ? targetHeight.intValue() : 270);
                if (bitmap != null) {
                    ivPoster.setImageBitmap(bitmap);
                    // The decoded frame is shown with FIT_XY scaling.
                    VodHelper.INSTANCE.resetImage(ivPoster, ImageView.ScaleType.FIT_XY);
                    file.length();
                } else {
                    Log.w("PlayHistoryVodAdapter", "history frame decode failed by bitmap: " + framePath
                            + " size=" + file.length());
                    // An unreadable frame falls back to the posters, just as a missing file does.
                    loadPoster(posterViewHolder, landscapeUrl, posterUrl);
                }
            } else {
                Log.w("PlayHistoryVodAdapter", "history frame file missing: " + framePath);
                loadPoster(posterViewHolder, landscapeUrl, posterUrl);
            }
        } else {
            loadPoster(posterViewHolder, landscapeUrl, posterUrl);
        }
        // Set on every bind so the listener always holds the item that this holder now shows.
        view.setOnLongClickListener(new LongClickListener(posterViewHolder, this, historyItem, 1));
        View focusOverlay = binding.getVFocus();
        if (clickOnly) {
            focusOverlay.setAlpha(0.0f);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            // A tap pops the card to 1.05x over 80 ms, then opens the item.
            view.setOnClickListener(v -> {
                view.animate().cancel();
                // Any running animation is cancelled first, so a quick second tap restarts it;
                // onItemClick runs only when the animation ends.
                view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(80L).withEndAction(() -> this.onItemClick.invoke(historyItem.vodId)).start();
            });
        } else {
            // Recycled views may keep focus, so overlay and scale are set again here: a focused
            // card gets the overlay in front at full alpha and scale 1.03, and an unfocused card
            // gets scale 0.95 with the overlay hidden.
            if (view.hasFocus()) {
                focusOverlay.bringToFront();
            }
            focusOverlay.setAlpha(view.hasFocus() ? 1.0f : 0.0f);
            float scale = view.hasFocus() ? 1.03f : 0.95f;
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Non-compact cards open at once, with no animation.
            view.setOnClickListener(v -> this.onItemClick.invoke(historyItem.vodId));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        ItemBinding binding = ItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
        // Any touchscreen value other than Configuration.TOUCHSCREEN_NOTOUCH (1) counts as
        // compact, including the undefined value.
        boolean compact = viewGroup.getContext().getResources().getConfiguration().touchscreen != 1;
        View view = binding.getRoot();
        // The initial state matches what onBindViewHolder sets for each style, so a card looks
        // right before its first bind.
        if (compact) {
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            binding.getVFocus().setAlpha(0.0f);
        } else {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setScaleX(0.95f);
            view.setScaleY(0.95f);
        }
        view.setOnFocusChangeListener(new FocusChangeListener(binding, 1));
        return new PosterViewHolder(binding, compact);
    }

    public final void loadPoster(PosterViewHolder posterViewHolder, String landscapeUrl, String posterUrl) {
        // Blank URLs are treated the same as absent ones.
        if (landscapeUrl == null || StringsKt.isBlank(landscapeUrl))
            landscapeUrl = null;
        if (posterUrl == null || StringsKt.isBlank(posterUrl))
            posterUrl = null;
        // Landscape is stretched with FIT_XY; portrait alone uses CENTER_INSIDE and shows the
        // placeholder if its load fails.
        if (landscapeUrl != null) {
            final String portraitUrl = posterUrl;
            final String failedUrl = landscapeUrl;
            // A failed landscape load falls back to the portrait poster (VodDownloadAction mode 0).
            loadPosterImage(posterViewHolder, ImageView.ScaleType.FIT_XY, new VodDownloadAction(portraitUrl, failedUrl, this, posterViewHolder, 0), landscapeUrl);
        } else if (posterUrl != null) {
            loadPosterImage(posterViewHolder, ImageView.ScaleType.CENTER_INSIDE,
                    new PosterLoadedAction(posterViewHolder, 1), posterUrl);
        } else {
            ImageView ivPoster = posterViewHolder.binding.getIvPoster();
            Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
            VodHelper.INSTANCE.setPlaceholderImage(ivPoster);
        }
    }
}
