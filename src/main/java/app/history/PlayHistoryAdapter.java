/*
 * Binds play-history entries into poster cards in a RecyclerView. onCreateViewHolder inflates a
 * card and decides from the device configuration whether it works by touch or by focus.
 * onBindViewHolder fills in the title and progress line, then prefers a saved frame image on disk,
 * which it decodes downsampled; failing that it falls back to bindPoster, which tries two URLs and
 * then a placeholder. items, focusSuppressed and the poster size fields are read only at bind
 * time, so changes to them take effect on the next bind.
 */
package app.history;

import app.databinding.ItemBinding;
import app.epg.ClickHandler;
import app.player.CategoryUpdateAction;
import app.ui.CallbackAdapter;
import app.ui.ClickDispatcher;
import app.ui2.AppUtils;
import app.vod.VodHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import B.e_2;

import java.io.File;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.ResultKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class PlayHistoryAdapter extends RecyclerView.Adapter {
   public final Function1 clickHandler;
   public final Function2 longClickHandler;
   /**
    * Starts as the shared empty list, so getItemCount returns 0 until a list is assigned;
    * positions index into it directly.
    */
   public List items;
    /**
     * When true, every card binds in focus mode, even on a touch device.
     */
    public boolean focusSuppressed;
   /**
    * When both size fields are above zero, they are applied to each card root's layout params and
    * used as the frame decode target; otherwise the layout size is kept and decoding targets
    * 480x270.
    */
   public int posterWidth;
   public int posterHeight;
   public PlayHistoryAdapter(HistoryClickCallback clickHandler, HistoryLongClickCallback longClickHandler) {
      super();
      this.clickHandler = clickHandler;
      this.longClickHandler = longClickHandler;
      this.items = EmptyList.INSTANCE;
   }

   /**
    * Starts loading failedUrl into the poster and passes the holder, scale type, fallback and URL
    * to a CallbackAdapter for the outcome.
    */
   public static void loadPoster(PosterViewHolder holder, ImageView.ScaleType scaleType, Function0 fallback, String failedUrl) {
      ImageView ivPoster=(ImageView)holder.binding.poster;
      Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
      AppUtils.loadImageInto(ivPoster, failedUrl, new CallbackAdapter(holder, scaleType, fallback, failedUrl));
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      LayoutInflater from=LayoutInflater.from(parent.getContext());
      ItemBinding binding= ItemBinding.inflate(from, parent);

      // A touchscreen value of 1 is Configuration.TOUCHSCREEN_NOTOUCH. Any other value makes the
      // card touch-driven: not focusable, full scale, with the overlay hidden. Otherwise the card
      // is focusable and starts shrunk to 0.95.
      boolean touchMode=parent.getContext().getResources().getConfiguration().touchscreen!=1;
      FrameLayout root=(FrameLayout)binding.root;
      if (touchMode) {
         root.setFocusable(false);
         root.setFocusableInTouchMode(false);
         root.setScaleX(1f);
         root.setScaleY(1f);
         ((View)binding.focusOverlay).setAlpha(0f);
      } else {
         root.setFocusable(true);
         root.setFocusableInTouchMode(true);
         root.setScaleX(0.95f);
         root.setScaleY(0.95f);
      }

      // The focus listener is attached in both modes but acts only when the card can take focus,
      // which onBindViewHolder re-enables for touch holders when focusSuppressed is set.
      root.setOnFocusChangeListener(new FocusChangeListener(binding, 1));
      return new PosterViewHolder(binding, touchMode);
   }
  @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PosterViewHolder holderTmp = (PosterViewHolder) holder;
      HistoryItem item=(HistoryItem)items.get(position);
      boolean touchMode;
      // focusSuppressed overrides the holder's touch mode, and focusability is reset on every bind
      // because holders are recycled.
      if(holderTmp.touchMode && !focusSuppressed) {
         touchMode=true;
      } else {
         touchMode=false;
      }

     ItemBinding binding=holderTmp.binding;
      FrameLayout root = (FrameLayout) binding.root;
      boolean focusable = !touchMode;
      root.setFocusable(focusable);
      root.setFocusableInTouchMode(focusable);
      ImageView poster = (ImageView) binding.poster;
      ViewGroup.LayoutParams posterParams = poster.getLayoutParams();
      Object candidate = null;
      if (posterParams instanceof e_2) {
         candidate = posterParams;
      }

      e_2 constraintParams = (e_2) candidate;
      if (constraintParams != null) {
         String s = constraintParams.G;
         // The params are written and the layout re-requested only when the stored value differs,
         // so rebinding does not trigger a layout each time.
         String ratio = "H,16:9";
         if (!Intrinsics.areEqual(s, ratio)) {
            constraintParams.G = ratio;
            poster.setLayoutParams(constraintParams);
         }
      }

      if (this.posterWidth > 0 && this.posterHeight > 0) {
         ViewGroup.LayoutParams layoutParams =root.getLayoutParams();
         // Roots without params, or whose size already matches, are left alone, so setLayoutParams
         // runs only when the card size changes.
         if (layoutParams != null
               && (layoutParams.width != this.posterWidth || layoutParams.height != this.posterHeight)) {
            layoutParams.width = this.posterWidth;
            layoutParams.height = this.posterHeight;
            root.setLayoutParams(layoutParams);
         }
      }

      String s = item.title;
      // A blank title is replaced by a resource string formatted with the id cast to int.
      if (StringsKt.isBlank(s)) {
         s = holderTmp.a.getContext().getString(2131952549, (int) item.vodId);
         Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
      }

      TextView titleView = (TextView) binding.title;
      titleView.setText(s);
      // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
      titleView.setTextSize(2, 23.0F);
      TextView metaView = (TextView) binding.meta;
      metaView.setTextSize(2, 19.0F);
      metaView.setVisibility(View.VISIBLE);
      Context context = holderTmp.a.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      int i = item.progressPercent;
      Integer integer = item.episodeNumber;
      String text = null;
      if (integer != null) {
         // The episode form is used only when episodeNumber is positive and episodeId is above 0.
         // For example, episode 3 with id 42 and progress 60 formats (3, 60), while episode 0 or
         // id 0 falls through to the progress-only string with 60.
         integer = item.episodeId > 0L && integer > 0 ? integer : null;
         if (integer != null) {
            text = context.getString(
               2131951891,
               integer.intValue(),
               i
            );
         }
      }

      if (text == null) {
         text = context.getString(2131951892, i);
         Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
      }

      metaView.setText(text);
      ((TextView) binding.subtitle).setVisibility(View.GONE);
      ((TextView) binding.badge).setVisibility(View.GONE);
      String framePath = item.framePath;
      String posterUrl = item.posterUrl;
      String landscapeUrl = item.posterLandscapeUrl;
      // The frame file is tried first. A null, blank or missing path goes to bindPoster, with the
      // landscape URL as the first choice and the poster URL as the second.
      if (framePath != null && !StringsKt.isBlank(framePath)) {
         File file = new File(framePath);
         if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
            int width = this.posterWidth;
            Integer reqWidth = width > 0 ? width : null;
            // Non-positive card sizes fall back to a 480x270 decode target.
            int reqW = reqWidth != null ? reqWidth : 480;
            int height = this.posterHeight;
            Integer reqHeight = height > 0 ? height : null;
            int reqH = reqHeight != null ? reqHeight : 270;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // A bounds-only decode reads the dimensions without allocating pixels. If it throws,
            // the error is wrapped and dropped, outWidth and outHeight stay 0, and sampleSize
            // stays 1.
            bounds.inJustDecodeBounds = true;
            try {
               BitmapFactory.decodeFile(absolutePath, bounds);
            } catch (Throwable e) {
               ResultKt.createFailure(e);
            }

            // Largest power-of-two sample size that still keeps the frame at least the requested size.
            int sampleSize = 1;
            // Example: a 1920x1080 frame with a 480x270 target passes at 2 (960x540) and at 4
            // (480x270) but not at 8, so sampleSize ends at 4.
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
               while (true) {
                  int scaledWidth = bounds.outWidth / (sampleSize * 2);
                  if (scaledWidth < reqW || bounds.outHeight / (sampleSize * 2) < reqH) {
                     break;
                  }

                  sampleSize *= 2;
               }
            }

            Bitmap bitmap = null;
            int attempt = 0;

            // Up to three decode attempts, doubling the sample size after each out-of-memory error.
            while (true) {
               // After three out-of-memory failures attempt reaches 3, decoding is skipped, and
               // the null bitmap takes the URL fallback path.
               if (attempt < 3) {
                  try {
                     BitmapFactory.Options opts = new BitmapFactory.Options();
                     opts.inSampleSize = sampleSize;
                     // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving the
                     // bitmap's memory.
                     opts.inPreferredConfig = Bitmap.Config.RGB_565;
                     bitmap = BitmapFactory.decodeFile(absolutePath, opts);
                  } catch (OutOfMemoryError e) {
                     sampleSize *= 2;
                     ++attempt;
                     continue;
                  } catch (Exception e) {
                     // Any other exception ends the retries with a null bitmap, which leads to the
                     // URL fallback.
                     bitmap = null;
                  }
               }

               if (bitmap != null) {
                  poster.setImageBitmap(bitmap);
                  // The image is reset with FIT_XY, the same scale type bindPoster uses for its
                  // first URL.
                  VodHelper.resetImage(poster, ImageView.ScaleType.FIT_XY);
                  file.length();
               } else {
                  Log.w(
                     "PlayHistoryVodAdapter",
                     "history frame decode failed by bitmap: " + framePath + " size=" + file.length()
                  );
                  this.bindPoster(holderTmp, landscapeUrl, posterUrl);
               }
               break;
            }
         } else {
            Log.w("PlayHistoryVodAdapter", "history frame file missing: " + framePath);
            this.bindPoster(holderTmp, landscapeUrl, posterUrl);
         }
      } else {
         this.bindPoster(holderTmp, landscapeUrl, posterUrl);
      }

      // Both listeners are rebuilt on each bind so they capture this position's item rather than
      // the one a recycled holder last showed.
      LongClickListener longClickListener = new LongClickListener(holderTmp, this, item, 1);
      root.setOnLongClickListener(longClickListener);
      View overlay = (View) binding.focusOverlay;
      // Touch cards get a flat look and a kind-2 ClickHandler. Focus cards copy
      // FocusChangeListener's overlay and scale for the card's current focus state, so a recycled
      // view matches its real focus, and they use a kind-3 ClickDispatcher.
      if (touchMode) {
         overlay.setAlpha(0f);
         root.setScaleX(1f);
         root.setScaleY(1f);
         root.setOnClickListener(new ClickHandler(holderTmp, this, item, 2));
      } else {
         if (root.hasFocus()) {
            overlay.bringToFront();
         }
         overlay.setAlpha(root.hasFocus() ? 1f : 0f);
         float scale = root.hasFocus() ? 1.03f : 0.95f;
         root.setScaleX(scale);
         root.setScaleY(scale);
         root.setOnClickListener(new ClickDispatcher(this, 3, item));
      }
   }

   /**
    * Picks the first usable URL. failedUrl is drawn FIT_XY with a fallback that carries
    * originalUrl. Failing that, originalUrl is drawn CENTER_INSIDE with the placeholder as its
    * fallback. Failing both, the placeholder is shown. A null URL, or one StringsKt.isBlank accepts, counts
    * as unusable.
    */
   public final void bindPoster(PosterViewHolder holder, String failedUrl, String originalUrl) {
      String primaryUrl = failedUrl;
      if (failedUrl == null || !!StringsKt.isBlank(failedUrl)) {
         primaryUrl = null;
      }

      String secondaryUrl = originalUrl;
      if (originalUrl == null || !!StringsKt.isBlank(originalUrl)) {
         secondaryUrl = null;
      }

      if (primaryUrl != null) {
         loadPoster(holder, ImageView.ScaleType.FIT_XY, new CategoryUpdateAction(secondaryUrl, primaryUrl, this, holder), primaryUrl);
      } else {
         if (secondaryUrl != null) {
            loadPoster(holder, ImageView.ScaleType.CENTER_INSIDE, new PosterClearAction(holder, 1), secondaryUrl);
         } else {
            ImageView ivPoster=(ImageView)holder.binding.poster;
            Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
            VodHelper.setPlaceholderImage(ivPoster);
         }

      }
   }
}
