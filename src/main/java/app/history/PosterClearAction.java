/*
 * A zero-argument Kotlin function that shows the placeholder image in a poster holder's image view
 * and returns Unit. bindPoster passes it as loadPoster's fallback when only the second URL is
 * loaded.
 */
package app.history;

import app.vod.VodHelper;

import android.widget.ImageView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;



public final class PosterClearAction extends Lambda implements Function0 {
    public final int kind;
   public final PosterViewHolder holder;

   public PosterClearAction(PosterViewHolder holder, int kind) {
      super(0);
      this.kind=kind;
      this.holder = holder;
   }

   @Override
   public final Object invoke() {
      // Every kind value, including unknown ones, runs the same placeholder step, so kind has no
      // effect on the result.
      switch(this.kind) {
         case 0: {
            ImageView ivPoster=(ImageView)this.holder.binding.poster;
            Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
            VodHelper.setPlaceholderImage(ivPoster);
            return Unit.INSTANCE;
         }
         case 1:{
            ImageView ivPoster=(ImageView)this.holder.binding.poster;
            Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
            VodHelper.setPlaceholderImage(ivPoster);
            return Unit.INSTANCE;
         }
         default:{
            ImageView ivPoster=(ImageView)this.holder.binding.poster;
            Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
            VodHelper.setPlaceholderImage(ivPoster);
            return Unit.INSTANCE;
         }
      }
   }
}
