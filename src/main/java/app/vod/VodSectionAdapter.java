/*
 * Shows VodItem cards in a RecyclerView: each card is sized and set up for touch or focus when
 * created, then filled per item on bind. onCreateViewHolder sets the card width from the
 * orientation and screen size, and records touch mode from whether the device has a touchscreen.
 * onBindViewHolder reads that mode, which forceFocusable can override, to choose focus styling and
 * listeners. items starts as an empty list, so nothing is bound until it is replaced.
 */
package app.vod;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.compliance.ActionClickListener;
import app.compliance.ActionFocusListener;
import app.compliance.ActionKeyListener;
import app.databinding.VodCardBinding;
import app.epg.ClickListener;
import app.launch.ActionDispatcher;
import app.model.VodItem;
import app.ui.CardBindingHelper;

import java.util.Arrays;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class VodSectionAdapter extends RecyclerView.Adapter {
    public final Function0 focusCallback;
    public final Function1 itemCallback;
    /**
     * When true, bind treats every card as non-touch, which makes it focusable even on a
     * touchscreen device.
     */
    public boolean forceFocusable;
    public List items;
    public final CardBindingHelper cardHelper;

    public VodSectionAdapter(VodFocusCallback focusCallback, VodItemCallback itemCallback) {
        super();
        this.focusCallback = focusCallback;
        this.itemCallback = itemCallback;
        this.items = EmptyList.INSTANCE;
        this.cardHelper = new CardBindingHelper(3);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        VodItem item = (VodItem) this.items.get(position);
        boolean touchMode;
        // Touch mode holds only when the holder was created for touch and forceFocusable is off; a
        // touch holder with forceFocusable true binds as focusable.
        if (holder.touchMode && !this.forceFocusable) {
            touchMode = true;
        } else {
            touchMode = false;
        }

        VodCardBinding binding = holder.binding;
        // Focusability is reset on every bind, since forceFocusable can change between binds of
        // the same recycled holder.
        binding.root.setFocusable(touchMode ^ true);
        View root = binding.root;
        root.setFocusableInTouchMode(touchMode ^ true);
        if (touchMode ^ true) {
            // An unfocused card rests at 95% scale, while a focused one keeps its current scale.
            if (!root.hasFocus()) {
                root.setScaleX(0.95F);
                root.setScaleY(0.95F);
            }
        }

        View itemView = holder.a;
        itemView.setNextFocusUpId(2131361947);
        binding.tvTitle.setText(item.title);
        this.cardHelper.onBound(binding);
        TextView meta = binding.tvMeta;
        Context context = root.getContext();
        VodPlaybackUtils.setStyledText(meta, VodPlaybackUtils.buildItemMeta(context, item), 19.0F);
        int visibility;
        // The badge shows only for "tv" items whose status passes StringsKt.equals with "airing";
        // otherwise it is GONE (8).
        if (Intrinsics.areEqual(item.type, "tv") && StringsKt.equals(item.status, "airing", true)) {
            // The type must equal "tv" exactly, but the status is compared ignoring case, so
            // "Airing" also shows the badge.
            visibility = 0;
        } else {
            visibility = 8;
        }

        TextView badge = binding.tvBadge;
        badge.setVisibility(visibility);
        badge.setText(root.getContext().getString(2131952500));
        Double rating = item.rating;
        if (rating != null) {
            // The rating view follows the same 0/8 rule: it is visible whenever a rating exists,
            // so 0.0 is still shown.
            visibility = 0;
        } else {
            visibility = 8;
        }

        TextView ratingView = binding.tvRating;
        ratingView.setVisibility(visibility);
        String ratingText;
        if (rating != null) {
            // For example, 7.86 becomes "★ 7.9". String.format without a Locale uses the default
            // one, so the decimal mark can differ.
            ratingText = String.format("\u2605 %.1f", Arrays.copyOf(new Object[]{Double.valueOf(rating.doubleValue())}, 1));
        } else {
            ratingText = null;
        }

        // A missing rating clears the text, so a recycled view never shows the previous item's
        // rating.
        ratingView.setText(ratingText == null ? "" : ratingText);
        ImageView poster = binding.ivPoster;
        String posterUrl = item.posterUrl;
        // A null URL, or one StringsKt.isBlank rejects, gets the placeholder instead of a load.
        if (posterUrl != null && !StringsKt.isBlank(posterUrl)) {
            M1.a_2.A(poster, posterUrl, new ActionDispatcher(binding, 9, posterUrl));
        } else {
            VodPlaybackUtils.applyPlaceholderStyle(poster);
        }

        View overlay = binding.focusOverlay;
        // Touch cards hide the focus overlay and get only a click listener. Focus cards show the
        // overlay at full alpha while focused and also get a key listener.
        if (touchMode) {
            overlay.setAlpha(0.0F);
            itemView.setOnClickListener(new ClickListener(holder, this, item, 6));
        } else {
            float alpha;
            if (itemView.hasFocus()) {
                alpha = 1.0F;
            } else {
                alpha = 0.0F;
            }

            overlay.setAlpha(alpha);
            itemView.setOnClickListener(new ActionClickListener(this, 19, item));
            itemView.setOnKeyListener(new ActionKeyListener(this, 9, holder));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VodCardBinding binding = VodCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        View root = binding.root;
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        Context context = parent.getContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width and height are floored at 1 px so the divisions below never divide by zero.
        float width = RangesKt.coerceAtLeast(displayMetrics.widthPixels, 1.0F);
        int orientation = context.getResources().getConfiguration().orientation;
        boolean touchMode = true;
        int columns = 4;
        int itemWidth;
        // Card width follows a column count chosen from orientation and screen width in dp.
        if (orientation == 1) {
            // Portrait (orientation 1) uses 3 columns when the screen is narrower than 9:16, and 4
            // otherwise. For example, 1080×2400 gives 0.45, so 3 columns and 360 px; 1080×1920
            // gives exactly 0.5625, so 4 columns and 270 px.
            itemWidth = MathKt.roundToInt(width / (width / RangesKt.coerceAtLeast(displayMetrics.heightPixels, 1.0F) < 0.5625F ? 3 : columns));
        } else {
            float density = displayMetrics.density;
            float widthDp = width / density;
            // Landscape picks columns by width in dp: at least 1100 gives 6, at least 800 gives 5,
            // at least 600 keeps the starting 4, and anything below gives 3.
            if (widthDp >= 1100.0F) {
                columns = 6;
            } else if (widthDp >= 800.0F) {
                columns = 5;
            } else if (!(widthDp >= 600.0F)) {
                columns = 3;
            }

            // 180 dp is held back from the width. For example, 1920 px at density 2 is 960 dp, so
            // 5 columns; available = 1920 − 360 = 1560, and 1920 / 5 = 384 px per column.
            float available = width - density * 180.0F;
            // Continuing that example: 1560 / 384 ≈ 4.06 goes through MathKt.roundToInt and then RangesKt.coerceIn
            // with bounds 2 and 5 before dividing 1560.
            itemWidth = MathKt.roundToInt(available / RangesKt.coerceIn(MathKt.roundToInt(available / (width / columns)), 2, 5));
        }

        // Finishing the example: the count rounds to 4, stays within 2..5, and 1560 / 4 gives a
        // 390 px card.
        layoutParams.width = itemWidth;
        root.setLayoutParams(layoutParams);
        this.cardHelper.onCreated(binding);
        VodPlaybackUtils.styleMetaView(binding);
        // Touch mode is turned off only when the configuration reports TOUCHSCREEN_NOTOUCH (1);
        // any other value, including undefined, keeps touch mode.
        if (parent.getContext().getResources().getConfiguration().touchscreen == 1) {
            touchMode = false;
        }

        root.setFocusable(touchMode ^ true);
        root.setFocusableInTouchMode(touchMode ^ true);
        // New focus-mode cards start at 95% scale, the same unfocused scale that bind applies.
        if (touchMode ^ true) {
            root.setScaleX(0.95F);
            root.setScaleY(0.95F);
        }

        root.setOnFocusChangeListener(new ActionFocusListener(binding, 9, this));
        return new CategoryViewHolder(binding, touchMode);
    }
}
