/*
 * Serves two different lists from one adapter, chosen by kind: kind 0 shows artist cards built in
 * code from a KtvCategoryController's artists, and every other kind shows inflated queue rows from
 * a KtvSongListController's rows. Creation builds each row's views and attaches its click, key and
 * focus listeners once. Binding only fills data, sizes and per-row visibility, so anything bind
 * sets for one item must be reset for the next, because holders are reused. Row sizes come from
 * the owning grid or table's current size at bind time, so the visible rows split that space
 * evenly.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.LiveStateCallback;
import app.color.ColorResolver;
import app.drawable.CompareUtils;
import app.epg.ClickHandler;
import app.epg.FocusChangeHandler;
import app.model.Artist;
import app.ui.ClickDispatcher;
import app.ui.FocusStyler;
import app.ui.KeyDispatcher;
import app.ui.KeyNavigator;
import app.ui2.AppUtils;
import com.dralera.client.R;
import com.dralera.client.ui.itv.ProcessUtils;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class KtvItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0: artist grid cards (owner is a KtvCategoryController); otherwise queue/table rows (owner is a KtvSongListController)
    public final int kind;
    /**
     * Cast to KtvCategoryController or KtvSongListController according to kind on each use; a
     * mismatched pair fails with a ClassCastException.
     */
    public final Object owner;

    public KtvItemAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return ((KtvCategoryController) this.owner).artists.size();
            // With 4 rows the count is 9, and positions 4 to 8 bind with no SongRow and draw as
            // blank rows; with 12 rows the count is 12.
            default:
                // the table always shows at least nine rows, empty ones included
                return Math.max(9, ((KtvSongListController) this.owner).rows.size());
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder row, int position) {
        Object owner = this.owner;
        switch (this.kind) {
            case 0: {
                ArtistViewHolder holder = (ArtistViewHolder) row;
                KtvCategoryController ctrl = (KtvCategoryController) owner;
                Artist artist = (Artist) ctrl.artists.get(position);
                // Cards take half the grid height. For a 1000 by 600 grid the row is 300 and the
                // art side is min(1000/5*3/4, 300*2/3) = min(150, 200) = 150. The max with 1 keeps
                // both sizes positive while the grid still reports zero size.
                int rowHeight = Math.max(1, ctrl.grid.getHeight() / 2);
                int artSize = Math.max(1, Math.min((ctrl.grid.getWidth() / 5) * 3 / 4, (rowHeight * 2) / 3));
                ViewGroup.LayoutParams layoutParams = holder.row.getLayoutParams();
                layoutParams.height = rowHeight;
                holder.row.setLayoutParams(layoutParams);
                holder.artFrame.setLayoutParams(new LinearLayout.LayoutParams(artSize, artSize));
                holder.title.setText(artist.title);
                ImageView cover = holder.cover;
                // The placeholder is set on every bind, after cancelImageLoad, so a reused card
                // does not show the previous artist's cover before the new one arrives; a null
                // imageUrl leaves the placeholder in place.
                AppUtils.cancelImageLoad(cover);
                cover.setImageResource(R.drawable.artist_no_image);
                String imageUrl = artist.imageUrl;
                if (imageUrl != null) {
                    AppUtils.loadImageInto(cover, imageUrl, new LiveStateCallback(15, artist));
                }
                return;
            }
            default: {
                ActionRowHolder holder = (ActionRowHolder) row;
                View view = holder.itemView;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                KtvSongListController controller = (KtvSongListController) owner;
                // Nine rows fill the table, so a 900-pixel table gives rows of 100; the max with 1
                // covers a table that has no height yet.
                layoutParams.height = Math.max(1, controller.table.getHeight() / 9);
                view.setLayoutParams(layoutParams);
                view.setBackgroundResource(2131230875);
                ((TextView) view.findViewById(R.id.queue_row_name)).setTextSize(2, controller.textSize);
                // getOrNull returns null for the padding positions past the end of rows, and every
                // later step treats that as an empty row.
                SongRow songRow = (SongRow) CollectionsKt.getOrNull(controller.rows, position);
                // The tint is set or cleared on every bind because the star belongs to a reused
                // holder; skipping the clear would carry a favorite mark onto another song.
                PorterDuffColorFilter filter = songRow != null && songRow.favorite
                        ? new PorterDuffColorFilter(Color.rgb(255, 215, 0), PorterDuff.Mode.SRC_IN) : null;
                holder.favoriteIcon.setColorFilter(filter);
                QueueSource source = songRow != null ? songRow.source : null;
                FrameLayout sourceView = (FrameLayout) view.findViewById(R.id.queue_row_source);
                // The source badge appears only for rows with a QueueSource. Its text is the
                // progress number, and its description uses ktv_download_progress with that
                // number, or ktv_download_gone when progress is null.
                sourceView.setVisibility(source != null ? 0 : 8);
                if (source != null) {
                    TextView progressView = (TextView) view.findViewById(R.id.queue_row_source_pct);
                    Integer num = source.progress;
                    String progressText = num != null ? num.toString() : null;
                    progressView.setText(progressText == null ? "" : progressText);
                    if (num != null) {
                        sourceView.setContentDescription(controller.getContext().getString(R.string.ktv_download_progress, num));
                    } else {
                        sourceView.setContentDescription(controller.getContext().getString(R.string.ktv_download_gone));
                    }
                }
                TextView name = (TextView) view.findViewById(R.id.queue_row_name);
                TextView detail = (TextView) view.findViewById(R.id.queue_row_detail);
                String detailText;
                CharSequence formatted;
                // A non-blank detail is folded into the name line after two spaces. It is scaled
                // by the detail view's text size over the name view's size (18 over 24 gives 0.75)
                // and colored like the detail view. Otherwise the name alone is shown, or empty
                // text for a padding row.
                if (songRow != null && !((detailText = songRow.detail) == null || StringsKt.isBlank(detailText))) {
                    // name followed by the detail in the detail view's smaller size and color
                    SpannableStringBuilder builder = new SpannableStringBuilder(songRow.name).append("  ");
                    formatted = builder;
                    int start = builder.length();
                    builder.append(detailText);
                    builder.setSpan(new RelativeSizeSpan(detail.getTextSize() / name.getTextSize()), start, builder.length(), 33);
                    builder.setSpan(new ForegroundColorSpan(detail.getCurrentTextColor()), start, builder.length(), 33);
                } else {
                    String value = songRow != null ? songRow.name : null;
                    formatted = value == null ? "" : value;
                }
                name.setText(formatted);
                String str = "";
                String detailValue = songRow != null ? songRow.detail : null;
                // The detail view still receives its text but is always hidden, since a present
                // detail already appears inside the name line.
                detail.setText(detailValue != null ? detailValue : str);
                detail.setVisibility(8);
                // Rules for a real row: favorite needs canFavorite, prioritize needs
                // queueEditable, remove needs queueEditable or removable, pick shows only when the
                // queue is not editable, and play always shows. Padding rows hide all five.
                for (Integer id : CollectionsKt.listOf(new Integer[]{R.id.queue_action_favorite, R.id.queue_action_play, R.id.queue_action_prioritize, R.id.queue_action_remove, R.id.queue_action_pick})) {
                    int actionId = id.intValue();
                    TextView actionView = (TextView) view.findViewById(actionId);
                    boolean visible;
                    if (songRow != null && (actionId == R.id.queue_action_favorite ? controller.canFavorite
                            : actionId == R.id.queue_action_prioritize ? controller.queueEditable
                            : actionId == R.id.queue_action_remove ? controller.queueEditable || controller.removable
                            : actionId != R.id.queue_action_pick || !controller.queueEditable)) {
                        visible = true;
                    } else {
                        visible = false;
                    }
                    // Hidden actions are also disabled and made unfocusable so key navigation and
                    // clicks skip them; alpha goes back to fully opaque on every bind.
                    actionView.setVisibility(visible ? 0 : 8);
                    actionView.setEnabled(visible);
                    actionView.setFocusable(visible);
                    actionView.setAlpha(1.0f);
                }
                // The row itself takes neither focus nor clicks, leaving both to its action views.
                view.setFocusable(false);
                view.setClickable(false);
                return;
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder row) {
        switch (this.kind) {
            // Only artist cards get cancelImageLoad on their cover when recycled; queue rows do
            // nothing on recycle.
            case 0: {
                ArtistViewHolder holder = (ArtistViewHolder) row;
                Intrinsics.checkNotNullParameter(holder, "holder");
                AppUtils.cancelImageLoad(holder.cover);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object owner = this.owner;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                Context context = parent.getContext();
                // Each card is a vertical column: an art frame stacking the circular cover under
                // an overlay, with a single-line ellipsized title below. The height of 1 set here
                // is a placeholder until bind sets the real row height.
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(1);
                layout.setGravity(81);
                layout.setFocusable(true);
                layout.setClickable(true);
                if (Build.VERSION.SDK_INT >= 26) {
                    ProcessUtils.clearDefaultFocus(layout);
                }
                layout.setLayoutParams(new RecyclerView.LayoutParams(-1, 1));
                Intrinsics.checkNotNull(context);
                CircleImageView cover = new CircleImageView(context);
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                FrameLayout artFrame = new FrameLayout(context);
                artFrame.addView(cover, new FrameLayout.LayoutParams(-1, -1));
                View dim = new View(context);
                dim.setBackgroundResource(R.drawable.landing_art_dim);
                dim.setVisibility(8);
                // The overlay starts hidden and is handed, with the title, to the focus listener
                // below.
                artFrame.addView(dim, new FrameLayout.LayoutParams(-1, -1));
                TextView title = new TextView(context);
                title.setGravity(17);
                KtvCategoryController controller = (KtvCategoryController) owner;
                title.setTextColor(ColorResolver.resolve(context, 2131099757));
                title.setSingleLine(true);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setMarqueeRepeatLimit(-1);
                title.setTextSize(2, 26.0f);
                layout.addView(artFrame);
                layout.addView(title, new LinearLayout.LayoutParams(-1, -2));
                ArtistViewHolder holder = new ArtistViewHolder(layout, artFrame, cover, title);
                // Listeners are attached once per card and are given the holder rather than an
                // artist, so they stay in place for every artist the card is later bound to.
                layout.setOnFocusChangeListener(new FocusStyler(dim, 10, title));
                layout.setOnClickListener(new ClickDispatcher(controller, 29, holder));
                layout.setOnKeyListener(new KeyDispatcher(controller, 10, holder));
                return holder;
            }
            default: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ktv_queue_row, parent, false);
                ImageView sourceIcon = (ImageView) view.findViewById(R.id.queue_row_source_icon);
                // The source icon gets a fixed tint and half opacity once here; bind never changes
                // either.
                sourceIcon.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
                sourceIcon.setAlpha(0.5f);
                ActionRowHolder holder = new ActionRowHolder(view);
                // view id, action, icon drawable
                Triple[] actionSpecArr = {new Triple(R.id.queue_action_favorite, KtvQueueAction.FAVORITE, R.drawable.vic_star), new Triple(R.id.queue_action_play, KtvQueueAction.PLAY, R.drawable.vic_play), new Triple(R.id.queue_action_prioritize, KtvQueueAction.PRIORITIZE, R.drawable.vic_top), new Triple(R.id.queue_action_remove, KtvQueueAction.REMOVE, R.drawable.vic_del), new Triple(R.id.queue_action_pick, KtvQueueAction.PICK, R.drawable.vic_box)};
                for (Triple actionSpec : CollectionsKt.listOf(actionSpecArr)) {
                    int actionId = ((Number) actionSpec.getFirst()).intValue();
                    KtvQueueAction action = (KtvQueueAction) actionSpec.getSecond();
                    int iconRes = ((Number) actionSpec.getThird()).intValue();
                    TextView actionView = (TextView) view.findViewById(actionId);
                    Drawable iconDrawable;
                    // The favorite action reuses the holder's star so the gold tint from bind
                    // shows on it. Every other action gets its own mutated copy, so changes made
                    // to one icon, for example through the focus listener that receives it, stay
                    // in this row.
                    if (action == KtvQueueAction.FAVORITE) {
                        iconDrawable = holder.favoriteIcon;
                    } else {
                        Drawable drawable = CompareUtils.getDrawable(actionView.getContext(), iconRes);
                        if (drawable == null) {
                            // A missing icon resource makes row creation throw.
                            throw new IllegalArgumentException("Required value was null.".toString());
                        }
                        Drawable mutated = drawable.mutate();
                        Intrinsics.checkNotNullExpressionValue(mutated, "mutate(...)");
                        iconDrawable = mutated;
                    }
                    // 24 dp in pixels, where adding 0.5 before the int cast rounds to nearest:
                    // density 2.0 gives 48, and density 1.33 gives 31.92, which becomes 32.
                    int size = (int) ((24 * actionView.getResources().getDisplayMetrics().density) + 0.5f);
                    // setCompoundDrawables draws with the bounds already on the drawable, so they
                    // must be set first.
                    iconDrawable.setBounds(0, 0, size, size);
                    actionView.setCompoundDrawables(iconDrawable, null, null, null);
                    KtvSongListController controller = (KtvSongListController) owner;
                    // Each action view gets click, focus and key listeners carrying the holder,
                    // controller and its action, so bind only has to toggle visibility.
                    actionView.setOnClickListener(new ClickHandler(holder, controller, action, 8));
                    actionView.setOnFocusChangeListener(new FocusChangeHandler(actionView, iconDrawable, view, controller, holder));
                    actionView.setOnKeyListener(new KeyNavigator(holder, controller, action, 4));
                }
                return holder;
            }
        }
    }
}
