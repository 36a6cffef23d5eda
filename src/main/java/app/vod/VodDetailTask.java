/*
 * No-argument task whose result depends on kind. It can try to focus the first episode button,
 * build a factory for LoaderViewModel or VodDetailViewModel, or restyle the poster as a
 * placeholder.
 */
package app.vod;

import app.databinding.VodDetailBinding;
import app.playback.LoaderViewModel;


import android.view.View;
import android.widget.ImageView;

import com.dralera.client.ui.vod.VodDetailActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class VodDetailTask extends Lambda implements Function0 {
   public final int kind;
   public final VodDetailActivity activity;

   public VodDetailTask(VodDetailActivity activity, int kind) {
      super(0);
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         VodDetailActivity owner = this.activity;
         boolean expanded = owner.episodePanelExpanded;
         boolean focused = false;
         // Focus is tried only while the episode panel is expanded and a button id is set; the
         // value -1 means no id is set.
         if (expanded && owner.firstEpisodeButtonId != -1) {
            View button = owner.findViewById(owner.firstEpisodeButtonId);
            // Counts as focused only when the view exists and requestFocus reports success. Only
            // then is the panel kept stable, and the result is returned as a boxed Boolean.
            if (button != null && button.requestFocus()) {
               focused = true;
            }

            if (focused) {
               owner.keepEpisodePanelStable();
            }

            return focused;
         }

         return false;
      case 1:
         A1.t_2 loaderFactory = new A1.t_2(1);
         // Kind 1 registers VodDetailCallback kind 1 as the initializer for LoaderViewModel, and
         // the default branch registers kind 3 for VodDetailViewModel. In both cases the factory's
         // result is the task's result.
         VodDetailCallback loaderInitializer = new VodDetailCallback(this.activity, 1);
         loaderFactory.a(Reflection.getOrCreateKotlinClass(LoaderViewModel.class), loaderInitializer);
         return loaderFactory.b();
      case 2:
         VodDetailBinding binding = this.activity.b;
         // Throws when the binding was never assigned, so this kind must run only after the
         // binding is set.
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
         }

         ImageView poster = binding.ivPoster;
         Intrinsics.checkNotNullExpressionValue(poster, "ivPoster");
         VodPlaybackUtils.applyPlaceholderStyle(poster);
         return Unit.INSTANCE;
      default:
         A1.t_2 detailFactory = new A1.t_2(1);
         VodDetailCallback detailInitializer = new VodDetailCallback(this.activity, 3);
         detailFactory.a(Reflection.getOrCreateKotlinClass(VodDetailViewModel.class), detailInitializer);
         return detailFactory.b();
      }
   }
}
