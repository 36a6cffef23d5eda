/*
 * Feeds a RecyclerView with poster cards built entirely in code, one per VodItem in the public
 * items list. onCreateViewHolder builds a focusable container holding a rounded poster and a
 * one-line title. onBindViewHolder fills them and rewires the focus and click listeners for the
 * bound item. Focus draws an outline around the poster through coverOutline, and a click hands the
 * item to the listener function given at construction.
 */
package app.player;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.VodItem;
import android.view.View;
import images.ImageLoader;


import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;


public final class CategoryAdapter extends RecyclerView.Adapter {
    public final Function1 listener;
    /**
     * Starts as Kotlin's shared empty list, so getItemCount is 0 until a caller assigns a real
     * list; nothing in this class observes that assignment.
     */
    public List items = EmptyList.INSTANCE;

    public CategoryAdapter(Function1 listener) {
        this.listener = listener;
    }

    /** A focused card's cover gets a white 2 dp outline with 10 dp corners; losing focus clears it. */
    private static View.OnFocusChangeListener coverOutline(ImageView imageView) {
        return (view, hasFocus) -> {
            GradientDrawable drawable = null;
            if (hasFocus) {
                // Sizes are in dp and scaled by density; at density 2.0 the corner radius becomes
                // 20 px and the stroke 4 px.
                float density = imageView.getResources().getDisplayMetrics().density;
                drawable = new GradientDrawable();
                drawable.setCornerRadius(10 * density);
                drawable.setColor(0);
                drawable.setStroke((int) (2 * density), -1);
            }
            // Without focus the drawable stays null, and setting a null foreground removes any
            // outline drawn earlier.
            imageView.setForeground(drawable);
        };
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        VodItem vodItem = (VodItem) this.items.get(i);
        channelViewHolder.title.setText(vodItem.title);
        if (vodItem.posterUrl != null) {
            ImageLoader.loadImageInto(channelViewHolder.logo, vodItem.posterUrl);
        } else {
            // Clearing matters for recycled holders: without it, a card with no poster URL would
            // keep the previous item's poster.
            channelViewHolder.logo.setImageDrawable(null);
        }
        // Both listeners are set again on every bind, so a recycled holder never acts on its
        // previous item.
        channelViewHolder.layout.setOnFocusChangeListener(coverOutline(channelViewHolder.logo));
        channelViewHolder.layout.setOnClickListener(v -> this.listener.invoke(vodItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        float density = viewGroup.getResources().getDisplayMetrics().density;
        Context context = viewGroup.getContext();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setGravity(17);
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
        int padding = (int) (12 * density);
        linearLayout.setPadding(padding, padding, padding, padding);
                Context context2 = viewGroup.getContext();
        ImageView imageView = new ImageView(context2);
        // The poster box is 180 by 270 dp, a 2:3 shape; at density 1.5 that is 270 by 405 px, and
        // the title below uses the same width.
        int posterWidth = (int) (180 * density);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(posterWidth, (int) (270 * density)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10 * density);
        gradientDrawable.setColor(-12303292);
        imageView.setBackground(gradientDrawable);
        // Clips the poster to its rounded background, so cropped images keep the 10 dp corners.
        imageView.setClipToOutline(true);
        linearLayout.setOnFocusChangeListener(coverOutline(imageView));
        Context context3 = viewGroup.getContext();
        TextView textView = new TextView(context3);
        textView.setLayoutParams(new LinearLayout.LayoutParams(posterWidth, -2));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(17);
        textView.setTextColor(-1);
        textView.setTextSize(20.0f);
        linearLayout.addView(imageView);
        linearLayout.addView(textView);
        return new ChannelViewHolder(linearLayout, imageView, textView);
    }
}
