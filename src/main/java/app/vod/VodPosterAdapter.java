/*
 * Builds a grid of video posters: each cell gets a width from the screen size and orientation,
 * then is bound with the title, meta line, airing badge, rating and poster of the VodItem at its
 * position. Touch and non-touch devices are handled apart: without a touchscreen, cells are
 * focusable, shrink to 95 percent while unfocused and get click and key dispatchers; with touch,
 * they get a single click handler. Each binding goes to bindingPool.track when created and to
 * untrack when bound.
 */
package app.vod;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.callback.Callback;
import app.common.callback.ClickAction;
import kotlin.collections.EmptyList;
import app.common.math.MathUtils;
import app.common.text.StringUtils2;
import app.common.util.AppUtils;
import app.databinding.ItemBinding;
import app.epg.ClickHandler;
import app.model.VodItem;
import app.nav.MultiActionLambda;
import app.net.HttpResponse;
import app.recycler.ChannelRowHolder;
import app.recycler.RecyclerAdapter;
import app.ui.ClickDispatcher;
import app.ui.FocusStyler;
import app.ui.KeyDispatcher;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VodPosterAdapter extends RecyclerAdapter {
   /**
    * When true, onBindViewHolder binds every cell on the non-touch path (focusable, with
    * dispatchers), even on a touchscreen.
    */
   public boolean focusLocked;
   public final ClickAction imageLoader;
   public final Callback callbacks;
   /**
    * Items are read as VodItem by position; the list starts empty, so getItemCount is 0 until it
    * is replaced.
    */
   public List items;
   public final HttpResponse bindingPool;

   public VodPosterAdapter(ClickAction imageLoader, Callback callbacks) {
      this.imageLoader = imageLoader;
      this.callbacks = callbacks;
      this.items = EmptyList.INSTANCE;
      this.bindingPool = new HttpResponse(4);
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final ChannelRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      ItemBinding binding = ItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
      FrameLayout itemView = (FrameLayout) binding.root;

      ViewGroup.LayoutParams params = itemView.getLayoutParams();
      Context context = parent.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();

      float screenW = Intrinsics.f(metrics.widthPixels, 1.0F);
      int columns;
      // In portrait there are 3 columns when width over height is below 0.5625 (narrower than
      // 9:16), else 4; for example, screenW 1080 and screenH 2400 give 0.45, so 3 columns of 360
      // px.
      if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
         float screenH = Intrinsics.f(metrics.heightPixels, 1.0F);
         boolean narrow = (screenW / screenH) < 0.5625f;
         columns = narrow ? 3 : 4;
      } else {
         // In landscape the dp width picks a divisor from 3 to 6, and 180 dp of padding comes off
         // first; for example, screenW 1920 at density 2 gives 960 dp, divisor 5 and 360 px of
         // padding, and (1920 - 360) / 384 = 4.06 rounds to 4 in rawCols.
         float widthDp = screenW / metrics.density;
         int minItemDp = widthDp >= 1100f ? 6 : (widthDp >= 800f ? 5 : (widthDp >= 600f ? 4 : 3));
         float pad = metrics.density * 180f;
         int rawCols = MathUtils.roundToInt((screenW - pad) / (screenW / minItemDp));
         columns = Intrinsics.k(rawCols, 2, 5);
         // The cell width divides the width left after padding, not the full width, by the final
         // column count.
         float colW = (screenW - pad) / columns;
         params.width = MathUtils.roundToInt(colW);
         itemView.setLayoutParams(params);
         this.bindingPool.track(binding);
         VodHelper.bindMetaLayout(binding);
         // hasTouch is true unless the configuration reports no touchscreen; only non-touch
         // devices make cells focusable and start them at 95 percent scale.
         boolean hasTouch = parent.getContext().getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
         itemView.setFocusable(!hasTouch);
         itemView.setFocusableInTouchMode(!hasTouch);
         if (!hasTouch) {
            itemView.setScaleX(0.95f);
            itemView.setScaleY(0.95f);
         }

         itemView.setOnFocusChangeListener(new FocusStyler(binding, 9, this));
         // The touch flag is stored in the holder so that binding can choose the interaction path
         // without reading the configuration again.
         return new FocusableViewHolder(binding, hasTouch);
      }

      // Portrait cells split the full screen width evenly, with no padding taken off.
      params.width = MathUtils.roundToInt(screenW / columns);
      itemView.setLayoutParams(params);
      this.bindingPool.track(binding);
      VodHelper.bindMetaLayout(binding);
      boolean hasTouch = parent.getContext().getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
      itemView.setFocusable(!hasTouch);
      itemView.setFocusableInTouchMode(!hasTouch);
      if (!hasTouch) {
         itemView.setScaleX(0.95f);
         itemView.setScaleY(0.95f);
      }

      itemView.setOnFocusChangeListener(new FocusStyler(binding, 9, this));
      return new FocusableViewHolder(binding, hasTouch);
   }

   @Override
   public final void onBindViewHolder(ChannelRowHolder holder, int position) {
      // The cast holds because onCreateViewHolder only returns FocusableViewHolder.
      FocusableViewHolder viewHolder = (FocusableViewHolder) holder;
      VodItem item = (VodItem) this.items.get(position);
      // Touch behaviour needs both a touchscreen at creation and focusLocked false; otherwise the
      // cell is bound as focusable.
      boolean hasTouch = viewHolder.focusOnEnter && !this.focusLocked;
      ItemBinding binding = viewHolder.binding;
      View root = (FrameLayout) binding.root;
      boolean focusable = !hasTouch;
      root.setFocusable(focusable);
      root.setFocusableInTouchMode(focusable);
      // A cell that has focus keeps its current scale, so rebinding it does not shrink it.
      if (!hasTouch && !root.hasFocus()) {
         root.setScaleX(0.95F);
         root.setScaleY(0.95F);
      }

      View itemView = viewHolder.itemView;
      itemView.setNextFocusUpId(2131361945);
      ((TextView) binding.title).setText(item.title);
      this.bindingPool.untrack(binding);
      TextView meta = (TextView) binding.meta;
      Intrinsics.checkNotNullExpressionValue(meta, "tvMeta");
      Context context = root.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      VodHelper.setFadingText(meta,
              VodHelper.buildItemMetaLine(context, item),
              19.0F);
      // The badge is VISIBLE (0) only for contentType "tv" when StringUtils2.contains finds
      // "airing" in seriesStatus; otherwise it is GONE (8).
      int badgeVisibility = Intrinsics.areEqual(item.contentType, "tv") && StringUtils2.contains(item.seriesStatus, "airing") ? 0 : 8;
      TextView badge = (TextView) binding.badge;
      badge.setVisibility(badgeVisibility);
      badge.setText(root.getContext().getString(2131952477));
      Number rating = item.ratingImdb;
      // The rating view is shown only when ratingImdb is present.
      int ratingVisibility = rating != null ? 0 : 8;
      TextView ratingView = (TextView) binding.rating;
      ratingView.setVisibility(ratingVisibility);
      String ratingText;
      if (rating != null) {
         // Formats to one decimal with the default locale's separator; for example, 7.46 becomes
         // "★ 7.5".
         ratingText = String.format("★ %.1f", Arrays.copyOf(new Object[]{Double.valueOf(rating.doubleValue())}, 1));
      } else {
         ratingText = null;
      }

      // An empty string replaces any earlier text when there is no rating.
      ratingView.setText(ratingText == null ? "" : ratingText);
      ImageView poster = (ImageView) binding.poster;
      String posterUrl = item.posterUrl;
      // A null or blank URL gets the placeholder instead of an image load.
      if (posterUrl == null
              || StringUtils2.isBlank(posterUrl)) {
         Intrinsics.checkNotNullExpressionValue(poster, "ivPoster");
         VodHelper.setPlaceholderImage(poster);
      } else {
         Intrinsics.checkNotNullExpressionValue(poster, "ivPoster");
         AppUtils.loadImageInto(poster, posterUrl, new MultiActionLambda(binding, 9, posterUrl));
      }

      float hiddenAlpha = 0.0F;
      View overlay = (View) binding.overlay;
      // Touch cells keep the overlay hidden and use one click handler; non-touch cells show the
      // overlay only while focused and also handle keys.
      if (hasTouch) {
         overlay.setAlpha(0.0F);
         itemView.setOnClickListener(new ClickHandler(viewHolder, this, item, 6));
      } else {
         overlay.setAlpha(itemView.hasFocus() ? 1.0F : hiddenAlpha);
         itemView.setOnClickListener(new ClickDispatcher(this, 19, item));
         itemView.setOnKeyListener(new KeyDispatcher(this, 9, viewHolder));
      }
   }
}
